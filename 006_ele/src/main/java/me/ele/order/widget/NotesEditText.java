/*
 * Edit text that clears IME_FLAG_NO_ENTER_ACTION after the parent fills the editor attributes, so
 * the keyboard may show the configured IME action on its enter key instead of only a newline.
 */
package me.ele.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import me.ele.component.widget.LiveEditText;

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
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
