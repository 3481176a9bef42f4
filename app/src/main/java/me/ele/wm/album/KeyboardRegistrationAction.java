/*
 * Registers a keyboard height helper on the current activity's layoutRoot view when the page calls
 * the action, replacing any helper from an earlier call; the helper is handed the page's callback.
 */
package me.ele.wm.album;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.wm.keyboard.KeyboardHeightHelper;

public class KeyboardRegistrationAction implements Action3<Object> {

    private KeyboardHeightHelper keyboardHelper;
    public static final String KEYBOARD_NAME = "wm-keyboard-registration";

    @Override
    public String getName() {
        return KEYBOARD_NAME;
    }

    @Override
    public Object invoke(PageContext2 pageContext2, Object param, Map<String, Object> options, ActionCallback cb) {
        // Detaching first keeps a single helper attached per action instance when the page
        // registers again.
        if (keyboardHelper != null) {
            keyboardHelper.detach();
            keyboardHelper = null;
        }
        // The page context must be an Activity, or the cast throws.
        Activity activity = (Activity) pageContext2.getContext();
        ViewGroup container = activity.getWindow().getDecorView().findViewById(R.id.layoutRoot);
        keyboardHelper = new KeyboardHeightHelper(pageContext2);
        keyboardHelper.attach(container, cb);
        return null;
    }
}
