// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: the fallback splash network
// description that the app subclasses, taken and not kept.
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {
    public MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {}
}
