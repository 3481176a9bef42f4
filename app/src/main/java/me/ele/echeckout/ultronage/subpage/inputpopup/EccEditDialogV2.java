/*
 * A bottom-sheet dialog for editing one value. The constructor inflates the layout, opens the
 * sheet at full height, asks for the soft keyboard and wires the confirm, clear and dismiss
 * buttons. setConfig must run before any typing or confirming, because the text watcher and
 * confirm both read the config field. Confirming, from the button or the keyboard's Done action,
 * validates the text, passes it to the listener if one is set, and dismisses the dialog.
 */
package me.ele.echeckout.ultronage.subpage.inputpopup;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.ultronage.ui.NotesEditText;
import me.ele.echeckout.ultronage.utils.ToastLogUtil;
import me.ele.naivetoast.NaiveToast;

/**
 * v2 版本编辑框 Dialog
 */
public class EccEditDialogV2 extends BottomSheetDialog {

    private EccEditDialog.EditConfirmListener editListener;

    private SoftKeyboardHelper inputMethodHelper;

    NotesEditText editText;

    TextView confirmButton;

    ImageView clearButton;

    InputPopupConfig config;

    public EccEditDialogV2(Context context) {
        super(context, R.style.EpayBottomSheetEditAdjustResize);
        setContentView(R.layout.ecc_dialog_edit_v2);

        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Clearing the sheet container's colour leaves only the inflated layout's own
            // background drawn.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            if (bottomSheetBehavior != null) {
                // A peek height equal to the screen height makes the sheet open fully expanded,
                // and turning off hiding stops a downward drag from hiding it.
                bottomSheetBehavior.setPeekHeight(ScreenUtil2.getScreenHeight());
                bottomSheetBehavior.setHideable(false);
            }
        }

        editText = findViewById(R.id.editable_note);
        setupInputFocus();
        setupTextWatcher();
        setupEditorAction();

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this::onClearClicked);

        findViewById(R.id.dismiss_dialog).setOnClickListener(this::onDismissClicked);
    }

    private void onConfirmClicked(View view) {
        confirm();
    }

    private void onClearClicked(View view) {
        editText.setText("");
    }

    private void onDismissClicked(View view) {
        DialogDisplayer.dismissDialog(this);
    }

    public void setConfig(@NonNull InputPopupConfig config) {
        // Assigned before setText below, because setText fires the text watcher, which reads this
        // field.
        this.config = config;
        editText.setHint(config.getHint());
        editText.setMaxLength(config.getLimitCount());
        if (StringUtils2.isNotEmpty(config.getCurrentContent())) {
            editText.setText(config.getCurrentContent());
            // Puts the cursor after the initial text instead of at the start.
            editText.setSelection(config.getCurrentContent().length());
        }
        editText.setInputType(toInputFlags(config.getInputType()));

        confirmButton.setText(config.getComfirmButtonText());

        //针对不同类型输入框的适配操作
        ViewGroup.LayoutParams editTextLp = editText.getLayoutParams();
        switch (config.getInputType()) {
            case "phone":
            case "number":
                if (editTextLp != null) {
                    editTextLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    editText.setLayoutParams(editTextLp);
                }
                editText.setDrawLiveText(false);
                // Single-line input gets a bottom padding equal to its top padding.
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingTop());
                if(StringUtils2.isNotEmpty(config.getCurrentContent())){
                    // This shows the clear button only when there is initial content; after that,
                    // the text watcher toggles it only for the phone type.
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case "text":
                if (editTextLp != null) {
                    editTextLp.height = ScreenUtil2.dpToPx(93f);
                    editText.setLayoutParams(editTextLp);
                }
                editText.setDrawLiveText(true);
                // Multi-line text keeps 24dp of bottom padding while live text drawing is on.
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), ScreenUtil2.dpToPx(24f));
                clearButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Maps the config's type string to Android input flags; any unrecognised type falls back to
     * multi-line text.
     */
    private int toInputFlags(String inputType) {
        int inputFlags;
        switch (inputType) {
            case InputPopupConfig.INPUT_TYPE_NUMBER:
                inputFlags = InputType.TYPE_CLASS_NUMBER;
                break;
            case InputPopupConfig.INPUT_TYPE_PHONE:
                inputFlags = InputType.TYPE_CLASS_PHONE;
                break;
            case InputPopupConfig.INPUT_TYPE_TEXT:
            default:
                inputFlags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
        }
        return inputFlags;
    }

    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(InputPopupConfig.INPUT_TYPE_PHONE.equals(config.getInputType())) {
                    clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                }
                // With a limit of 50, a 51-character text shows "上限50字哦"; the throttled toast
                // keeps repeated edits from stacking messages.
                if (s.length() > config.getLimitCount()) {
                    ToastLogUtil.showThrottledToast(getContext(), "上限" + config.getLimitCount() + "字哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupEditorAction() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed; returning false leaves other actions to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onEditorDone();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupInputFocus() {
        inputMethodHelper = SoftKeyboardHelper.getInstance(getContext());
        // 自动弹出软键盘
        inputMethodHelper.showKeyboard(editText);
        // The cursor move is delayed so that text set after construction, for example by
        // setConfig, is already in place when it runs.
        editText.postDelayed(this::moveCursorToEnd, 250);
    }

    private void moveCursorToEnd() {
        editText.setSelection(editText.getText().length());
    }

    private void onEditorDone() {
        confirm();
    }

    private void confirm() {
        // Empty text is rejected unless the config allows it, and the message depends on whether
        // the type is phone.
        if (!config.isAllowEmpty() && StringUtils2.isEmpty(editText.getText().toString())) {
            NaiveToast.makeText(getContext(), "phone".equals(config.getInputType()) ? "请输入正确的手机号" : "请输入正确的内容", 1500).show();
            return;
        }
        // Because isValidPhone accepts an empty string, an empty phone number passes here when the
        // empty check above allowed it.
        if ("phone".equals(config.getInputType()) && !isValidPhone(editText.getText().toString())) {
            NaiveToast.makeText(getContext(), "请输入正确的手机号", 1500).show();
            return;
        }
        if (editListener != null) {
            editListener.onEditConfirm(editText.getText().toString());
        }
        // Reached only when validation passes; a failed check returns early and keeps the dialog
        // open.
        dismiss();
    }

    /**
     * Accepts empty, or exactly 11 digits starting with 1. "13800000000" passes; "23800000000"
     * fails on the first character, "1380000000" fails on length, and "1380000000a" fails in the
     * digit loop.
     */
    private static boolean isValidPhone(@NonNull String phone) {
        if(phone.isEmpty()){
            return true;
        }
        if ('1' != phone.charAt(0)) {
            return false;
        }
        int len = phone.length();
        if (11 != len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(phone.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The listener is optional; with none set, a valid confirm only dismisses the dialog.
     */
    public void setEditListener(EccEditDialog.EditConfirmListener editListener) {
        this.editListener = editListener;
    }
}
