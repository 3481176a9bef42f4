/*
 * Behaves as LiveEditText, except that it clears IME_FLAG_NO_ENTER_ACTION after the superclass
 * fills the editor info. The input method may then show the editor's action on its enter key
 * instead of a plain enter.
 */
package me.ele.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import me.ele.component.widget.LiveEditText;

/**
 * A Custom EditText.
 */

public class NotesEditText extends LiveEditText {
    public NotesEditText(Context context) {
        this(context, null);
    }

    public NotesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            // 干掉NO_ENTER_ACTION
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return connection;
    }

}
