/*
 * Unity activity that bridges game script calls to the Xiaomi account SDK, the Mimo ad SDK and the
 * ad manager singletons. onCreate must run first: it initializes both SDKs, fetches the banner,
 * interstitial, native and splash managers and hands each the activity. Most CallJava methods do
 * no work themselves but post a message whose what is an SdkFunsType ordinal. MyHandler then
 * dispatches it on the main thread to the matching manager or helper. Results go back to Unity as
 * UnitySendMessage calls to the "SDKConntroller" object's "OnResponseClient" method.
 */
package com.solbevia.librarywifi;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.HashMap;

/**
 * Implements OnLoginProcessListener so the account SDK can report login results back to this
 * activity through finishLoginProcess.
 */
public class MainActivity extends UnityPlayerActivity implements
        OnLoginProcessListener {

    /**
     * May be null if getInstance returns none, which is why the lifecycle callbacks test it before
     * forwarding.
     */
    private SplashActivity _splash;
    /**
     * Created in onCreate, so any CallJava method that posts to it before onCreate would hit a
     * null handler.
     */
    public MyHandler myHandler;
    private Context _context;
    private MyBanner _adBannerMgr;
    private MyAdInterstital _adInterstitalMgr;
    private MyNative _adNativeMgr;
    /**
     * Static, so the app id and key set by InitializeXiaomiAccountSDK stay reachable from other
     * classes after the activity is created.
     */
    public static MiAppInfo XiaomiAccountSDKAppInfo;
    private static String xiaomiAccountSDKAppID = "YOUR_XIAOMI_APP_ID";
    private static String xiaomiAccountSDKAppKey = "YOUR_XIAOMI_APP_KEY";
    /**
     * Assigned only by CreateMask; until then ShowImg does nothing.
     */
    private ImageView imgMask;

    /**
     * Wifi network settings, stored by CallJavaInitWifiAdPara.
     */
    private String wifi_app_id;
    private String wifi_channel_id;
    private String wifi_secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myHandler = new MyHandler();
        _context = this;
        // Both SDKs are initialized before the ad managers receive onCreate(this), so the managers
        // start after the SDK setup calls have been made.
        InitializeXiaomiAccountSDK();
        InitializeXiaomiADSDK();
        _splash = SplashActivity.getInstance();

        _adInterstitalMgr = MyAdInterstital.getInstance();
        _adInterstitalMgr.onCreate(this);
        _adBannerMgr = MyBanner.getInstance();
        _adBannerMgr.onCreate(this);
        _adNativeMgr = MyNative.getInstance();
        _adNativeMgr.onCreate(this);

        if (_splash != null) {
            _splash.onCreate(this);
        }

        UnitySplashSDK.getInstance().onCreate(this, savedInstanceState);
    }

    /**
     * Builds a full-screen image sized from the display metrics and adds it straight to the window
     * manager as its own window. That window floats above the Unity view, and the flags keep it
     * from taking focus. It starts hidden through ShowImg(false).
     */
    private void CreateMask() {
        imgMask = new ImageView(this);
        imgMask.setImageResource(R.drawable.maskbg);
        imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                metrics.widthPixels, metrics.heightPixels);
        imgMask.setLayoutParams(params);
        WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();
        mWmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.alpha = 1.0F;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.gravity = Gravity.CENTER;
        mWindowManager.addView(imgMask, mWmParams);
        ShowImg(false);

    }

    /**
     * INVISIBLE rather than GONE, so the overlay keeps its layout while hidden.
     */
    public void ShowImg(boolean isShow) {
        if (imgMask != null) {
            if (isShow) {
                imgMask.setVisibility(View.VISIBLE);
            } else {
                imgMask.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void ShowSplashAds() {
        _splash.LoadAndShowXiaomiAD();
    }

    public void CloseSplashAds() {
        if (_splash != null) {
            _splash.UnShow(false);
        }
    }

    public void InitOppo() {
        // Sets the static flag that CallJavaGetOppoIsInit later checks.
        DemoUtil.HasInitOppo = true;
    }

    public void ExitOppo() {
        finish();
    }

    private void HideSplashImg() {
        UnitySplashSDK.getInstance().onHideSplash();
    }

    private void InitWifiAd() {
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    public void CallJavaHideSplash() {
        // Hiding the splash is deferred to the handler so it runs on the thread that owns the
        // views rather than on the calling thread.
        myHandler.sendEmptyMessage(SdkFunsType.HideSplash.ordinal());
    }

    public void NoSplashAds() {
        Log.i("unity", "NoSplashAds");
        CallJavaHideSplash();
    }

    /**
     * mediaId is parsed as a decimal index into AdType, for example "1" gives GuangDianTong. Text
     * that is not a number throws NumberFormatException, and a number outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void CallJavaSetAdinterstitalPara(String mediaId, String appId,
            String interstitialId) {
        _adInterstitalMgr.SetAdType(
                Constants.AdType.values()[Integer.parseInt(mediaId)], appId,
                interstitialId);
    }

    public void CallJavaSetBannerPara(String mediaId, String appId,
            String posId) {
        // Unlike the interstitial setter above, this one skips silently when the banner manager is
        // null.
        if (_adBannerMgr != null) {
            _adBannerMgr.SetAdType(Constants.AdType.values()[Integer.parseInt(mediaId)],
                    appId, posId);
        }
    }

    public void CallJavaSetNativePara(String mediaId, String appId,
            String posId) {
        if (_adNativeMgr != null) {
            _adNativeMgr.SetAdType(Constants.AdType.values()[Integer.parseInt(mediaId)],
                    appId, posId);
        }
    }

    public void CallJavaRecordEventCnt(String eventName) {
        Message msg = new Message();
        msg.what = SdkFunsType.RecordEventCnt.ordinal();
        msg.obj = eventName;
        myHandler.sendMessage(msg);
    }

    public void CallJavaRecordEventData(String eventName,
            HashMap<String, String> mapData) {
        // A Message carries a single obj, so the name and map are packed into one
        // MsgRecordEventData and unpacked again by the handler.
        MsgRecordEventData md = new MsgRecordEventData(eventName, mapData);
        Message msg = new Message();
        msg.what = SdkFunsType.RecordEventData.ordinal();
        msg.obj = md;
        myHandler.sendMessage(msg);
    }

    public void CallJavaCloseNative() {
        myHandler.sendEmptyMessage(SdkFunsType.CloseNativeAd.ordinal());
    }

    public void CallJavaInitOppo() {
        myHandler.sendEmptyMessage(SdkFunsType.InitOppo.ordinal());
    }

    public void CallJavaGetOppoIsInit() {
        // Replies only once the flag is set; otherwise Unity receives nothing and has to ask
        // again.
        if (DemoUtil.HasInitOppo) {
            UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient",
                    "SuccessInitOppo");
        }
    }

    public void CallJavaExitOppo() {
        myHandler.sendEmptyMessage(SdkFunsType.ExitOppo.ordinal());
    }

    public void CallJavaInitWifiAdPara(String appId, String secretId,
            String channelId, String bannerId, String interstitialId) {
        // These values are kept on the activity, while the banner and interstitial ids are passed
        // on to their managers right away.
        wifi_channel_id = channelId;
        wifi_app_id = appId;
        wifi_secret = secretId;

        _adBannerMgr.SetWifiBannerId(bannerId);

        _adInterstitalMgr.SetWifiInterstitalId(interstitialId);
    }

    public void CallJavaInitAd(int adType) {
        Message msg = new Message();
        msg.what = SdkFunsType.InitAd.ordinal();
        // The int is boxed to an Integer here and unboxed by the handler's InitAd branch.
        msg.obj = adType;
        myHandler.sendMessage(msg);
    }

    public void CallJavaSetBannerTimer(int sec) {

        // The refresh seconds are stored synchronously before the timer message is queued, so the
        // handler already sees the new value when it runs.
        _adBannerMgr.SetRefreshSec(sec);
        myHandler.sendEmptyMessage(SdkFunsType.SetBannerRefTimer.ordinal());

    }

    public void CallJavaShowReadedPopUp() {
        myHandler.sendEmptyMessage(SdkFunsType.ShowReadedPopUp.ordinal());
    }

    public void CallJavaShowReadedNativeAd() {
        myHandler.sendEmptyMessage(SdkFunsType.ShowReadedNativeAds.ordinal());
    }

    public void CallJavaShowBanner() {
        myHandler.sendEmptyMessage(SdkFunsType.ShowBanner.ordinal());
    }

    public void CallJavaHideBanner() {
        myHandler.sendEmptyMessage(SdkFunsType.HideBanner.ordinal());
    }

    public void CallJavaPopupAd() {
        myHandler.sendEmptyMessage(SdkFunsType.PopUpAd.ordinal());
    }

    public void CallJavaNativeAd() {
        myHandler.sendEmptyMessage(SdkFunsType.NativeAd.ordinal());
    }

    public void CallJavaClosePopupAd() {
        myHandler.sendEmptyMessage(SdkFunsType.ClosePopupAd.ordinal());
    }

    public void CallJavaDestroyPopupAd() {
        myHandler.sendEmptyMessage(SdkFunsType.DestroyGDTPopAD.ordinal());
    }

    public void CallJavaShowSplashAds() {
        myHandler.sendEmptyMessage(SdkFunsType.ShowSplashAds.ordinal());
    }

    public void CallJavaCloseSplashAds() {
        // Runs directly on the calling thread rather than going through the handler.
        CloseSplashAds();
    }

    public void CallJavaLogin() {
        LoginXiaomi();
    }

    private void RecordEventCnt(String eventName) {

    }

    private void RecordEventData(String eventName,
            HashMap<String, String> mapData) {

    }

    private void startLogin() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_splash != null) {
            _splash.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_splash != null) {
            _splash.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the splash is loading, Back and Home are consumed by returning true; every other
        // key, and every key when there is no splash or it is not loading, goes to the default
        // handling.
        if (_splash != null) {
            if (_splash.IsLoadSplash) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_HOME) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the native ad is destroyed before super.onDestroy, then the splash and
        // the banner afterwards.
        if (_adNativeMgr != null) {
            _adNativeMgr.OnDestroy();
        }

        super.onDestroy();
        if (_splash != null) {
            _splash.onDestroy();
        }

        _adBannerMgr.DestroyXiaomiAD();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void InitializeXiaomiAccountSDK() {
        XiaomiAccountSDKAppInfo = new MiAppInfo();
        XiaomiAccountSDKAppInfo.setAppId(xiaomiAccountSDKAppID);
        XiaomiAccountSDKAppInfo.setAppKey(xiaomiAccountSDKAppKey);
        // Registers the app id and key with the account platform; LoginXiaomi relies on this
        // having run in onCreate.
        MiCommplatform.Init(this, XiaomiAccountSDKAppInfo);

        Log.i("小米账号 SDK", "小米账号 SDK 初始化完成");
    }

    public void CallJavaLoginXiaomi() {
        LoginXiaomi();
    }

    public void LoginXiaomi() {
        Log.i("小米账号 SDK", "开始执行小米账号 SDK 登录");
        // The activity is passed both as context and as listener, so the result comes back through
        // finishLoginProcess.
        MiCommplatform.getInstance().miLogin(this, this);
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        Log.i("小米账号 SDK", "收到小米账号 SDK 登录回调 " + code);
        // The codes handled are 0 for success, -12 for cancel, -102 for failure and -18006 for a
        // login still in progress; any other code only logs.
        switch (code) {
            case 0:
                // The uid and session id are read into locals but go no further than this branch.
                long uid = miAccountInfo.getUid();
                String sessionId = miAccountInfo.getSessionId();

                Log.i("小米账号 SDK", "登录成功");

                break;
            case -12:
                // 取消登录
                Log.i("小米账号 SDK", "取消登录");
                break;
            case -102:
                // 登录失败
                Log.i("小米账号 SDK", "登录失败");

                break;
            case -18006:
                // 操作正在进行中
                Log.i("小米账号 SDK", "正在登录");
                break;
            default:
                // 未声明的code，请检查SDK版本
                Log.i("小米账号 SDK", "未知状态");
                break;
        }

        // The same message is sent for every code, so Unity learns only that the callback arrived,
        // not whether the login succeeded.
        UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient",
                "ReceiveXiaomiAccountCallback");
    }

    private void InitializeXiaomiADSDK() {
        // 向小米广告平台注册APP_KEY、APP_SECRET、APP_PACKAGE
        MimoSdk.init(this, xiaomiAccountSDKAppID, "fake_app_token",
                "fake_app_token");

        Log.i("小米广告 SDK", "初始化小米广告 SDK");
    }

    public void CallJavaCheckXiaomiADSDK() {
        CheckXiaomiADSDK();
    }

    private void CheckXiaomiADSDK() {
        // Sends the success message only when the SDK reports ready; otherwise nothing is sent,
        // and the caller has to check again later.
        if (MimoSdk.isSdkReady()) {
            Log.i("小米广告 SDK", "小米广告 SDK 初始化完成");

            UnityPlayer.UnitySendMessage("SDKConntroller", "OnResponseClient",
                    "SuccessInitXiaomiADSDK");
        }
    }

    public class MsgRecordEventData {
        public String eventName;
        public HashMap<String, String> mapData;

        public MsgRecordEventData(String en, HashMap<String, String> md) {
            eventName = en;
            mapData = md;
        }
    }

    /**
     * Each value's ordinal is used as Message.what, so reordering the values changes nothing as
     * long as senders and the handler both use the enum.
     */
    public enum SdkFunsType {
        RecordEventCnt,
        RecordEventData,
        ShowBanner,
        HideBanner,
        PopUpAd,
        ClosePopupAd,
        NativeAd,

        Login,

        InitAd,
        ShowReadedPopUp,
        ShowReadedNativeAds,
        CloseNativeAd,
        SetBannerRefTimer,
        DestroyGDTPopAD,

        HideSplash,
        ShowSplashAds,
        CloseSplashAds,

        InitOppo,
        ExitOppo
    }

    /*
     * InnerClass for handling messages pass by backgroud thread
     */
    public class MyHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the looper of the creating thread; the
         * handler is built in onCreate, so messages run on the main thread.
         */
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches by comparing msg.what with each ordinal in turn. A what matching no
            // branch is ignored, and each branch casts msg.obj to the type its sender stored.
            if (msg.what == SdkFunsType.RecordEventCnt.ordinal()) {
                String eventName = (String) msg.obj;
                RecordEventCnt(eventName);
            } else if (msg.what == SdkFunsType.RecordEventData.ordinal()) {
                MsgRecordEventData msgdata = (MsgRecordEventData) msg.obj;
                RecordEventData(msgdata.eventName, msgdata.mapData);
            } else if (msg.what == SdkFunsType.ShowBanner.ordinal()) {

                if (_adBannerMgr != null) {
                    _adBannerMgr.doRefreshBanner();
                }
            } else if (msg.what == SdkFunsType.HideBanner.ordinal()) {

                if (_adBannerMgr != null) {
                    _adBannerMgr.doCloseBanner();
                }
            } else if (msg.what == SdkFunsType.PopUpAd.ordinal()) {

                _adInterstitalMgr.showAsPopup();
            } else if (msg.what == SdkFunsType.ClosePopupAd.ordinal()) {

                _adInterstitalMgr.closeAsPopup();
            } else if (msg.what == SdkFunsType.Login.ordinal()) {
                // login messages are ignored
            } else if (msg.what == SdkFunsType.InitAd.ordinal()) {
                // Unboxes the Integer posted by CallJavaInitAd; only the Wifi ordinal, 2, leads to
                // any action.
                int adTypeP = (Integer) msg.obj;
                if (adTypeP == Constants.AdType.Wifi.ordinal()) {
                    InitWifiAd();
                }

            } else if (msg.what == SdkFunsType.ShowReadedPopUp.ordinal()) {
                _adInterstitalMgr.ShowReadedPopUp();

            } else if (msg.what == SdkFunsType.ShowReadedNativeAds.ordinal()) {
                if (_adNativeMgr != null) {
                    _adNativeMgr.ShowNativeAd();
                }

            } else if (msg.what == SdkFunsType.NativeAd.ordinal()) {
                if (_adNativeMgr != null) {
                    _adNativeMgr.refreshAd();
                }
            } else if (msg.what == SdkFunsType.CloseNativeAd.ordinal()) {
                if (_adNativeMgr != null) {
                    _adNativeMgr.CloseNative();
                }
            } else if (msg.what == SdkFunsType.SetBannerRefTimer.ordinal()) {
                if (_adBannerMgr != null) {
                    _adBannerMgr.SetRefreshTimeGDT();
                }
            } else if (msg.what == SdkFunsType.DestroyGDTPopAD.ordinal()) {
                _adInterstitalMgr.DestroyXiaomiAD();
            } else if (msg.what == SdkFunsType.HideSplash.ordinal()) {
                HideSplashImg();
            } else if (msg.what == SdkFunsType.ShowSplashAds.ordinal()) {
                ShowSplashAds();
            } else if (msg.what == SdkFunsType.CloseSplashAds.ordinal()) {
                CloseSplashAds();
            } else if (msg.what == SdkFunsType.InitOppo.ordinal()) {
                InitOppo();
            } else if (msg.what == SdkFunsType.ExitOppo.ordinal()) {
                ExitOppo();
            }
        }
    }
}
