// Stand-in for the ad SDK's native ad loader: each load serves one blank placeholder ad (no files,
// no texts), posted to the main thread. Tests may play the network's part through the listener,
// with a Data of their own parts.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.List;

public class NativeAdvanceAd {
    public final INativeAdvanceLoadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> listener.onAdSuccess(List.of(new Data(null, null, null, null, null))));
    }

    /** A loaded native ad, valid until released. A part that is null is missing. */
    public static class Data implements INativeAdvanceData {
        private final INativeAdFile img;
        private final INativeAdFile logo;
        private final String title;
        private final String desc;
        private final String clickBnText;
        private final Handler main = new Handler(Looper.getMainLooper());
        private INativeAdvanceInteractListener interactListener;
        private boolean valid = true;

        public Data(INativeAdFile img, INativeAdFile logo, String title, String desc, String clickBnText) {
            this.img = img;
            this.logo = logo;
            this.title = title;
            this.desc = desc;
            this.clickBnText = clickBnText;
        }

        public boolean isAdValid() {
            return valid;
        }

        public List<INativeAdFile> getImgFiles() {
            return img == null ? List.of() : List.of(img);
        }

        public INativeAdFile getLogoFile() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getClickBnText() {
            return clickBnText;
        }

        public void setInteractListener(INativeAdvanceInteractListener listener) {
            interactListener = listener;
        }

        /** Each click view reports onClick when clicked; onShow is reported once the ad is bound. */
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> interactListener.onClick());
            }
            main.post(() -> interactListener.onShow());
        }

        public void release() {
            valid = false;
        }
    }
}
