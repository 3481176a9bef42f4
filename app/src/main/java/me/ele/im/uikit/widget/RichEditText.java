/*
 * EditText that treats text from a start flag to an end flag as one unit for backspace. Pressing
 * delete just after the end flag removes everything back to the nearest earlier start flag.
 * addText appends to the end of the current text.
 */
package me.ele.im.uikit.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class RichEditText extends EditText {
    private String deleteStartFlag;
    private String deleteEndFlag;

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both flags must be set to non-null values before a delete key reaches the flag check in
     * onKeyDown. The end flag is compared with one character, so only a one-character end flag can
     * match.
     */
    public void setCustomDeleteFlag(String start, String end) {
        deleteStartFlag = start;
        deleteEndFlag = end;
    }

    public void addText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Rebuilds the text from its plain string, so any spans on the existing text are dropped.
        String originText = getText().toString();
        String newText = originText + text;
        setText(newText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            String inputText = getText().toString();
            // Applies only to a collapsed cursor past position 0. With a selected range the
            // default delete runs.
            if (selectionStart > 0 && selectionEnd == selectionStart && !TextUtils.isEmpty(inputText)) {
                String endChar = String.valueOf(inputText.charAt(selectionStart - 1));
                if (!TextUtils.isEmpty(endChar) && deleteEndFlag.equals(endChar)) {
                    String textBefore = inputText.substring(0, selectionStart - 1);
                    int deleteStartIndex = textBefore.lastIndexOf(deleteStartFlag);
                    // Example with start "@" and end " ": in "hi @bob " with the cursor at 8, the
                    // char before is a space and the last "@" in "hi @bob" is at 3. The text
                    // becomes "hi " with the cursor at 3.
                    if (deleteStartIndex >= 0) {
                        setText(inputText.substring(0, deleteStartIndex) + inputText.substring(selectionStart));
                        setSelection(deleteStartIndex);
                        // Consuming the key stops the default single-character delete from also
                        // running.
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
