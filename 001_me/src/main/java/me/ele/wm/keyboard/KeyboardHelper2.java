/*
 * Tracks keyboard visibility for one page through a single KeyboardPopup and reports each show or
 * hide event to an action callback as a map. show creates and wires the popup; hide unregisters
 * its layout listener and dismisses it.
 */
package me.ele.wm.keyboard;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;

public class KeyboardHelper2 {

    private final PageContext2 host;
    private KeyboardPopup popup;
    // Last detected keyboard height in pixels
    public static int keyboardHeight = 0;

    public KeyboardHelper2(final PageContext2 host) {
        this.host = host;
    }

    public void show(ViewGroup animatorView, final ActionHandler.ActionCallback callback) {
        // With a popup already present, later show calls return early and keep the first callback.
        if (popup != null) {
            return;
        }
        popup = new KeyboardPopup(host.getContext(), animatorView);
        popup.setListener(new KeyboardPopup.KeyboardListener() {
            @Override
            public void onKeyboardShown(int h) {
                keyboardHeight = h;
                Map<String, Object> map = new HashMap<>();
                map.put("isShowing", true);
                // Converts pixels to density-independent units, rounding half up: 845 px at
                // density 3.0 gives 281.67 + 0.5, cast to 282.
                map.put("keyboardHeight", (int) (h / host.getContext().getResources().getDisplayMetrics().density + 0.5f));
                callback.onResult(host, map, null);
            }

            @Override
            public void onKeyboardHidden() {
                // The hidden event sends no keyboardHeight and leaves the static field at its last
                // shown value.
                Map<String, Object> map = new HashMap<>();
                map.put("isShowing", false);
                callback.onResult(host, map, null);
            }
        });
    }

    public void hide() {
        if (popup != null) {
            popup.unregisterLayoutListener();
            popup.dismiss();
        }
    }
}
