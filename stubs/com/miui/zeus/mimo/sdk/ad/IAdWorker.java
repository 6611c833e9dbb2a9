// Stand-in for the Xiaomi ad SDK's ad worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String positionId);

    void loadAndShow(String positionId);

    boolean isReady();

    void show();

    void recycle();
}
