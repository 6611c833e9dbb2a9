// Stand-in for the Xiaomi account SDK: there is no account service here, so every login answers
// at once with the login-failed code -102 and no account.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiCommplatform {
    private static MiCommplatform instance;

    public static void Init(Context context, MiAppInfo appInfo) {
        System.out.println("MiCommplatform.Init");
        instance = new MiCommplatform();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        System.out.println("MiCommplatform.miLogin: no account service, -102");
        listener.finishLoginProcess(-102, null);
    }
}
