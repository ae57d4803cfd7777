/*
 * Fixed Pangle mediation splash request settings, attached to the splash ad slot built in
 * SplashActivity.
 */
package com.britelin.ysbds.ui.activity

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo

class PangleSplashRequestInfo : MediationSplashRequestInfo(
    "pangle",
    "890079862",
    "YOUR_PANGLE_APP_ID",
    ""
)
