// Stand-in for the Pangle/CSJ ad SDK, which no registry serves: entry point. There is no ad server, so
// every ad native it hands out answers each load with "no fill", on the main thread, as an ad
// server's answer arrives after the load call has returned.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new NoFillManager();

    private TTAdSdk() {}

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Nothing to set up: no ad server is reached. */
    public static void init(Context context, TTAdConfig config) {}

    private static final class NoFillManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoFillAdNative();
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {}
    }

    /** Every load fails with code 20001 "no fill", posted to the main thread. */
    private static final class NoFillAdNative implements TTAdNative {
        static final int NO_FILL = 20001;
        static final String NO_FILL_MSG = "no fill";
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
            if (listener != null) {
                main.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MSG)));
            }
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
            if (listener != null) {
                main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
            }
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            if (listener != null) {
                main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
            }
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (listener != null) {
                main.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
            }
        }
    }
}
