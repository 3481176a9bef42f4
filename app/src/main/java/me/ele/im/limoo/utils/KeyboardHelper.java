/*
 * Tracks soft keyboard visibility for a rich input bar and publishes panel heights through static
 * fields that other code can read. bindRichInputBar must come before the keyboard first opens,
 * because the listener calls richInputBar without a null check. bindRootLayout builds the
 * popup-based detector only once. close then detaches its layout listener and dismisses it.
 */
package me.ele.im.limoo.utils;

import android.content.Context;
import android.view.ViewGroup;

import me.ele.im.uikit.internal.Utils;

public class KeyboardHelper {
    private KeyboardStatePopupWindow mPopWindow;
    public static int emoticonPanelHeight = 0;
    public static int inputPanelHeight = 0;
    public static int extensionPanelHeight = 0;
    public static int phrasePanelHeight = 0;

    private Context context;
    private IKeyboardOperate richInputBar;

    public KeyboardHelper(Context context) {
        this.context = context;
    }

    public void bindRichInputBar(IKeyboardOperate richInputBar) {
        this.richInputBar = richInputBar;
    }

    public void bindRootLayout(ViewGroup rootLayout) {
        // A second bind is ignored, so only the first root layout is ever observed.
        if (mPopWindow != null) {
            return;
        }
        mPopWindow = new KeyboardStatePopupWindow(context, rootLayout);
        mPopWindow.setOnKeyboardStateListener(new OnKeyboardStateListener() {
            @Override
            public void onOpened(int keyboardHeight) {
                // The measured keyboard height becomes the input panel height, while the phrase
                // panel always gets a fixed 240dp converted to pixels.
                inputPanelHeight = (keyboardHeight);
                phrasePanelHeight = Utils.dp2px(context, 240.0F);
                richInputBar.onKeyboardOpened();
            }

            @Override
            public void onClosed() {
                richInputBar.onKeyboardClosed();
            }
        });
    }

    public void close() {
        if (mPopWindow != null) {
            mPopWindow.release();
            mPopWindow.dismiss();
        }
    }
}
