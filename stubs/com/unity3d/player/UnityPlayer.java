// Stand-in for Unity's player view: no engine runs here. It records and prints the messages that
// the plug-in sends to the game.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        String line = "UnitySendMessage " + object + " " + method + " " + message;
        System.out.println(line);
        messages.add(line);
    }
}
