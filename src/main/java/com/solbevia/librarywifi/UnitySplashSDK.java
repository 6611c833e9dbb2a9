package com.solbevia.librarywifi;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Singleton that lays the splash layout, which holds R.id.splash_container, over the Unity view
 * until onHideSplash removes it.
 */
public class UnitySplashSDK {
    //region 实例(instance)
    private static UnitySplashSDK mInstance;
    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            synchronized (UnitySplashSDK.class) {
                if(mInstance==null){
                    mInstance = new UnitySplashSDK();

                }
            }
        }
        return mInstance;
    }
    //endregion

    private View splashView;

    public void onCreate(Activity activity, Bundle savedInstanceState){
        splashView = LayoutInflater.from(activity).inflate(R.layout.unity_splash, null);
        activity.addContentView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A second call finds no splash and does nothing.
     */
    public void onHideSplash(){
        if (splashView != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
            splashView = null;
        }
    }
}
