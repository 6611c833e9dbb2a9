/*
 * Manages one Mimo banner ad, shown in a floating window that is pinned to the bottom centre of
 * the screen. Load, show and failure events are reported to Unity's "SDKConntroller". onCreate
 * must run before doRefreshBanner, because it builds the container that the worker is bound to.
 * Each refresh lazily creates the worker and calls loadAndShow. doCloseBanner recycles and drops
 * the worker while the container window stays added, so the next refresh builds a new worker in
 * the same container.
 */
package com.solbevia.librarywifi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

public class MyBanner implements MimoAdListener {

    //region 实例(instance)
    private static MyBanner mInstance;
    IAdWorker xiaomiADBanner;
    public static MyBanner getInstance() {
        if (mInstance == null) {
            synchronized (MyBanner.class) {
                if(mInstance==null){
                    mInstance = new MyBanner();

                }
            }
        }
        return mInstance;
    }
    //endregion

    // unity主界面
    private MainActivity _mainActivity;
    private LinearLayout bannerContainer;
    private LinearLayout.LayoutParams bannerLayOutParams;
    /**
     * Call this before any refresh. Each call removes the previous container's window if it is
     * still attached and adds a new one; the worker keeps whichever container existed when it was
     * created.
     */
    public void onCreate(MainActivity mainActivity){
        // This runs before _mainActivity is replaced, so the old container is removed through the
        // window manager of the activity that added it.
        if (bannerContainer != null && bannerContainer.isAttachedToWindow()) {
            ((WindowManager) _mainActivity.getSystemService(Context.WINDOW_SERVICE)).removeView(bannerContainer);
        }
        _mainActivity = mainActivity;

        // banner 容器作为浮动窗口放在屏幕底部居中
        bannerContainer = new LinearLayout(_mainActivity);
        bannerLayOutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager mWindowManager =
                (WindowManager) _mainActivity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();
        // NOT_TOUCH_MODAL passes touches outside the banner to the windows behind it, and
        // NOT_FOCUSABLE keeps key input with the activity.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Full width but only as tall as its content, so the window covers just the banner strip.
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.alpha = 1;
        mWmParams.format = PixelFormat.RGBA_8888;
        // Together with the full width, this puts the strip across the bottom edge of the screen.
        mWmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mWindowManager.addView(bannerContainer, mWmParams);
    }

    private String _appIdGDT;
    private String _posIdGDT;
    public void SetAdType(Constants.AdType adType, String appIdGdt, String posIdGdt){
    }

    /**
     * Reuses the held worker, and each call issues another loadAndShow.
     */
    public void doRefreshBanner() {
            Log.i("小米广告 SDK", "刷新 banner 广告");
            LoadAndShowXiaomiAD();
    }
    private void GetBanner(){
    }

    /**
     * Only the ad worker is released; the floating container stays added to the window manager.
     */
    public void doCloseBanner() {
        Log.i("小米广告 SDK", "隐藏 banner 广告");
        DestroyXiaomiAD();
    }

    private int gdtBannerRefreshSec = 60;
    public void SetRefreshSec(int refreshSec){
        gdtBannerRefreshSec = refreshSec;
    }

    public void SetRefreshTimeGDT(){
    }


    public void SetWifiBannerId(String bannerId){
        wifi_banner_Id = bannerId;

    }
    /**
     * Read on each loadAndShow, so a new id from SetWifiBannerId takes effect at the next refresh.
     */
    private String wifi_banner_Id = "YOUR_XIAOMI_BANNER_POS_ID";

    //region wifi
    private boolean hasLoadBannerGdt = false;
    private boolean hasAddBannerWifi = false;
    private void WifiAdBanner(){
    }
    //endregion

    @Override
    public void onAdPresent() {
        Log.e("小米广告 SDK", "小米 banner 广告 展示");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessShowXiaomiADBanner");
    }

    @Override
    public void onAdClick() {
        Log.e("小米广告 SDK", "小米 banner 广告 点击");
    }

    @Override
    public void onAdDismissed() {
        Log.e("小米广告 SDK", "小米 banner 广告 消失");
    }

    @Override
    public void onAdFailed(String s) {
        Log.e("小米广告 SDK", "小米 banner 广告 失败");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "FailLoadXiaomiADBanner");
    }

    @Override
    public void onAdLoaded(int i) {
        Log.e("小米广告 SDK", "小米 banner 广告 加载");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessLoadXiaomiADBanner");
    }

    @Override
    public void onStimulateSuccess() {
        Log.e("小米广告 SDK", "小米 banner 广告 激励");
    }

    /**
     * A worker is created whenever none is held, bound to bannerContainer, so the banner renders
     * inside the floating window rather than in the Unity view.
     */
    public void LoadAndShowXiaomiAD(){
        try {
            if (xiaomiADBanner == null) {
                try {
                    // The worker keeps the container that exists now, so a later onCreate with a
                    // new container does not move an existing banner.
                    xiaomiADBanner = AdWorkerFactory.getAdWorker(_mainActivity, bannerContainer , this, AdType.AD_BANNER);
                    Log.i("小米广告 SDK", "小米广告 SDK 的 banner 工厂类初始化完成");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If the worker could not be created it is still null, so this throws and the outer
            // catch logs it.
            xiaomiADBanner.loadAndShow(wifi_banner_Id);
            Log.i("小米广告 SDK", "尝试加载并展示 banner 广告");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check covers closing before any banner was loaded. The recycled worker is dropped
     * so the next refresh makes a new one.
     */
    public void DestroyXiaomiAD(){
        try {
            if(xiaomiADBanner != null) {
                // Dropping the reference after recycle makes the next LoadAndShowXiaomiAD build a
                // new worker.
                xiaomiADBanner.recycle();
                xiaomiADBanner = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
