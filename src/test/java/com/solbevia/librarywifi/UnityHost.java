/*
 * Serves as a manual driver, not a check: it asserts nothing and prints Android log lines, each
 * item and its outcome, then the activity's view tree, the other window views, and whether the
 * activity is finishing. A failing item is printed and the loop moves on, so later items still run
 * against whatever state the earlier ones left.
 */
package com.solbevia.librarywifi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The start: does Unity's part and no more. It launches MainActivity, then runs each
 * ';'-separated item of -Dcalls: "Name" or "Name:a,b" calls MainActivity's public method of that
 * name and argument count, and "pause", "resume" and "destroy" drive the lifecycle.
 * Run with: mvn -q test -Dtest=UnityHost -Dcalls='CallJavaShowBanner;CallJavaHideSplash'
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() {
        // Robolectric's log shadow writes Log output here, so the wrappers' Log lines appear
        // between the items that caused them.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With -Dcalls unset, the split gives one empty item, which is skipped, so only the launch
        // runs before the printout.
        for (String item : System.getProperty("calls", "").split(";")) {
            if (item.isEmpty()) {
                continue;
            }
            System.out.println("> " + item);
            try {
                if (item.equals("pause")) {
                    controller.pause();
                } else if (item.equals("resume")) {
                    controller.resume();
                } else if (item.equals("destroy")) {
                    controller.destroy();
                } else {
                    call(activity, item);
                }
            } catch (InvocationTargetException e) {
                // Reflection wraps an exception thrown inside the called method, so its cause is
                // printed, for example a NumberFormatException from a bad media id.
                System.out.println(e.getCause());
            } catch (Exception e) {
                System.out.println(e);
            }
            // Runs queued main-thread work after every item, so its effects are visible to the
            // next item and in the final tree.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("activity views:");
        print(activity, activity.getWindow().getDecorView(), "  ");
        System.out.println("window manager views (besides the activity's):");
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view != activity.getWindow().getDecorView()) {
                print(activity, view, "  ");
            }
        }
        System.out.println("finishing: " + activity.isFinishing());
    }

    private static void call(MainActivity activity, String item) throws Exception {
        // Only the first ':' splits, so arguments may contain ':'. The -1 limit keeps empty
        // arguments: "F:a," passes "a" and "", and "F:" passes one empty string, not zero
        // arguments.
        String[] nameAndArgs = item.split(":", 2);
        String[] args = nameAndArgs.length > 1 ? nameAndArgs[1].split(",", -1) : new String[0];
        for (Method method : MainActivity.class.getMethods()) {
            // getMethods includes inherited public methods. The first one matching name and count
            // is used, and overloads with equal counts are not told apart by type.
            if (method.getName().equals(nameAndArgs[0]) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(method.getParameterTypes()[i], args[i]);
                }
                Object result = method.invoke(activity, values);
                if (method.getReturnType() != void.class) {
                    // A null result prints as "null".
                    System.out.println(result);
                }
                return;
            }
        }
        System.out.println("no public method " + nameAndArgs[0] + " with " + args.length + " arguments");
    }

    /**
     * Turns "a=1&b" into {a=1, b=""} for a HashMap parameter and a key code into a key-down
     * KeyEvent. Any other type gets the raw string, so invoke rejects, say, a boolean or long
     * parameter, and the loop prints that error.
     */
    private static Object convert(Class<?> type, String arg) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == KeyEvent.class) {
            return new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(arg));
        } else if (type == HashMap.class) {
            HashMap<String, String> map = new HashMap<>();
            for (String pair : arg.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            return map;
        }
        return arg;
    }

    private static void print(MainActivity activity, View view, String indent) {
        String id = "-";
        if (view.getId() != View.NO_ID) {
            try {
                // Generated ids have no resource entry and throw, so they fall back to the number.
                id = activity.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = String.valueOf(view.getId());
            }
        }
        String visibility = view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + view.getClass().getName() + " " + id + " " + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children print two spaces deeper, depth first and in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(activity, group.getChildAt(i), indent + "  ");
            }
        }
    }
}
