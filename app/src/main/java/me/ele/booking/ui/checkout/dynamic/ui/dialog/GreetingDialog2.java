/*
 * Bottom-anchored dialog for editing a greeting note in a NotesEditText. The constructor makes the
 * window full width with a transparent background and asks for the soft keyboard to show. It also
 * pre-fills any given text with the cursor at its end. Pressing Done on the keyboard, the back
 * action reported by NotesEditText, or the close button all dismiss the dialog. getGreeting()
 * returns the current text.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.EventRegistry;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.widget.NotesEditText;

public class GreetingDialog2 extends Dialog {

    static {
        ReportUtil.addClassCallTime(-1849976119);

    }

    protected NotesEditText editableNote;


    /**
     * Binds the editor and close button from the content view, so it must run after
     * setContentView.
     */
    void initButterKnife_GreetingDialog2(Dialog bottomSheetDialog) {
        this.editableNote = (NotesEditText) bottomSheetDialog.findViewById(R.id.editable_note);
        View findViewById = bottomSheetDialog.findViewById(R.id.dismiss_dialog);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GreetingDialog2.this.onClickCloseDialog();
                }
            });
        }

    }

    public GreetingDialog2(@NonNull Context context, String remarkText) {
        super(context);
        init(remarkText);
    }

    /**
     * The content view is set before binding and before the listeners are added, because both need
     * editableNote to exist.
     */
    private void init(String remarkText) {
        Window window = getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        setContentView(R.layout.bk_dialog_edit_greetings);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        initButterKnife_GreetingDialog2(this);
        EventRegistry.register(this);

        setOnBackActionListener();
        setEditorActionListener();

        // Only non-empty text is inserted. Setting the selection to its length puts the cursor
        // after the last character, so a 5-character note gets the cursor at 5.
        if (StringUtils2.isNotEmpty(remarkText)) {
            editableNote.setText(remarkText);
            editableNote.setSelection(remarkText.length());
        }

    }


    /**
     * Closes the dialog and consumes the action only for IME_ACTION_DONE; other actions return
     * false and are handled as usual.
     */
    private void setEditorActionListener() {
        editableNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickCloseDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The editor loses focus before the dialog closes when NotesEditText reports a back action.
     */
    private void setOnBackActionListener() {
        editableNote.setOnBackActionListener(new NotesEditText.OnBackActionListener() {
            @Override
            public void onBackAction() {
                editableNote.clearFocus();
                onClickCloseDialog();
            }
        });
    }


    public void onClickCloseDialog() {
        DialogUtils.dismiss(this);
    }

    /**
     * Returns "" rather than null when the editor holds no text object.
     */
    public String getGreeting() {
        CharSequence text = editableNote.getText();
        if (text == null) {
            return "";
        }
        return text.toString();
    }
}
