// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: SDK init configuration, taken
// and not kept.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static final class Builder {
        public Builder appId(String appId) { return this; }

        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
