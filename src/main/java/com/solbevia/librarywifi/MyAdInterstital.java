/*
 * Keeps one lazily created Mimo interstitial worker and reports its life cycle to Unity as
 * messages to the "SDKConntroller" object. onCreate must run first, because loading builds the
 * worker from the stored activity's window. showAsPopup either shows an ad that is already ready
 * or starts a load. onAdLoaded then raises a flag that ShowReadedPopUp consumes once. Dismissal
 * recycles the worker, so the next load builds a fresh one bound to the same decor view.
 */
package com.solbevia.librarywifi;

import android.util.Log;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

public class MyAdInterstital implements MimoAdListener {

    //region 实例(instance)
    private static MyAdInterstital mInstance;
    IAdWorker xiaomiADInterstitial;
    /**
     * Set by onAdLoaded and cleared only after ShowReadedPopUp shows, so a loaded ad is shown at
     * most once through that method.
     */
    private boolean isReadyShowPopup = false;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static MyAdInterstital getInstance() {
        if (mInstance == null) {
            synchronized (MyAdInterstital.class) {
                if(mInstance==null){
                    mInstance = new MyAdInterstital();

                }
            }
        }
        return mInstance;
    }
    //endregion

    // unity 主界面
    private MainActivity _mainActivity;

    public void onCreate(MainActivity mainActivity){
        _mainActivity = mainActivity;
    }

    private String _appIdGDT;
    private String _posIdGDT;
    public void SetAdType(Constants.AdType adType, String appIdGdt, String posIdGdt){
    }
    private void GetAd(){
    }

    // region 准备弹窗(Popup)
    public void showAsPopup() {
        try{
                // With no worker, or one that is not ready, a load is started instead of a show,
                // so the ad appears only when a later call finds it ready.
                if(xiaomiADInterstitial == null) {
                    LoadXiaomiAD();
                }
                else if (xiaomiADInterstitial.isReady()) {
                    ShowXiaomiAD();
                }
                else {
                    LoadXiaomiAD();
                }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing until onAdLoaded has raised the flag, then shows once and lowers it again.
     */
    public void ShowReadedPopUp(){
        if (isReadyShowPopup){
            ShowXiaomiAD();
            isReadyShowPopup = false;
        }
    }

    /**
     * After telling Unity and hiding the activity's image, this calls showAsPopup; if
     * onAdDismissed has already recycled the worker, that starts a fresh load.
     */
    public void closeAsPopup(){
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClientOPPO", "ClosePopUpAds");
        _mainActivity.ShowImg(false);
        showAsPopup();
    }
    // endregion

    //region 小米广告
    private void WifiAdInterstital(){
    }


    public void SetWifiInterstitalId(String interstitalId){
        wifi_interstitial_id = interstitalId;

    }
    /**
     * Read on every LoadXiaomiAD, so SetWifiInterstitalId must be called before the load it should
     * affect.
     */
    private String wifi_interstitial_id = "YOUR_XIAOMI_INTERSTITIAL_POS_ID";

    public void destroyInterstitialAD(){
    }

    @Override
    public void onAdPresent() {
        Log.e("小米广告 SDK", "小米插屏广告 展示");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessShowXiaomiADInterstitial");
    }

    @Override
    public void onAdClick() {
        Log.e("小米广告 SDK", "小米插屏广告 点击");
    }

    @Override
    public void onAdDismissed() {
        Log.e("小米广告 SDK", "小米插屏广告 消失");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessDismissXiaomiADInterstitial");
        // Recycling here means the next showAsPopup finds no worker and loads a new ad rather than
        // reusing the spent one.
        DestroyXiaomiAD();
    }

    @Override
    public void onAdFailed(String s) {
        Log.e("小米广告 SDK", "小米插屏广告 失败");
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "FailLoadXiaomiADInterstitial");
    }

    @Override
    public void onAdLoaded(int i) {
        Log.e("小米广告 SDK", "小米插屏广告 加载");
        isReadyShowPopup = true;
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient", "SuccessLoadXiaomiADInterstitial");
    }

    @Override
    public void onStimulateSuccess() {
        Log.e("小米广告 SDK", "小米插屏广告 激励");
    }

    /**
     * A worker is created whenever none is held, attached to the decor view so the ad can cover the
     * whole window.
     * Readiness is reported later through onAdLoaded or onAdFailed.
     */
    public void LoadXiaomiAD(){
        try {
            if (xiaomiADInterstitial == null) {
                try {
                    // Casting the decor view to ViewGroup relies on the window's root view being a
                    // ViewGroup.
                    xiaomiADInterstitial = AdWorkerFactory.getAdWorker(_mainActivity, (ViewGroup) _mainActivity.getWindow().getDecorView() , this, AdType.AD_INTERSTITIAL);
                    Log.i("小米广告 SDK", "小米广告 SDK 的插屏工厂类初始化完成");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If the factory call threw, the worker is still null, so this line throws and the
            // outer catch logs it.
            xiaomiADInterstitial.load(wifi_interstitial_id);
            Log.i("小米广告 SDK", "尝试加载插屏广告");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowXiaomiAD(){
        try {
            // With no worker yet, the call throws and is only logged, so nothing is shown.
            xiaomiADInterstitial.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check covers a destroy before any load. The recycled worker is dropped so the next
     * load makes a new one. Exceptions from recycle are logged and swallowed.
     */
    public void DestroyXiaomiAD(){
        try {
            if(xiaomiADInterstitial != null) {
                xiaomiADInterstitial.recycle();
                xiaomiADInterstitial = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
//endregion
}
