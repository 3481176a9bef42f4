/*
 * Reports soft-keyboard show and hide events from a KeyboardPopup to a page action callback.
 * attach builds one popup over the given root, and its listener sends a map with isShowing true
 * and the height converted from pixels to dp, or isShowing false on hide, through
 * callback.onComplete. The raw pixel height is also kept in a static field that the popup writes
 * too. detach removes the popup's layout listener and dismisses it.
 */
package me.ele.wm.keyboard;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class KeyboardHeightHelper {
    public static int lastKeyboardHeight;
    private KeyboardPopup popup;
    private final PageContext2 page;

    public KeyboardHeightHelper(PageContext2 page) {
        this.page = page;
    }


    public void attach(ViewGroup root, final Action3.ActionCallback callback) {
        // Any later attach is ignored, even after detach, because detach leaves this field set.
        if (popup != null) {
            return;
        }
        popup = new KeyboardPopup(page.getContext(), root);
        popup.setListener(new KeyboardPopup.OnKeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                lastKeyboardHeight = height;

                Map<String, Object> map = new HashMap<>();
                map.put("isShowing", true);
                // Rounds to the nearest dp: 600 px at density 2.625 gives 228.57 + 0.5, cast to
                // 229.
                int px2dp = (int) (height / page.getContext().getResources().getDisplayMetrics().density + 0.5f);
                map.put("keyboardHeight", px2dp);
                callback.onComplete(page, map, null);
            }

            @Override
            public void onKeyboardHidden() {
                Map<String, Object> map = new HashMap<>();
                map.put("isShowing", false);
                callback.onComplete(page, map, null);
            }
        });
    }


    public void detach() {
        if (popup != null) {
            popup.removeLayoutListener();
            popup.dismiss();
        }
    }
}
