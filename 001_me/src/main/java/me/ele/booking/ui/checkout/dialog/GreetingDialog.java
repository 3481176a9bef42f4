/*
 * Collects a greeting note at checkout in a bottom-anchored dialog that opens with the soft
 * keyboard shown. The constructor sets up the window, binds the input and an optional submit view,
 * wires the back and Done keys to close, and pre-fills any greeting already stored in OrderCache.
 * The submit, Done and back handlers all go through close, and the overridden dismiss writes the
 * typed text into a GiftInfo and hands it to CheckoutManager.updateOrderRemark.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.widget.NotesEditText;

public class GreetingDialog extends Dialog {

    /**
     * These field initializers run after super(context) but before the constructor calls
     * initWindow, so fillGreeting can already read orderCache.
     */
    protected CheckoutManager bookingService = CheckoutManager.getInstance();
    protected OrderCache orderCache = OrderCache.getInstance();

    /**
     * The submit view is optional: if the layout lacks it, only Done and back close the dialog.
     * The input is not null-checked, and the setup methods that follow dereference it.
     */
    void bindViews(Dialog dialog) {
        notesInput = (NotesEditText) dialog.findViewById(R.id.notes_input);
        View submitView = dialog.findViewById(R.id.notes_submit);
        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    /**
     * Stays null until bindViews runs, so every setup step that touches it must come after
     * bindViews.
     */
    protected NotesEditText notesInput;

    public GreetingDialog(@NonNull Context context) {
        super(context);
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        setContentView(R.layout.bc_dialog_checkout_greeting);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The order matters: the back, IME and fill steps all use notesInput, which bindViews
        // assigns.
        bindViews(this);
        setupBackAction();
        setupImeAction();
        fillGreeting();
    }

    private void fillGreeting() {
        GiftInfo bookingInfo = orderCache.getGiftInfo();
        // A missing GiftInfo or an empty greeting leaves the input blank.
        if (bookingInfo != null && StringUtils.isNotEmpty(bookingInfo.getGreeting())) {
            this.notesInput.setText(bookingInfo.getGreeting());
            // Moves the caret to the end of the text; for a 14-character greeting it lands at
            // index 14, after the last character.
            this.notesInput.setSelection(bookingInfo.getGreeting().length());
        }
    }

    private void setupImeAction() {
        notesInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done closes the dialog and consumes the event; any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    close();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupBackAction() {
        this.notesInput.setOnBackActionListener(new NotesEditText.OnBackActionListener() {
            @Override
            public void onBackAction() {
                // Focus is cleared before closing, so the input stops taking key input first.
                notesInput.clearFocus();
                close();
            }
        });
    }

    /**
     * Shared by the submit, Done and back handlers.
     */
    public void close() {
        DialogUtils.dismiss(this);
    }

    // Stores the entered greeting when the dialog goes away
    @Override
    public void dismiss() {
        // This runs for close, back, Done and outside-touch alike. An empty input overwrites any
        // stored greeting with an empty string. If no booking exists yet, a new one is stored. If
        // CheckoutRequiredException is thrown, the greeting is not saved, but the dialog is already
        // dismissed.
        super.dismiss();
        GiftInfo bookingInfo;
        try {
            bookingInfo = orderCache.getGiftInfo();
            if (bookingInfo == null) bookingInfo = new GiftInfo();
            // The text is read after super.dismiss, and the view still holds it. When a cached
            // GiftInfo exists, that same object is changed before the update call.
            bookingInfo.setGreeting(notesInput.getText().toString());
            bookingService.updateOrderRemark(bookingInfo);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
        }
    }
}
