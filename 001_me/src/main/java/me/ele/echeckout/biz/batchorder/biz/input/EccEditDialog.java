/*
 * A bottom-sheet dialog that edits one value: a phone number, a number or multi-line text. After
 * construction, the caller passes an InputDialogData to bind() for title, hint, length limit,
 * prefill and mode, and registers the result receiver with setCallback(). The confirm button and
 * the keyboard's Done action both go through submit(). submit() checks phone input, hands the text
 * to the callback and dismisses. Whenever the static $ipChange hook is set, each guarded method
 * forwards its arguments through ipc$dispatch and skips its own body.
 */
package me.ele.echeckout.biz.batchorder.biz.input;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.DialogUtils;
import me.ele.echeckout.biz.batchorder.ui.widget.NotesEditText;
import me.ele.naivetoast.NaiveToast;

public class EccEditDialog extends BottomSheetDialog {

    /**
     * When non-null, every guarded method in this class delegates to this hook and returns its
     * result; the anonymous listeners below each hold their own separate hook.
     */
    public static transient volatile IpChange $ipChange;
    public ImageView clearButton;
    public TextView confirmButton;
    /**
     * Assigned only in bind(); the text watcher and submit() dereference it, so bind() must run
     * before the user types or confirms.
     */
    public InputDialogData inputModel;
    public NotesEditText inputView;
    /**
     * May stay null, in which case submit() still dismisses but reports the text nowhere.
     */
    private InputCallback callback;
    private ActivityUtils keyboardHelper;
    public TextView titleView;

    static {
        ReportUtil.addClassCallTime(-1682958909);
    }

    public interface InputCallback {
        void onResult(String str);
    }

    public EccEditDialog(Context context) {
        // inputView must be looked up before the three init calls, since each of them uses it.
        super(context, 2131820761);
        setContentView(2131493396);
        View designBottomSheet = findViewById(2131297516);
        // The sheet container is made transparent and marked not hideable, so the layout's own
        // background shows and the sheet cannot be dragged shut; if the container is absent, both
        // steps are skipped.
        if (designBottomSheet != null) {
            designBottomSheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(designBottomSheet);
            if (sheetBehavior != null) {
                sheetBehavior.setHideable(false);
            }
        }
        this.titleView = (TextView) findViewById(2131301778);
        this.inputView = (NotesEditText) findViewById(2131297699);
        initKeyboard();
        initTextWatcher();
        initEditorAction();
        this.confirmButton = (TextView) findViewById(2131296889);
        this.confirmButton.setOnClickListener(this::onConfirmClick);
        this.clearButton = (ImageView) findViewById(2131298593);
        this.clearButton.setOnClickListener(this::onClearClick);
        findViewById(2131297573).setOnClickListener(this::onCloseClick);
    }

    public final void onConfirmClick(View v) {
        submit();
    }

    public final void onClearClick(View v) {
        // Emptying the field fires onTextChanged, which in phone mode also hides the clear button.
        this.inputView.setText("");
    }

    public final void onCloseClick(View v) {
        // Closing discards the text without invoking the callback.
        DialogUtils.safeDismiss(this);
    }

    /**
     * Copies title, hint, max length, prefill and button text into the views, then picks
     * single-line or five-line layout by input type; a null input type throws NullPointerException
     * at the string switch.
     */
    public void bind(@NonNull InputDialogData data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.inputModel = data;
            this.titleView.setText(data.getTitle());
            this.inputView.setHint(data.getHint());
            this.inputView.setMaxLength(data.getLimitCount());
            // Prefill is applied only when non-empty, with the cursor placed after it so typing
            // continues at the end.
            if (StringUtils2.isNotEmpty(data.getCurrentContent())) {
                this.inputView.setText(data.getCurrentContent());
                this.inputView.setSelection(data.getCurrentContent().length());
            }
            this.inputView.setInputType(toInputType(data.getInputType()));
            this.confirmButton.setText(data.getComfirmButtonText());
            switch (data.getInputType()) {
                case "phone":
                case "number":
                    // Phone and number modes use a single line without live text drawing, and show
                    // the clear button only when prefilled text exists.
                    this.inputView.setMinLines(1);
                    this.inputView.setDrawLiveText(false);
                    if (StringUtils2.isNotEmpty(data.getCurrentContent())) {
                        this.clearButton.setVisibility(0);
                    }
                    break;
                case "text":
                    // Text mode allows five lines, turns live text drawing on and always hides the
                    // clear button.
                    this.inputView.setMinLines(5);
                    this.inputView.setDrawLiveText(true);
                    this.clearButton.setVisibility(8);
                    break;
                default:
                    break;
            }
        } else {
            ipChange.ipc$dispatch("a.(Lme/ele/echeckout/biz/batchorder/biz/input/e;)V", new Object[]{this, data});
        }
    }

    /**
     * Maps the mode string to an Android InputType value: "number" gives 2 (TYPE_CLASS_NUMBER),
     * "phone" gives 3 (TYPE_CLASS_PHONE), and any other string gives 131073, which is
     * TYPE_CLASS_TEXT (1) plus the multi-line flag (0x20000).
     */
    private int toInputType(String inputType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("a.(Ljava/lang/String;)I", new Object[]{this, inputType})).intValue();
        }
        switch (inputType) {
            case "number":
                return 2;
            case "phone":
                return 3;
            default:
                // multi-line text
                return 131073;
        }
    }

    private void initTextWatcher() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.inputView.addTextChangedListener(new TextWatcher() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }

                @Override // android.text.TextWatcher
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Phone mode only toggles the clear button (8 is GONE, 0 is VISIBLE).
                        // Other modes toast "limit is N characters" once the text is longer than
                        // the limit; for example, limit 50 with 51 characters shows the toast with
                        // 50.
                        if ("phone".equals(EccEditDialog.this.inputModel.getInputType())) {
                            EccEditDialog.this.clearButton.setVisibility(s.length() == 0 ? 8 : 0);
                        } else if (s.length() > EccEditDialog.this.inputModel.getLimitCount()) {
                            NaiveToast.makeText(EccEditDialog.this.getContext(), "上限" + EccEditDialog.this.inputModel.getLimitCount() + "字哦", 1500).show();
                        }
                        return;
                    }
                    Object[] objArr = {this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)};
                    ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", objArr);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, s});
                }
            });
        } else {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    private void initEditorAction() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        boolean handled = false;
                        // Action id 6 is IME_ACTION_DONE; it confirms like the button and returns
                        // true so the keyboard event counts as handled, while every other action
                        // returns false.
                        if (actionId == 6) {
                            EccEditDialog.this.confirm();
                            handled = true;
                        }
                        return handled;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("onEditorAction.(Landroid/widget/TextView;ILandroid/view/KeyEvent;)Z", new Object[]{this, v, Integer.valueOf(actionId), event})).booleanValue();
                }
            });
        } else {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        }
    }

    private void initKeyboard() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The soft keyboard is requested as soon as the dialog is built. The cursor move is
            // posted 250 ms later so it runs after layout and after any prefill from bind(), which
            // normally follows construction.
            this.keyboardHelper = ActivityUtils.from(getContext());
            this.keyboardHelper.showSoftInput(this.inputView);
            this.inputView.postDelayed(this::moveCursorToEnd, 250);
            return;
        }
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
    }

    public final void moveCursorToEnd() {
        // Places the cursor after the last character; with empty text this selects position 0.
        this.inputView.setSelection(this.inputView.getText().length());
    }

    private void confirm() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            submit();
        } else {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
        }
    }

    private void submit() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Non-phone modes always pass; phone mode passes only if isValidPhone accepts the
            // text. A pass reports the text to the callback and dismisses; a failure keeps the
            // dialog open and toasts "please enter a correct phone number".
            if (!"phone".equals(this.inputModel.getInputType()) || isValidPhone(this.inputView.getText().toString())) {
                InputCallback inputCallback = this.callback;
                if (inputCallback != null) {
                    inputCallback.onResult(this.inputView.getText().toString());
                }
                dismiss();
                return;
            }
            NaiveToast.makeText(getContext(), "请输入正确的手机号", 1500).show();
        } else {
            ipChange.ipc$dispatch("f.()V", new Object[]{this});
        }
    }

    // Empty input is accepted; otherwise 11 digits starting with '1'.
    private static boolean isValidPhone(@NonNull String phone) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("b.(Ljava/lang/String;)Z", new Object[]{phone})).booleanValue();
        } else if (phone.isEmpty()) {
            return true;
        } else if ('1' != phone.charAt(0)) {
            return false;
        } else {
            // Example: "12345678901" has 11 characters, all digits, and starts with '1', so it is
            // accepted; "1234567890" fails the length test, and "1234567890a" fails in the digit
            // loop.
            int size = phone.length();
            if (11 != size) {
                return false;
            }
            // The first character was already checked, but the loop rechecks every position,
            // including index 0, for a digit.
            for (int i = 0; i < size; i++) {
                if (!Character.isDigit(phone.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces any earlier callback; it only needs to be set before the user confirms, because
     * submit() reads it at that moment.
     */
    public void setCallback(InputCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.callback = callback;
        } else {
            ipChange.ipc$dispatch("a.(Lme/ele/echeckout/biz/batchorder/biz/input/EccEditDialog$a;)V", new Object[]{this, callback});
        }
    }
}
