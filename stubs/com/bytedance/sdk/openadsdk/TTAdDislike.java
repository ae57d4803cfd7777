// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: the "dislike" (negative feedback) dialog types.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
