/*
 * Launch screen that sets up analytics and ads only after the user has agreed, then loads a splash
 * ad and moves on to FragmentActivity. The path runs from initData to the agreement check (a
 * stored flag or a dialog), then initUmeng, initAdSdk and loadSplashAd. That last step requests
 * the ad with a 3500 ms timeout and also starts a 3500 ms countdown. A load or render failure, the
 * countdown ending with no result, the ad closing, or a resume after leaving a rendered ad each
 * lead to navigateToMain. The splashPending and resumed flags are shared between the ad callbacks
 * and the lifecycle methods.
 */
package com.britelin.ysbds.ui.activity

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.britelin.ysbds.base.BaseActivity
import com.britelin.ysbds.databinding.ActivitySplashBinding
import com.britelin.ysbds.dialog.AgreeDialog
import ad.AdManager
import utils.AgreementPrefs
import utils.ScreenUtils
import com.britelin.ysbds.utils.kt.startActivity
import com.umeng.commonsdk.UMConfigure

import kotlinx.coroutines.launch

class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    private val tag = "SplashActivity-TAG"
    /**
     * Null until initAdSdk runs; loadSplashAd's safe call does nothing while it is null.
     */
    private var adNative: TTAdNative? = null
    /**
     * False until the first onResume; onPause resets it from splashPending.
     */
    private var resumed = false

    private val agreeDialog by lazy { AgreeDialog() }

    private var codeId: String? = "103177780"
    /**
     * Stays true until a load failure or a render result arrives; the countdown navigates only
     * while it is still true.
     */
    private var splashPending = true
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun initData() {
        initOrShowAgreement()
    }

    override fun onPause() {
        super.onPause()
        // Once the splash ad is on screen, leaving it (for the ad's landing page) moves on to the
        // main screen at the next resume.
        resumed = !splashPending
    }

    override fun onResume() {
        super.onResume()
        // Skipped on the first resume because resumed starts false; later resumes navigate only if
        // onPause saw splashPending false.
        if (resumed) {
            navigateIfResumed()
        }
        resumed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending callback and message on the main-thread handler so none of them
        // runs after the screen is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true for these keys consumes them, so the default Back handling never closes
        // the splash screen.
        val keyBack = keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK
        return if (keyBack) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun initOrShowAgreement() {
        if (AgreementPrefs.isAgreed()) {
            initUmeng()
        } else {
            showAgreeDialog()
        }
    }

    private fun showAgreeDialog() {
        agreeDialog.onAgreeResult = { agree ->
            if (agree) {
                // 同意：保存标记，并初始化友盟及穿山甲广告
                AgreementPrefs.setAgreed(true)
                // The coroutine runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed before it starts.
                lifecycleScope.launch {
                    initUmeng()
                }
            } else {
                // 不同意：关闭当前页面
                finish()
            }
        }
        agreeDialog.show(supportFragmentManager, "AgreeDialog")
    }

    /**
     * 初始化UMeng SDK
     */
    private fun initUmeng() {
        // Pre-initialization comes before full init, and both run only after agreement, whether it
        // was stored earlier or just given.
        UMConfigure.preInit(this, "", "")
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
        initAdSdk()
    }

    /**
     * 初始化 穿山甲广告SDK
     */
    private fun initAdSdk() {
        // adNative must exist before loadSplashAd, which uses it.
        adNative = AdManager.ttAdManager.createAdNative(mContext)
        AdManager.ensurePermissions(mContext)
        AdManager.configure(mContext)
        loadSplashAd()
    }

    private fun loadSplashAd() {
        val screenWidth = ScreenUtils.getWidth(this)
        val screenHeight = ScreenUtils.getHeight(this)
        val mediationAdSlot: MediationAdSlot = MediationAdSlot.Builder()
            .setMediationSplashRequestInfo(PangleSplashRequestInfo())
            .build()
        // The accepted image size is the full screen in pixels from ScreenUtils, so the creative
        // fills the container.
        val adSlot: AdSlot =
            AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setMediationAdSlot(mediationAdSlot)
                .build()
        adNative?.loadSplashAd(
            adSlot,
            object : TTAdNative.CSJSplashAdListener {
                // A successful load only logs here; the ad is shown once render succeeds.
                override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
                    Log.e(tag, "onSplashLoadSuccess")
                }

                override fun onSplashLoadFail(csjAdError: CSJAdError) {
                    Log.e(tag, "onSplashLoadFail")
                    splashPending = false
                    navigateToMain()
                }

                override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                    Log.e(tag, "onSplashRenderSuccess")
                    splashPending = false
                    showSplashView(csjSplashAd)
                }

                override fun onSplashRenderFail(csjSplashAd: CSJSplashAd, csjAdError: CSJAdError) {
                    Log.e(tag, "onSplashRenderFail")
                    splashPending = false
                    navigateToMain()
                }
            },
            3500
        )
        // 超时仍未展示广告时直接进入主页
        object : CountDownTimer(3500L, 3500L) {
            // The interval equals the total time, so no tick is needed and only onFinish matters.
            override fun onTick(millisUntilFinished: Long) {

            }

            // The timer is never cancelled. For example, if rendering succeeds at 2000 ms,
            // splashPending is false by 3500 ms and this does nothing.
            override fun onFinish() {
                if (splashPending) {
                    adNative = AdManager.ttAdManager.createAdNative(mContext)
                    AdManager.ensurePermissions(mContext)
                    AdManager.configure(mContext)
                    navigateToMain()
                    Log.e(tag, "loadSplashAdFail")
                }
            }
        }.start()
    }

    private fun showSplashView(csjSplashAd: CSJSplashAd) {
        // The listener is registered before the view is attached, so the close callback is in
        // place once the ad is on screen.
        csjSplashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {

            }

            override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {

            }

            // Closing the ad logs the shown eCPM when the mediation manager supplies one, then
            // leaves for the main screen.
            override fun onSplashAdClose(csjSplashAd: CSJSplashAd, type: Int) {
                val eCpmInfo = csjSplashAd.mediationManager?.showEcpm
                if (eCpmInfo != null) { // 获取 ecpm数据
                    logEcpmInfo(eCpmInfo)
                }
                navigateToMain()
                finish()
            }
        })
        val splashView: View = csjSplashAd.splashView
        // Clearing the container first leaves the ad view as its only child.
        binding.splashContainer.removeAllViews()
        binding.splashContainer.addView(splashView)
    }

    private fun logEcpmInfo(eCpmInfo: MediationAdEcpmInfo) {
        // trimIndent removes the shared leading indent, so every field prints on its own
        // unindented line.
        val ecpmInfo = """
         EcpmInfo: 
         SdkName: ${eCpmInfo.sdkName},
         CustomSdkName: ${eCpmInfo.customSdkName},
         SlotId: ${eCpmInfo.slotId},
         Ecpm: ${eCpmInfo.ecpm},
         ReqBiddingType: ${eCpmInfo.reqBiddingType},
         ErrorMsg: ${eCpmInfo.errorMsg},
         RequestId: ${eCpmInfo.requestId},
         RitType: ${eCpmInfo.ritType},
         AbTestId: ${eCpmInfo.abTestId},
         ScenarioId: ${eCpmInfo.scenarioId},
         SegmentId: ${eCpmInfo.segmentId},
         Channel: ${eCpmInfo.channel},
         SubChannel: ${eCpmInfo.subChannel},
         customData: ${eCpmInfo.customData}
         """.trimIndent()
        Log.d(tag, ecpmInfo)
    }

    /**
     * Navigates if resumed is set; otherwise it only sets resumed, so the next call navigates.
     */
    private fun navigateIfResumed() {
        if (resumed) {
            navigateToMain()
        } else {
            resumed = true
        }
    }

    private fun navigateToMain() {
        // Finishing after the start keeps the splash screen out of the back stack.
        startActivity(FragmentActivity::class.java)
        finish()
    }
}
