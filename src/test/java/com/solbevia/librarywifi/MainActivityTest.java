/*
 * Plays the Unity game's side against MainActivity on Robolectric. Before each launch, setup
 * clears every manager singleton, the channel flag and the recorded messages, so no state carries
 * over between tests. Each game call then runs the tasks queued on the main looper before any
 * assert. Helpers count the status strings sent to SDKConntroller and find the splash container,
 * the decor view, and the separate window that holds the banner.
 */
package com.solbevia.librarywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The game's calls, made on MainActivity as Robolectric launches it; results are read from the
 * messages UnityPlayer received and from the views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt for every test; tests use it to drive later lifecycle steps such as pause and
     * destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The managers are process-wide singletons: each test starts as a new process would.
        for (Class<?> manager : new Class<?>[] {SplashActivity.class, MyBanner.class,
                MyAdInterstital.class, MyNative.class, UnitySplashSDK.class}) {
            // getDeclaredField throws if a listed class has no mInstance field, which fails every
            // test. A null here makes getInstance, as written in MyNative and UnitySplashSDK,
            // build a fresh instance.
            Field instance = manager.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        DemoUtil.HasInitOppo = false;
        // messages is a static list that keeps growing across tests, and every count asserted
        // below assumes it starts empty.
        UnityPlayer.messages.clear();
        // setup() takes the activity through create, start, resume and visible, so the resets
        // above must come first for the activity to see fresh state.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Tests that call a method directly, such as onKeyDown or the parameter setters, skip the
     * looper run because they inspect only the return value or the exception.
     */
    private void call(Runnable gameCall) {
        gameCall.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts exact lines only. UnityPlayer records "UnitySendMessage <object> <method> <message>",
     * so messages sent to another method or object are not counted.
     */
    private int received(String message) {
        return Collections.frequency(UnityPlayer.messages,
                "UnitySendMessage SDKConntroller OnResponseClient " + message);
    }

    private ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Returns the first window view that is not the activity's decor view, or null when no other
     * window exists.
     */
    private ViewGroup bannerWindow() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view != decor()) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private ViewGroup splashContainer() {
        return activity.findViewById(R.id.splash_container);
    }

    @Test
    public void startLaysSplashOverUnityView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity view is the content's first child and the splash container its second, so the
        // splash covers the game.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(splashContainer(), content.getChildAt(1));
        assertNotNull(MainActivity.XiaomiAccountSDKAppInfo);
        assertNotNull(bannerWindow());
    }

    @Test
    public void hideSplashRemovesItAndASecondHideDoesNothing() {
        call(activity::CallJavaHideSplash);
        assertNull(splashContainer());
        // NoSplashAds after the splash is gone must not throw, and the container stays absent.
        call(activity::NoSplashAds);
        assertNull(splashContainer());
    }

    @Test
    public void splashAdShowsInSplashContainerAndConsumesBackAndHomeUntilClosed() {
        call(activity::CallJavaShowSplashAds);
        assertEquals(1, splashContainer().getChildCount());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Activity's default onKeyDown starts tracking a BACK event, so an untracked event shows
        // that MainActivity returned before the default ran.
        assertFalse("consumed before the default handling", back.isTracking());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        // Keys other than BACK and HOME are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        call(activity::CallJavaCloseSplashAds);
        // Once the ad is closed, HOME is no longer consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_HOME,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
    }

    @Test
    public void splashAdFailsEachTimeOnceTheSplashIsHidden() {
        call(activity::CallJavaHideSplash);
        call(activity::CallJavaShowSplashAds);
        call(activity::CallJavaShowSplashAds);
        // Each request fails and reports separately, so two requests give two failure messages.
        assertEquals(2, received("FailLoadXiaomiADSplash"));
    }

    @Test
    public void pauseDisarmsCanJumpAndAnArmedResumeEndsTheSplash() {
        SplashActivity splash = SplashActivity.getInstance();
        controller.pause();
        // Pause clears canJump and resume sets it again. A further onResume while it is set clears
        // IsLoadSplash, which the activity's own resume leaves set.
        assertFalse(splash.canJump);
        controller.resume();
        assertTrue(splash.canJump);
        assertTrue(splash.IsLoadSplash);
        splash.onResume();
        assertFalse(splash.IsLoadSplash);
    }

    @Test
    public void bannerShowsInItsWindowHidesAndShowsAgain() {
        call(activity::CallJavaHideBanner);
        // Hiding a banner that was never shown sends nothing.
        assertEquals(0, UnityPlayer.messages.size());

        call(activity::CallJavaShowBanner);
        assertEquals(1, received("SuccessLoadXiaomiADBanner"));
        assertEquals(1, received("SuccessShowXiaomiADBanner"));
        // A single show call gives both a load and a show message and adds one view to the banner
        // window.
        assertEquals(1, bannerWindow().getChildCount());
        call(activity::CallJavaHideBanner);
        assertEquals(0, bannerWindow().getChildCount());
        call(activity::CallJavaShowBanner);
        assertEquals(2, received("SuccessShowXiaomiADBanner"));
        // Showing again after a hide replaces the view instead of stacking a second one.
        assertEquals(1, bannerWindow().getChildCount());
    }

    @Test
    public void wifiAdIdsAreTheOnesRequested() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The ad worker prints "AdWorker <type> <call> <position id>" to System.out, so the
        // capture reveals which ids were loaded; the finally block restores the console even if a
        // call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // The fourth and fifth arguments are the position ids that the asserts expect in the
            // banner and popup loads.
            activity.CallJavaInitWifiAdPara("app", "secret", "channel", "banner-7", "popup-9");
            call(activity::CallJavaShowBanner);
            call(activity::CallJavaPopupAd);
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("AdWorker AD_BANNER load banner-7"));
        assertTrue(printed.toString().contains("AdWorker AD_INTERSTITIAL load popup-9"));
    }

    @Test
    public void popupLoadsThenShowsAndADismissReportsAndLoadsAgain() {
        int views = decor().getChildCount();
        call(activity::CallJavaPopupAd);
        assertEquals(1, received("SuccessLoadXiaomiADInterstitial"));
        // The first popup call only loads and adds no view; the second shows the loaded ad as one
        // more decor child.
        assertEquals(views, decor().getChildCount());
        call(activity::CallJavaPopupAd);
        assertEquals(1, received("SuccessShowXiaomiADInterstitial"));
        assertEquals(views + 1, decor().getChildCount());

        // A click on the ad view dismisses it as a user would, removing the view and reporting the
        // dismiss.
        decor().getChildAt(views).performClick();
        assertEquals(1, received("SuccessDismissXiaomiADInterstitial"));
        assertEquals(views, decor().getChildCount());
        call(activity::CallJavaClosePopupAd);
        // ClosePopUpAds goes to OnResponseClientOPPO, a different method name, so received()
        // cannot count it.
        assertTrue(UnityPlayer.messages.contains(
                "UnitySendMessage SDKConntroller OnResponseClientOPPO ClosePopUpAds"));
        assertEquals("a recycled ad is loaded again", 2, received("SuccessLoadXiaomiADInterstitial"));
    }

    @Test
    public void nativeAdLoadsShowsAndCloses() {
        int views = decor().getChildCount();
        // Asking to show before anything has loaded sends nothing.
        call(activity::CallJavaShowReadedNativeAd);
        call(activity::CallJavaNativeAd);
        assertEquals(1, received("SuccessLoadXiaomiADNative"));
        assertEquals(0, received("SuccessShowXiaomiADNative"));
        call(activity::CallJavaShowReadedNativeAd);
        assertEquals(1, received("SuccessShowXiaomiADNative"));
        assertEquals(views + 1, decor().getChildCount());
        call(activity::CallJavaCloseNative);
        assertEquals(views, decor().getChildCount());
        // Loading after a close works only with a new worker, because CloseNative dropped the
        // recycled one.
        call(activity::CallJavaNativeAd);
        assertEquals(2, received("SuccessLoadXiaomiADNative"));
    }

    @Test
    public void popupDestroyRecyclesTheShownAd() {
        int views = decor().getChildCount();
        call(activity::CallJavaPopupAd);
        call(activity::CallJavaPopupAd);
        assertEquals(views + 1, decor().getChildCount());
        // Destroying the popup recycles the shown ad, which takes its view off the decor.
        call(activity::CallJavaDestroyPopupAd);
        assertEquals(views, decor().getChildCount());
    }

    @Test
    public void loadedPopupIsShownOnceByShowReadedPopUp() {
        call(activity::CallJavaShowReadedPopUp);
        call(activity::CallJavaPopupAd);
        call(activity::CallJavaShowReadedPopUp);
        call(activity::CallJavaShowReadedPopUp);
        // Show before load does nothing; after one load, the second show finds the ad already
        // used, so exactly one show message arrives.
        assertEquals(1, received("SuccessShowXiaomiADInterstitial"));
    }

    @Test
    public void bothLoginsAnswerWithTheAccountCallback() {
        call(activity::CallJavaLoginXiaomi);
        call(activity::CallJavaLogin);
        // Both login paths end in the same account callback message.
        assertEquals(2, received("ReceiveXiaomiAccountCallback"));
    }

    @Test
    public void channelAnswersInitOnlyAfterInitAndExitFinishesTheGame() {
        call(activity::CallJavaGetOppoIsInit);
        // Until InitOppo runs, asking about the channel sends nothing.
        assertEquals(0, received("SuccessInitOppo"));
        call(activity::CallJavaInitOppo);
        call(activity::CallJavaGetOppoIsInit);
        assertEquals(1, received("SuccessInitOppo"));
        call(activity::CallJavaExitOppo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adSdkCheckReportsReady() {
        call(activity::CallJavaCheckXiaomiADSDK);
        assertEquals(1, received("SuccessInitXiaomiADSDK"));
    }

    @Test
    public void mediaIdThatIsNotANumberOrOutOfRangeThrows() {
        // The media id is parsed as an int, so "gdt" fails to parse. The value 5 is out of range
        // for the array it indexes, while 4 is accepted.
        assertThrows(NumberFormatException.class,
                () -> activity.CallJavaSetAdinterstitalPara("gdt", "app", "pos"));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> activity.CallJavaSetBannerPara("5", "app", "pos"));
        activity.CallJavaSetNativePara("4", "app", "pos");
    }

    @Test
    public void destroyReleasesNativeAndBanner() {
        int views = decor().getChildCount();
        call(activity::CallJavaShowBanner);
        call(activity::CallJavaNativeAd);
        call(activity::CallJavaShowReadedNativeAd);
        // The full teardown must remove both the banner view and the native ad view.
        controller.pause().stop().destroy();
        assertEquals(0, bannerWindow().getChildCount());
        assertEquals(views, decor().getChildCount());
    }
}
