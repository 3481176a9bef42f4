/*
 * Text field whose only change is to the editor options it hands to the input method.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import me.ele.component.widget.LiveEditText;

/**
 * 作用：清除 EditorInfo.IME_FLAG_NO_ENTER_ACTION 标志
 */

public class NotesEditText extends LiveEditText {
    public NotesEditText(Context context) {
        this(context, null);
    }

    public NotesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // The superclass fills in editorInfo here, so the flag is cleared afterwards or its value
        // would win.
        InputConnection result = super.onCreateInputConnection(editorInfo);
        // Masks out that one flag bit and keeps every other option, e.g. IME_ACTION_DONE with the
        // flag set becomes plain IME_ACTION_DONE.
        editorInfo.imeOptions = editorInfo.imeOptions & ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return result;
    }
}
