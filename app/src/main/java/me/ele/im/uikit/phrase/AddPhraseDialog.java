/*
 * A bottom-sheet dialog for creating a new phrase or editing an existing one. The caller
 * constructs it, calls setPhrase only when editing, registers an OnPhraseUpdatedListener and then
 * shows it. A counter under the input follows every text change. Confirm is ignored while the
 * input is blank; otherwise it sends a Phrase to the listener and closes the dialog. Closing
 * always hides the keyboard first and performs the real dismiss in a posted task.
 */
package me.ele.im.uikit.phrase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.ele.R;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.utils.CursorHelper;

/**
 * 添加或编辑常用语 dialog
 */
public class AddPhraseDialog extends BottomSheetDialog {

    /**
     * Denominator of the counter only; typing 7 characters shows "7/20".
     */
    private static final int MAX_LENGTH = 20;

    /**
     * Receives the result of a confirm; when it is null, confirm just closes the dialog.
     */
    private OnPhraseUpdatedListener listener;

    /**
     * Phrase being edited; null means a new phrase, which decides how notifyPhraseUpdated picks
     * the id.
     */
    private Phrase origin;
    private EditText inputView;
    private TextView indicatorView;

    AddPhraseDialog(@NonNull Context context) {
        super(context, R.style.Theme_Eleme_IM_Dialog);
        setContentView(R.layout.im_dialog_add_phrase);
        findViewById(R.id.btn_confirm).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A blank or whitespace-only input leaves the dialog open with nothing sent.
                if (checkContent()) {
                    notifyPhraseUpdated();
                    dismiss();
                }
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });

        // Wraps the input area in a 0.5dp light grey border over a white fill.
        ViewCompat.setBackground(findViewById(R.id.input_holder),
                new BorderDrawable(Utils.dp2pxFloat(context, 0.5f),
                        Color.parseColor("#eeeeee"),
                        Color.parseColor("#ffffff")));

        inputView = findViewById(R.id.input_area);
        // Also fires for the setText call in setPhrase, so the counter shows the prefilled length.
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateIndicator(s.length());
            }
        });
        CursorHelper.setCursorDrawable(inputView);

        indicatorView = findViewById(R.id.indicator);
        // Starts the counter at "0/20" before any text is entered.
        updateIndicator(0);
        // A touch outside the sheet does not close it, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    /**
     * A null delegate clears both listeners, so an earlier delegate stops getting show and dismiss
     * callbacks.
     */
    void setDelegate(final DialogDelegate delegate) {
        if (delegate == null) {
            setOnShowListener(null);
            setOnDismissListener(null);
            return;
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                delegate.onDialogShow();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                delegate.onDialogDismiss();
            }
        });
    }

    /**
     * The phrase must be non-null because its message is read directly; the cursor is placed after
     * the last character.
     */
    void setPhrase(Phrase phrase) {
        this.origin = phrase;
        inputView.setText(phrase.message);
        if (!TextUtils.isEmpty(phrase.message)) {
            inputView.setSelection(phrase.message.length());
        }
    }

    void setOnPhraseUpdatedListener(OnPhraseUpdatedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    private void updateIndicator(final int count) {
        indicatorView.setText(count + "/" + MAX_LENGTH);
    }

    /**
     * Trims before measuring, so "   " gives length 0 and returns false.
     */
    private boolean checkContent() {
        return inputView.getText().toString().trim().length() != 0;
    }

    /**
     * When editing, unchanged text sends nothing and the original id is kept; a new phrase takes
     * the current time in milliseconds as its id. The result is always marked editable.
     */
    private void notifyPhraseUpdated() {
        if (listener == null) {
            return;
        }
        long id;
        String message = inputView.getText().toString();
        if (origin != null) {
            if (message.equals(origin.message)) {
                return;
            }
            id = origin.id;
        } else {
            id = System.currentTimeMillis();
        }
        listener.onPhraseUpdated(new Phrase(id, message, true));
    }

    @Override
    public void dismiss() {
        Utils.hideKeyboard(inputView);

        // The isShowing check makes a second queued dismiss do nothing once the first has closed
        // the dialog.
        UI.postDelayFixed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    AddPhraseDialog.super.dismiss();
                }
            }
        });
    }

    interface OnPhraseUpdatedListener {
        void onPhraseUpdated(Phrase phrase);
    }
}
