// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: the mediation manager of a loaded ad (never
// produced here; the app reaches it only through getMediationManager()).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    boolean isReady();

    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
