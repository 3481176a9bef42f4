/*
 * A LiveEditText that keeps the keyboard's enter action available and reports key events that
 * reach it before the IME to an optional listener.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class NotesEditText extends LiveEditText {

    private BackActionListener backActionListener;

    public NotesEditText(Context context) {
        this(context, null);
    }

    public NotesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // let the IME show its enter action even on a multi-line field
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Fires for every pre-IME key event, with no check of key code or up/down action. The
        // event still goes to the superclass, so normal back handling continues.
        if (backActionListener != null) {
            backActionListener.onBackAction();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnBackActionListener(BackActionListener listener) {
        backActionListener = listener;
    }

    public interface BackActionListener {
        void onBackAction();
    }
}
