/*
 * Removes the ad from the extract fragment's content area when a dislike reason is chosen, and
 * ignores cancel and show events.
 */
package com.britelin.ysbds.ui.fragment

import com.bytedance.sdk.openadsdk.TTAdDislike

/**
 * 负反馈回调
 */
internal class DislikeCallback(private val fragment: ExtractFragment) :
    TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String, enforce: Boolean) {
        // Every selection empties flContent, whatever the position, value or enforce flag.
        fragment.binding.flContent.removeAllViews()
    }

    override fun onCancel() {}

    override fun onShow() {}
}
