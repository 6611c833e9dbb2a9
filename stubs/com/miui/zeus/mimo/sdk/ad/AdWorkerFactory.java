// Stand-in for the Xiaomi ad SDK's worker factory: no ad service is reached. Its worker "loads"
// whenever it has a container, shows one plain solid view there, and a click on that view closes
// it as a user would. It answers on the calling thread. A recycled worker is released: any later
// load or show throws.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container,
            MimoAdListener listener, AdType adType) {
        return new IAdWorker() {
            private String positionId;
            private boolean ready;
            private View adView;
            private boolean recycled;

            private void print(String call) {
                System.out.println("AdWorker " + adType + " " + call + " " + positionId);
            }

            @Override
            public void load(String id) {
                positionId = id;
                print("load");
                checkNotRecycled();
                if (container == null) {
                    listener.onAdFailed("no container");
                } else {
                    ready = true;
                    listener.onAdLoaded(1);
                }
            }

            @Override
            public void loadAndShow(String id) {
                load(id);
                if (ready) {
                    show();
                }
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public void show() {
                print("show");
                checkNotRecycled();
                if (!ready) {
                    return;
                }
                removeView();
                adView = new View(context);
                adView.setBackgroundColor(Color.rgb(0xF5, 0xA6, 0x23));
                adView.setOnClickListener(v -> {
                    print("click");
                    removeView();
                    listener.onAdDismissed();
                });
                container.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 150));
                ready = false;
                listener.onAdPresent();
            }

            @Override
            public void recycle() {
                print("recycle");
                removeView();
                ready = false;
                recycled = true;
            }

            private void checkNotRecycled() {
                if (recycled) {
                    throw new IllegalStateException("worker already recycled");
                }
            }

            private void removeView() {
                if (adView != null) {
                    container.removeView(adView);
                    adView = null;
                }
            }
        };
    }
}
