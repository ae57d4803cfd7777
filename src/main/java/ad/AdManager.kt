package ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Entry to the ad SDK for the splash: its manager, its permission request and its set-up.
 */
object AdManager {
    private const val APP_ID = "YOUR_PANGLE_APP_ID"

    val ttAdManager: TTAdManager
        get() = TTAdSdk.getAdManager()

    fun ensurePermissions(context: Context) = ttAdManager.requestPermissionIfNecessary(context)

    fun configure(context: Context) = TTAdSdk.init(context, TTAdConfig.Builder().appId(APP_ID).build())
}
