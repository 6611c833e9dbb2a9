/*
 * Not an Android Activity but a singleton listener that loads and shows a Mimo splash ad inside
 * the activity's splash_container view. onCreate stores the activity, marks the splash as loading
 * and records the start time. onPause, onResume and next share the canJump flag: a pause clears
 * it, and a resume that finds it still set ends the splash through UnShow. A failed load recycles
 * the worker and tells Unity.
 */
package com.solbevia.librarywifi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

public class SplashActivity implements MimoAdListener {
    //region 实例
    private static SplashActivity mInstance;
    IAdWorker xiaomiADSplash;
    public static SplashActivity getInstance() {
        if (mInstance == null) {
            synchronized (SplashActivity.class) {
                if(mInstance==null){
                    mInstance = new SplashActivity();

                }
            }
        }
        return mInstance;
    }
    //endregion

    private static final int FETCH_TIME_OUT = 3000;
    private MainActivity _mainActivity;
    private UnityPlayer mUnityPlayer = null;
    /**
     * Cleared by onPause and set at the end of every onResume, so it records whether a resume
     * happened with no pause since.
     */
    public boolean canJump = false;

    private int minSplashTimeWhenNoAD = 2000;
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper, so posted work runs on the UI thread; onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void onCreate(MainActivity mainActivity){
        _mainActivity = mainActivity;
        IsLoadSplash = true;
        fetchSplashADTime = System.currentTimeMillis();
    }

    /**
     * True from onCreate until UnShow clears it.
     */
    public boolean IsLoadSplash;

    public void FetchAds() {
        try {
            Log.i("Unity", "fetchads 111");
            Log.i("Unity", "fetchads 222");

        }catch (Exception e)
        {

        }
    }

    /**
     * On the first pass the flag is only set; the splash ends when next is reached with the flag
     * already set.
     */
    private void next() {
        if (canJump) {
            UnShow(true);
        } else {
            canJump = true;
        }
    }

    public void onPause() {
        canJump = false;
    }

    /**
     * Example: onResume sets canJump to true. A second onResume with no onPause in between sees
     * true, calls next, and the splash ends. An onPause in between resets the flag and prevents
     * this.
     */
    public void onResume() {
        if (canJump){
            next();
        }
        canJump = true;
    }


    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void UnShow(boolean showAsPopup) {
        try {
            IsLoadSplash = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region 小米广告

    @Override
    public void onAdPresent() {
        Log.e("小米广告 SDK", "小米开屏广告 展示");
    }

    @Override
    public void onAdClick() {
        Log.e("小米广告 SDK", "小米开屏广告 点击");
    }

    //当广告显示结束或者用户关闭开屏广告的时候，SDK会回调该方法
    @Override
    public void onAdDismissed() {
        Log.e("小米广告 SDK", "小米开屏广告 消失");
    }

    @Override
    public void onAdFailed(String s) {
        Log.e("小米广告 SDK", "小米开屏广告 失败");
        // The worker is recycled before Unity is told, so any later LoadAndShowXiaomiAD builds a
        // new one.
        DestroyXiaomiAD();
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "FailLoadXiaomiADSplash");
    }

    @Override
    public void onAdLoaded(int i) {
        Log.e("小米广告 SDK", "小米开屏广告 加载");
    }

    @Override
    public void onStimulateSuccess() {
        Log.e("小米广告 SDK", "小米开屏广告 激励");
    }

    public void LoadAndShowXiaomiAD(){
        try {
            if (xiaomiADSplash == null) {
                try {
                    Log.i("小米广告 SDK", "小米广告 SDK 的开屏工厂类初始化完成 1");
                    // The worker is bound to a view found in the activity's layout, so this must
                    // run after that layout is set, or the lookup finds nothing.
                    xiaomiADSplash = AdWorkerFactory.getAdWorker(_mainActivity, _mainActivity.findViewById(R.id.splash_container), this, AdType.AD_SPLASH);
                    Log.i("小米广告 SDK", "小米广告 SDK 的开屏工厂类初始化完成 2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The placement id is fixed here, unlike the banner and interstitial, which take
            // theirs from setters.
            xiaomiADSplash.loadAndShow("YOUR_XIAOMI_SPLASH_POS_ID");
            Log.i("小米广告 SDK", "尝试加载并展示开屏广告");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recycled worker is dropped so the next show makes a new one. Any exception, including
     * the case where no worker exists yet, is logged and swallowed.
     */
    public void DestroyXiaomiAD(){
        try {
            xiaomiADSplash.recycle();
            xiaomiADSplash = null;
        }catch (Exception e){
            Log.e("小米广告 SDK", "销毁小米开屏广告发生异常");
            e.printStackTrace();
        }
    }

    //endregion
}
