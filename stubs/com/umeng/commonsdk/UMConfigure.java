// Stand-in for the UMeng analytics SDK (com.umeng.commonsdk.UMConfigure), which no registry
// serves: analytics only, so every call does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {}

    public static void preInit(Context context, String appkey, String channel) {}

    public static void init(Context context, int deviceType, String pushSecret) {}
}
