// Stand-in for the Xiaomi ad SDK's entry point: no ad service is reached; init makes it ready.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    private static boolean ready;

    public static void init(Context context, String appId, String appKey, String appToken) {
        System.out.println("MimoSdk.init " + appId);
        ready = true;
    }

    public static boolean isSdkReady() {
        return ready;
    }
}
