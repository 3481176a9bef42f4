/*
 * An edit text that adds IME_FLAG_NO_ENTER_ACTION to the editor options on each new input
 * connection, so the keyboard's enter key is not swapped for the editor action. It inherits all
 * other behaviour from NotesEditText.
 */
package me.ele.echeckout.ultronage.subpage.inputpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import me.ele.echeckout.ultronage.ui.NotesEditText;

public class InputPopupEditText extends NotesEditText {
    public InputPopupEditText(Context context) {
        super(context);
    }

    public InputPopupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }
}
