/*
 * Keeps one native ad worker for the activity given to onCreate, which must be called first.
 * refreshAd builds the worker over the decor view with this object as its listener and loads it,
 * ShowNativeAd shows it once it is ready, and CloseNative and OnDestroy recycle it and drop it. Of
 * the SDK callbacks below, four forward a fixed status string to Unity's OnResponseClient and two
 * only log.
 */
package com.solbevia.librarywifi;

import android.util.Log;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Singleton that drives one native ad worker and reports its lifecycle to the Unity object
 * "SDKConntroller" as string messages.
 */
public class MyNative implements MimoAdListener {

    //region 实例(instance)
    private static MyNative mInstance;
    /**
     * Null until refreshAd creates it, and null again after CloseNative.
     */
    IAdWorker xiaomiADNative;
    /**
     * The second check inside the lock stops a thread that was waiting for the lock from making a
     * second instance.
     */
    public static MyNative getInstance() {
        if (mInstance == null) {
            synchronized (MyNative.class) {
                if(mInstance==null){
                    mInstance = new MyNative();

                }
            }
        }
        return mInstance;
    }
    //endregion

    // unity 主界面
    private MainActivity _mainActivity;

    /**
     * Must run before refreshAd, because the activity is the worker's context and supplies the
     * decor view the ad goes into.
     */
    public void onCreate(MainActivity mainActivity){
        _mainActivity = mainActivity;
    }

    public void SetAdType(Constants.AdType adType, String appIdGdt, String posIdGdt){
    }

    /**
     * A worker is created whenever none is held, attached to the decor view, and each call loads
     * again.
     */
    public void refreshAd(){
        try {
            if (xiaomiADNative == null) {
                try {
                    // If this throws, the worker stays null, so the load below throws too and the
                    // outer catch prints it; no ad loads and Unity is not told.
                    xiaomiADNative = AdWorkerFactory.getAdWorker(_mainActivity, (ViewGroup) _mainActivity.getWindow().getDecorView() , this, AdType.AD_NATIVE);
                    Log.i("小米广告 SDK", "小米广告 SDK 的原生工厂类初始化完成");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            xiaomiADNative.load("YOUR_XIAOMI_NATIVE_POS_ID");
            Log.i("小米广告 SDK", "尝试加载原生广告");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowNativeAd(){
        try {
            // A missing or not yet loaded worker is skipped with no message to Unity; a show is
            // reported only through onAdPresent.
            if (xiaomiADNative != null && xiaomiADNative.isReady()) {
                xiaomiADNative.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check covers a close before any load. The recycled worker is dropped so the next
     * load makes a new one.
     */
    public void CloseNative(){
        try {
            if(xiaomiADNative != null) {
                xiaomiADNative.recycle();
                xiaomiADNative = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void OnDestroy(){
        CloseNative();
    }

    @Override
    public void onAdPresent() {
        Log.e("小米广告 SDK", "小米原生广告 展示");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessShowXiaomiADNative");
    }

    @Override
    public void onAdClick() {
        Log.e("小米广告 SDK", "小米原生广告 点击");
    }

    @Override
    public void onAdDismissed() {
        Log.e("小米广告 SDK", "小米原生广告 消失");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessDismissXiaomiADNative");
    }

    @Override
    public void onAdFailed(String s) {
        Log.e("小米广告 SDK", "小米原生广告 失败");
        // The SDK's failure text is dropped, so every failure sends the same string.
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "FailLoadXiaomiADNative");
    }

    @Override
    public void onAdLoaded(int i) {
        Log.e("小米广告 SDK", "小米原生广告 加载");
        // The count the SDK passes in is ignored.
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessLoadXiaomiADNative");
    }

    @Override
    public void onStimulateSuccess() {
        Log.e("小米广告 SDK", "小米原生广告 激励");
    }
}
