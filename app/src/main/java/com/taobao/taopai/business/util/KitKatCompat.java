/*
 * Adapts behaviour to devices older than Lollipop, as judged by Utils.isLollipop. It switches off
 * recording, editing and feature options in a TaopaiParams, and passes window-inset callbacks
 * through a wrapper whose WindowInsets is null before Lollipop.
 */
package com.taobao.taopai.business.util;

import android.view.View;
import android.view.WindowInsets;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.util.Utils;

public class KitKatCompat {

    public static class WindowInsetsCompat {
        private Object wrapper;

        public WindowInsets getWrapper() {
            if (Utils.isLollipop()) {
                // The field is assigned only inside the Lollipop listener below, so the cast
                // holds; a wrapper made before Lollipop yields null.
                return (WindowInsets) wrapper;
            }
            return null;
        }
    }

    public interface OnApplyWindowInsetsListenerCompat {
        WindowInsetsCompat onApplyWindowInsets(View v, KitKatCompat.WindowInsetsCompat insets);
    }

    public static void downgrading(TaopaiParams params) {
        if (!Utils.isLollipop()) {
            params.recordFilterOff = true;
            params.recordMusicOff = true;
            params.rateOff = true;
            params.pasterEntryOff = true;
            // Clears the bits 1, 2, 4 and 0x100 of featureSet one at a time and leaves all other
            // bits set as they were.
            params.featureSet &= ~1;
            params.featureSet &= ~2;
            params.featureSet &= ~4;
            params.featureSet &= ~0x100;
            params.editorOff = true;
            params.put("subtitle_effect_off", "1");
            params.put("forbid_music_entry", "1");
        }
    }

    public static void setOnApplyWindowInsetsListener(View view, final OnApplyWindowInsetsListenerCompat listener) {
        if (Utils.isLollipop()) {
            view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsetsCompat compat = new WindowInsetsCompat();
                    compat.wrapper = insets;
                    listener.onApplyWindowInsets(v, compat);
                    // The listener's returned wrapper is discarded, and the view's own default
                    // inset handling gives the result.
                    return v.onApplyWindowInsets(insets);
                }
            });
        } else {
            // Before Lollipop the listener runs once, right away, with an empty wrapper, rather
            // than on each inset dispatch.
            listener.onApplyWindowInsets(view, new WindowInsetsCompat());
        }
    }

}
