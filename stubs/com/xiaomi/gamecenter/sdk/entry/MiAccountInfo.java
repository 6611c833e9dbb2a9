// Stand-in for the Xiaomi account SDK's account info.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private long uid;
    private String sessionId;

    public long getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
