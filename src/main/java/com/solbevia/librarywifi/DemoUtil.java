package com.solbevia.librarywifi;

/**
 * Holds the channel's init state, which InitOppo sets and CallJavaGetOppoIsInit reads.
 */
public class DemoUtil {
    public static boolean HasInitOppo = false;
}
