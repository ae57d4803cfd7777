/*
 * Drives the personal screen: menu rows open web pages or a feedback dialog, one feed ad is shown
 * in a container, and a daily sign-in counter sits behind video ads. setup wires the clicks and
 * starts the feed load, whose listener keeps the first ad and attaches its view once rendering
 * succeeds. A sign-in click tries a reward video and falls back to a full-screen video on error,
 * not-ready or close. The full-screen path records the sign-in when its ad is shown and also when
 * it fails. The sign-in count and date live in SignInStore, and the count is reset when the stored
 * date is not today.
 */
package com.britelin.ysbds.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.britelin.ysbds.R
import com.britelin.ysbds.base.BaseFragment
import com.britelin.ysbds.databinding.FragmentPersonalBinding
import com.britelin.ysbds.dialog.EmailDialog
import com.britelin.ysbds.dialog.SignInDialog
import com.britelin.ysbds.ui.activity.WebActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.random.Random
import utils.SignInStore
import utils.UIUtils

class PersonalFragment : BaseFragment<FragmentPersonalBinding>() {
    /**
     * Holds the first ad from the latest feed load; the render listener reads it to attach its
     * view, and onDestroy releases it.
     */
    private var feedAd: TTFeedAd? = null
    private var feedAdListener: TTAdNative.FeedAdListener? = null
    private var renderListener: MediationExpressRenderListener? = null

    /**
     * Set by the load or cached callback and shown only when its mediation manager reports ready;
     * released in onDestroy.
     */
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null
    private var fullScreenVideoListener: TTAdNative.FullScreenVideoAdListener? = null
    private var fullScreenInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? =
        null

    private var rewardVideoAd: TTRewardVideoAd? = null
    private var rewardVideoListener: TTAdNative.RewardVideoAdListener? = null
    private var rewardInteractionListener: TTRewardVideoAd.RewardAdInteractionListener? = null

    val TAG = "PersonalFragment-TAG"
    /**
     * Keeps a second reward load from starting while a sign-in round is running; onSignInClick
     * clears it and only recordSignIn sets it back.
     */
    private var canRequestReward = true

    fun openUserAgreement(view: View) {
        startActivity(
            Intent(context, WebActivity::class.java)
                .putExtra("title", getString(R.string.D0))
                .putExtra("url", "https://docs.example/html/app/user_agreement.html")
        )
    }

    fun openIcpFilings(view: View) {
        startActivity(
            Intent(context, WebActivity::class.java)
                .putExtra("title", "")
                .putExtra("url", "https://beian.miit.gov.cn/")
        )
    }

    fun onSignInClick(view: View) {
        // The button stays disabled until recordSignIn re-enables it, so the ad chain below has to
        // reach recordSignIn for the button to return.
        binding.btnSignIn.isEnabled = false

        if (canRequestReward) {
            loadRewardVideo()
        }

        canRequestReward = false
    }

    /**
     * Rebuilt before each full-screen load so the listener fields handed to the SDK are not null;
     * a load error still records the sign-in.
     */
    private fun initFullScreenVideoListeners() {
        fullScreenVideoListener = object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError code = $code msg = $message")
                recordSignIn()
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                Log.i(TAG, "onFullScreenVideoAdLoad")
                fullScreenVideoAd = ad
                // The ad is shown as soon as it loads, while the cached callback below only stores
                // it.
                showFullScreenVideo()
            }

            @Deprecated(
                "Deprecated in Java",
                ReplaceWith("Log.i(TAG, \"onFullScreenVideoCached\")", "android.util.Log")
            )
            override fun onFullScreenVideoCached() {
                Log.i(TAG, "onFullScreenVideoCached")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                Log.i(TAG, "onFullScreenVideoCached")
                fullScreenVideoAd = ad
            }
        }

        fullScreenInteractionListener =
            object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    Log.e(TAG, "onAdShow")
                    // The sign-in counts as soon as the full-screen ad appears, not on completion
                    // or close.
                    recordSignIn()
                }

                override fun onAdVideoBarClick() {
                    Log.e(TAG, "onAdVideoBarClick")
                }

                override fun onAdClose() {
                    Log.e(TAG, "onAdClose")
                }

                override fun onVideoComplete() {
                    Log.e(TAG, "onVideoComplete")
                }

                override fun onSkippedVideo() {
                    Log.e(TAG, "onSkippedVideo")
                }
            }
    }

    private fun initFeedListeners() {
        feedAdListener = object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.i(TAG, "onError code = $code msg = $msg")
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                Log.i(TAG, "onFeedAdLoad list.size = ${ads?.size}")
                // Only the first ad is kept, matching setAdCount(1); a null or empty list leaves
                // feedAd unchanged, and showFeedAd then handles a null value.
                if (ads != null && ads.size > 0) {
                    feedAd = ads[0]
                }
                showFeedAd()
            }
        }

        renderListener = object : MediationExpressRenderListener {
            override fun onAdClick() {
                Log.i(TAG, "onAdClick")
            }

            override fun onAdShow() {
                Log.i(TAG, "onAdShow")
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Log.i(TAG, "onRenderFail")
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                Log.i(TAG, "onRenderSuccess")

                // The view is detached first because Android throws when a view that already has a
                // parent is added again.
                feedAd?.adView?.let { adView ->
                    UIUtils.removeFromParent(adView)

                    binding.flContent.addView(adView)
                }
            }

        }
    }

    private fun initRewardListeners() {
        rewardVideoListener = object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                Log.i(TAG, "onError code = $code msg = $msg")
                // Any reward load error falls back to a full-screen video, which then records the
                // sign-in.
                loadFullScreenVideo()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardVideoAd = ad
                Log.i(TAG, "onRewardVideoAdLoad")
                showRewardVideo()
            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVideoCached() {
                Log.i(TAG, "onRewardVideoCached")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                Log.i(TAG, "onRewardVideoCached")
                rewardVideoAd = ad
            }
        }

        rewardInteractionListener =
            object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    Log.i(TAG, "onAdShow")
                }

                override fun onAdVideoBarClick() {
                    Log.i(TAG, "onAdVideoBarClick")
                }

                override fun onAdClose() {
                    // Closing the reward video starts a full-screen load, and that path records
                    // the sign-in.
                    loadFullScreenVideo()
                }

                override fun onVideoComplete() {
                    Log.i(TAG, "onVideoComplete")
                }

                override fun onVideoError() {
                    Log.i(TAG, "onVideoError")
                }

                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                    Log.i(TAG, "onRewardArrived, extra: ${extraInfo?.toString()}")
                }

                override fun onSkippedVideo() {
                    Log.i(TAG, "onSkippedVideo")
                }

                @Deprecated("Deprecated in Java")
                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String?,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                }
            }
    }

    private fun showFeedAd() {
        val nativeAd = feedAd
        if (nativeAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            return
        }
        // When the user picks a dislike option, every view in flContent is removed.
        nativeAd.setDislikeCallback(activity, DislikeCallback(this))

        feedAd?.let { ad ->
            ad.setExpressRenderListener(renderListener)
            ad.render()
        }
    }

    private fun showFullScreenVideo() {
        // A null ad records the sign-in here, and the let below then does nothing, so the count
        // rises once.
        if (fullScreenVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            recordSignIn()
        }

        fullScreenVideoAd?.let { ad ->
            val isValid = ad.mediationManager.isReady
            // The ad is shown only when mediation reports ready; otherwise the sign-in is recorded
            // without an ad.
            if (isValid) {
                ad.setFullScreenVideoAdInteractionListener(fullScreenInteractionListener)
                ad.showFullScreenVideoAd(requireActivity())
            } else {
                Log.i(TAG, "video is not ready")
                recordSignIn()
            }
        }
    }

    private fun showRewardVideo() {
        // With no ad, or one that is not ready, the full-screen path is tried instead.
        if (rewardVideoAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
            loadFullScreenVideo()
        }

        rewardVideoAd?.let { ad ->
            val isValid = ad.mediationManager.isReady
            if (isValid) {
                ad.setRewardAdInteractionListener(rewardInteractionListener)
                ad.showRewardVideoAd(activity)
            } else {
                loadFullScreenVideo()
            }
        }
    }

    /**
     * Holds the fragment so it can clear the ad container when a dislike option is selected; show
     * and cancel do nothing.
     */
    class DislikeCallback(private val fragment: PersonalFragment) :
        TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String, enforce: Boolean) {
            fragment.binding.flContent.removeAllViews()
        }

        override fun onShow() {}

        override fun onCancel() {
        }
    }

    private fun createDislikeCallback(): TTAdDislike.DislikeInteractionCallback {
        return DislikeCallback(this)
    }

    /**
     * The version and sign-in text are refreshed before the clicks are wired, so the count is
     * reset for a new day before the button can be pressed.
     */
    private fun initEvents() {
        updateVersionText()
        updateSignInState()

        binding.llFeedback.setOnClickListener {
            openFeedbackDialog(it)
        }

        binding.llPrivacy.setOnClickListener {
            openPrivacyPolicy(it)
        }

        binding.llUser.setOnClickListener {
            openUserAgreement(it)
        }

        binding.icpFilings.setOnClickListener {
            openIcpFilings(it)
        }

        binding.btnSignIn.setOnClickListener {
            onSignInClick(it)
        }
    }

    fun openFeedbackDialog(view: View) {
        EmailDialog().showDialog(parentFragmentManager, "Email")
        Log.d(TAG, "initEvent: 问题反馈")
    }

    fun openPrivacyPolicy(view: View) {
        startActivity(
            Intent(context, WebActivity::class.java)
                .putExtra("title", getString(R.string.j0))
                .putExtra("url", "https://docs.example/html/app/privacy_policy.html")
        )
    }

    fun updateSignInState() {
        // The yyyy-MM-dd string is compared as plain text with the stored date, so a stored date
        // in any other format counts as a new day.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

        // The sign-in count resets when the stored date is not today
        if (SignInStore.getSignInDate() != today) {
            SignInStore.setSignInDate(today)
            SignInStore.setSignInCount(0)
        }

        // Example: the store holds an earlier day with a count of 3; the date becomes today and
        // the count 0, so the button keeps its layout text and the label shows 0.
        if (SignInStore.getSignInCount() > 0) {
            binding.btnSignIn.text = "再次签到"
        }

        binding.tvSignInCount.text = "今日已签到${SignInStore.getSignInCount()}次"
    }

    fun updateVersionText() {
        binding.version.text = "${context?.getString(R.string.M)} ${AppUtils.getAppVersionName()}"
    }

    fun recordSignIn() {
        // The stored count goes up by one before the label and button text are refreshed from the
        // store.
        SignInStore.setSignInCount(SignInStore.getSignInCount() + 1)

        binding.tvSignInCount.text = "今日已签到${SignInStore.getSignInCount()}次"
        if (SignInStore.getSignInCount() > 0) {
            binding.btnSignIn.text = "再次签到"
        }
        // Re-enabling the button and resetting canRequestReward together end the round started in
        // onSignInClick.
        binding.btnSignIn.isEnabled = true
        canRequestReward = true

        // nextInt(100) returns 0 to 99, so the values 0 to 9 open the dialog: 10 out of 100, about
        // one sign-in in ten.
        if (Random.nextInt(100) < 10) {
            SignInDialog().showDialog(parentFragmentManager, "SignInRemark")
        }
    }

    override fun setup() {
        // The events are wired and the text refreshed before the feed ad is requested.
        initEvents()
        loadFeedAd()
    }

    private fun loadFeedAd() {
        // Clears any view left from an earlier load before a new ad is requested.
        binding.flContent.removeAllViews()

        val slotConfig = AdSlot.Builder()
            .setCodeId("YOUR_FEED_AD_CODE_ID")
            .setImageAcceptedSize(UIUtils.getScreenWidth(context), 0)
            .setAdCount(1)
            .build()

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        // The listeners are created right before the request because their fields start out null
        // and are passed straight to the SDK.
        initFeedListeners()
        adNative.loadFeedAd(slotConfig, feedAdListener)
    }

    private fun loadFullScreenVideo() {
        val slotConfig = AdSlot.Builder()
            .setCodeId("YOUR_FULL_SCREEN_AD_CODE_ID")
            .setOrientation(1)
            .build()

        // requireContext throws if the fragment is not attached, unlike the nullable context used
        // for the feed and reward loads.
        val adNative = TTAdSdk.getAdManager().createAdNative(requireContext())
        initFullScreenVideoListeners()
        adNative.loadFullScreenVideoAd(slotConfig, fullScreenVideoListener)
    }

    private fun loadRewardVideo() {
        val slotConfig = AdSlot.Builder()
            .setCodeId("YOUR_REWARD_AD_CODE_ID")
            .setOrientation(1)
            .build()

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        initRewardListeners()
        adNative.loadRewardVideoAd(slotConfig, rewardVideoListener)
    }

    /**
     * Releases each of the three ads held in the fields; a call is skipped when that ad was never
     * loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardVideoAd?.mediationManager?.destroy()
        fullScreenVideoAd?.mediationManager?.destroy()
        feedAd?.destroy()
    }
}
