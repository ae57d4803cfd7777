// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: a load/render error.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public CSJAdError(int code, String msg) {
    }
}
