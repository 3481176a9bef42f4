/*
 * Shows a bottom-sheet editor whose title, hint, length limit, starting text, input type and
 * confirm label come from an InputPopupConfig given to bindConfig. bindConfig has to run before
 * the user edits or confirms, because confirm and the text watcher both read inputConfig. The
 * constructor inflates the layout, holds the sheet open and wires the keyboard, the text watcher,
 * the IME Done key and the button handlers. The Done key and the confirm button both lead to
 * confirm, which checks the text, hands it to the EditConfirmListener and then dismisses. When the
 * config has a complete AI block, a local broadcast receiver fills generated text into the field,
 * and the field's bottom drawable opens a scheme that carries the current text.
 */
package me.ele.echeckout.ultronage.subpage.inputpopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.echeckout.ultronage.ui.NotesEditText;
import me.ele.echeckout.ultronage.utils.ToastLogUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.scheme.SchemeRequest;

public class EccEditDialog extends BottomSheetDialog {
    /**
     * Every method below starts the same way. When AndroidInstantRuntime.support accepts the
     * method's id, the receiver and arguments go to ipc$dispatch, and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private SoftKeyboardHelper keyboardHelper;
    private EditConfirmListener editConfirmListener;
    TextView titleView;
    NotesEditText editText;
    TextView confirmButton;
    ImageView clearButton;
    /**
     * Stays null until bindConfig runs; confirm and onTextChanged read it.
     */
    InputPopupConfig inputConfig;
    /**
     * aiTag comes from the AI config and filters the broadcasts. aiBlessing is set only by the
     * receiver, and when it is non-empty confirm sends JSON instead of plain text.
     */
    private String aiTag, aiBlessing;
    /**
     * Created only when the AI config has a scheme, a tag and params; otherwise it stays null.
     */
    private BroadcastReceiver aiReceiver;

    public EccEditDialog(Context context) {
        super(context, R.style.EpayBottomSheetEditAdjustResize);
        setContentView(R.layout.ecc_dialog_edit);
        // design_bottom_sheet is the container view of the material bottom sheet. Making it
        // transparent lets the inflated layout's own background show.
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if (behavior != null) {
                // A peek height equal to the screen height opens the sheet fully, and turning off
                // hideable stops a downward drag from hiding it.
                behavior.setPeekHeight(ScreenUtil2.getScreenHeight());
                behavior.setHideable(false);
            }
        }

        titleView = findViewById(R.id.tv_title);
        editText = findViewById(R.id.editable_note);

        // These three helpers use editText, so they must come after it is looked up. They run
        // before bindConfig, so inputConfig is still null here.
        setupKeyboard();
        setupTextWatcher();
        setupEditorAction();

        confirmButton = findViewById(R.id.btn_confirm);
        // The confirm button and the IME Done action both end in confirm.
        confirmButton.setOnClickListener(this::onConfirmClick);

        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this::onClearClick);

        findViewById(R.id.dismiss_dialog).setOnClickListener(this::onDismissClick);
    }

    private void onConfirmClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41814")) {
            ipChange.ipc$dispatch("41814", new Object[]{this, v});
            return;
        }
        confirm();
    }

    private void onClearClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41815")) {
            ipChange.ipc$dispatch("41815", new Object[]{this, v});
            return;
        }
        // Clearing goes through setText, so the text watcher runs and, for phone input, hides the
        // clear button.
        editText.setText("");
    }

    private void onDismissClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41816")) {
            ipChange.ipc$dispatch("41816", new Object[]{this, v});
            return;
        }
        DialogDisplayer.dismissDialog(this);
    }

    public void bindConfig(@NonNull InputPopupConfig inputConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41823")) {
            ipChange.ipc$dispatch("41823", new Object[]{this, inputConfig});
            return;
        }
        this.inputConfig = inputConfig;
        titleView.setText(inputConfig.getTitle());
        editText.setHint(inputConfig.getHint());
        // The limit set here is the same number that onTextChanged compares against when it shows
        // its toast.
        editText.setMaxLength(inputConfig.getLimitCount());

        // Starting text is applied only when it is non-empty, and the cursor goes after its last
        // character.
        if (StringUtils2.isNotEmpty(inputConfig.getCurrentContent())) {
            editText.setText(inputConfig.getCurrentContent());
            editText.setSelection(inputConfig.getCurrentContent().length());
        }

        // The AI block is read for a scheme, an imageHash for the drawable, a tag to match
        // broadcasts, a params object and an optional tracking map.
        if (inputConfig.getAiConfig() != null) {
            String scheme = inputConfig.getAiConfig().getString("scheme");
            String imageHash = inputConfig.getAiConfig().getString("imageHash");
            aiTag = inputConfig.getAiConfig().getString("tag");
            JSONObject params = inputConfig.getAiConfig().getJSONObject("params");
            JSONObject utTrackMap = inputConfig.getAiConfig().getJSONObject("utTrackMap");
            // If the tracking map is present, an exposure event is logged at once from its
            // writeClick entry, using that entry's bizParams and spm_c/spm_d. The same entry is
            // used again for the click event in onBottomDrawableClick.
            if (utTrackMap != null) {
                JSONObject jsonObject = utTrackMap.getJSONObject("writeClick");
                JSONObject bizParams = jsonObject.getJSONObject("bizParams");
                // The anonymous HashMap subclass copies every bizParams entry into a fresh map
                // through putAll in its initializer.
                UTTrackerUtil.trackExpo("", new HashMap() {{
                    putAll(bizParams);
                }}, new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42235")) {
                            return (String) ipChange.ipc$dispatch("42235", new Object[]{this});
                        }
                        return jsonObject.getString("spm_c");
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42245")) {
                            return (String) ipChange.ipc$dispatch("42245", new Object[]{this});
                        }
                        return jsonObject.getString("spm_d");
                    }
                });
            }

            // The receiver and the drawable click are wired only if all three of scheme, tag and
            // params are present. If any one is missing, the AI block only affects tracking.
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(aiTag) && params != null) {

                aiReceiver = new BroadcastReceiver() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41826")) {
                            ipChange.ipc$dispatch("41826", new Object[]{this, context, intent});
                            return;
                        }
                        // fill in the text generated for this tag
                        if (intent.getSerializableExtra("params") != null) {
                            // The params extra must be a HashMap. Inside it, tag must equal aiTag
                            // and actionType must be "text". For example, a map with tag equal to
                            // aiTag, actionType "text" and text "hello" replaces the field with
                            // "hello" and moves the cursor to its end. A map with another
                            // actionType or tag is ignored.
                            Serializable parmasHashMap = intent.getSerializableExtra("params");
                            if (parmasHashMap instanceof HashMap) {
                                HashMap ret = (HashMap) parmasHashMap;
                                if (ret != null) {
                                    String tag = (String) ret.get("tag");
                                    String actionType = (String) ret.get("actionType");
                                    if (aiTag.equals(tag) && "text".equals(actionType)) {
                                        aiBlessing = (String) ret.get("text");
                                        editText.setText(aiBlessing);
                                        editText.setSelection(editText.getText().length());
                                    }
                                }
                            }
                        }
                    }
                };

                // Registration is done through LocalBroadcastManager, so only broadcasts sent
                // through the same manager in this process with this action reach the receiver.
                // dismiss unregisters it.
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(aiReceiver, new IntentFilter("waimai_ai_generate_notification"));
                // imageHash and the click listener are given to NotesEditText. The lambda captures
                // params, scheme and utTrackMap from this bindConfig call.
                editText.setBottomCompoundDrawableClickListener(imageHash, (view) -> {
                    onBottomDrawableClick(params, scheme, utTrackMap, view);
                });
            }
        }

        // Unknown type strings fall back to multi-line text in toInputTypeFlags.
        editText.setInputType(toInputTypeFlags(this.inputConfig.getInputType()));
        confirmButton.setText(inputConfig.getComfirmButtonText());
        ViewGroup.LayoutParams lay = editText.getLayoutParams();
        // "phone" and "number" get a wrap-content field with bottom padding equal to the top
        // padding and no live text. "text" gets a fixed 93dp field with 24dp bottom padding and no
        // clear button. Any other string leaves layout, padding and the clear button as they were.
        switch (inputConfig.getInputType()) {
            case "phone":
            case "number": {
                if (lay != null) {
                    lay.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    editText.setLayoutParams(lay);
                }
                editText.setDrawLiveText(false);
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingTop());

                // The clear button starts visible only when there is preset content. After that,
                // only phone input toggles it, in onTextChanged.
                if (StringUtils2.isNotEmpty(inputConfig.getCurrentContent())) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            break;
            case "text": {
                if (lay != null) {
                    lay.height = ScreenUtil2.dpToPx(93F);
                    editText.setLayoutParams(lay);
                }
                editText.setDrawLiveText(true);
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), ScreenUtil2.dpToPx(24F));

                clearButton.setVisibility(View.GONE);
            }
            break;
        }

        // A page exposure event is logged only when the config's tracking map has a "page" entry.
        // Its bizParams and spm_c/spm_d are taken from that entry.
        if (this.inputConfig.getUtTrackMap() != null) {
            JSONObject utTrackMap = this.inputConfig.getUtTrackMap();
            if (utTrackMap.containsKey("page")) {
                JSONObject jsonObject = utTrackMap.getJSONObject("page");
                JSONObject bizParams = jsonObject.getJSONObject("bizParams");
                UTTrackerUtil.trackExpo("", new HashMap() {{
                    putAll(bizParams);
                }}, new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42170")) {
                            return (String) ipChange.ipc$dispatch("42170", new Object[]{this});
                        }
                        return jsonObject.getString("spm_c");
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42182")) {
                            return (String) ipChange.ipc$dispatch("42182", new Object[]{this});
                        }
                        return jsonObject.getString("spm_d");
                    }
                });
            }
        }
    }

    private void onBottomDrawableClick(JSONObject params, String scheme, JSONObject utTrackMap, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41818")) {
            ipChange.ipc$dispatch("41818", new Object[]{this, params, scheme, utTrackMap, view});
            return;
        }
        // 隐藏软键盘
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // pass the current text to the scheme as encoded params and open it
        params.put("text", editText.getText().toString());
        // The scheme is a plain prefix, and the URL-encoded JSON is appended right after it, so
        // the scheme string must end where the value should begin. For example, params {"a":1}
        // with text "hi" becomes {"a":1,"text":"hi"}, and its encoded form is appended. The put
        // changes the params object held in the config, so "text" is overwritten on each click.
        StringBuilder sb = new StringBuilder(scheme);
        try {
            sb.append(URLEncoder.encode(params.toJSONString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new RuntimeException(e);
        }

        SchemeRequest.SchemeRequestBuilder request = SchemeRequest.createFromString(getContext(), sb.toString());
        request.start();

        // The click event uses the same writeClick entry as the exposure event logged in
        // bindConfig.
        if (utTrackMap != null) {
            JSONObject jsonObject = utTrackMap.getJSONObject("writeClick");
            JSONObject bizParams = jsonObject.getJSONObject("bizParams");
            UTTrackerUtil.trackClick("", new HashMap() {{
                putAll(bizParams);
            }}, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42145")) {
                        return (String) ipChange.ipc$dispatch("42145", new Object[]{this});
                    }
                    return jsonObject.getString("spm_c");
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42152")) {
                        return (String) ipChange.ipc$dispatch("42152", new Object[]{this});
                    }
                    return jsonObject.getString("spm_d");
                }
            });
        }
    }

    private int toInputTypeFlags(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41810")) {
            return (Integer) ipChange.ipc$dispatch("41810", new Object[]{this, type});
        } else {
            // Maps the config's type string to InputType flags. "number" and "phone" get their
            // single-class flags, and any other value gets multi-line text.
            switch (type) {
                case "number":
                    return InputType.TYPE_CLASS_NUMBER;
                case "phone":
                    return InputType.TYPE_CLASS_PHONE;
                case "text":
                default:
                    return InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
        }
    }

    private void setupTextWatcher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41822")) {
            ipChange.ipc$dispatch("41822", new Object[]{this});
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41835")) {
                    ipChange.ipc$dispatch("41835", new Object[]{this, s, start, count, after});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41839")) {
                    ipChange.ipc$dispatch("41839", new Object[]{this, s, start, before, count});
                    return;
                }
                // Only phone input toggles the clear button as the user types. It is hidden when
                // the field becomes empty and shown otherwise.
                if ("phone".equals(inputConfig.getInputType())) {
                    clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                }

                // The toast appears only when the length goes past the configured limit. With a
                // limit of 50, it shows at 51 characters, and the throttled helper keeps repeated
                // edits from stacking toasts.
                if (s.length() > inputConfig.getLimitCount()) {
                    ToastLogUtil.showThrottledToast(getContext(), "上限" + inputConfig.getLimitCount() + "字哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41833")) {
                    ipChange.ipc$dispatch("41833", new Object[]{this, s});
                }
            }
        });
    }

    private void setupEditorAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41819")) {
            ipChange.ipc$dispatch("41819", new Object[]{this});
            return;
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42260")) {
                    return (Boolean) ipChange.ipc$dispatch("42260", new Object[]{this, textView, Integer.valueOf(actionId), keyEvent});
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onEditorDone();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupKeyboard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41821")) {
            ipChange.ipc$dispatch("41821", new Object[]{this});
            return;
        }
        // The keyboard is requested while the dialog is still being built.
        keyboardHelper = SoftKeyboardHelper.getInstance(getContext());
        keyboardHelper.showKeyboard(editText);
        // Posting the cursor move 250 ms later means it runs after the constructor has returned.
        // The cursor then goes after whatever text the field holds at that time.
        editText.postDelayed(this::moveCursorToEnd, 250);
    }

    private void moveCursorToEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41817")) {
            ipChange.ipc$dispatch("41817", new Object[]{this});
        } else {
            editText.setSelection(editText.getText().length());
        }
    }

    private void onEditorDone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41812")) {
            ipChange.ipc$dispatch("41812", new Object[]{this});
        } else {
            confirm();
        }
    }

    private void confirm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41811")) {
            ipChange.ipc$dispatch("41811", new Object[]{this});
            return;
        }
        // Checks run in order. First, empty text is refused unless the config allows empty input,
        // with a phone-specific or general message. Second, phone input must pass isValidPhone.
        // Either failure shows a 1.5-second toast and keeps the dialog open.
        if (!inputConfig.isAllowEmpty() && StringUtils2.isEmpty(editText.getText().toString())) {
            String toastStr = "phone".equals(inputConfig.getInputType()) ? "请输入正确的手机号" : "请输入正确的内容";
            NaiveToast.makeText(getContext(), toastStr, 1500).show();
            return;
        } else if ("phone".equals(inputConfig.getInputType()) && !isValidPhone(editText.getText().toString())) {
            NaiveToast.makeText(getContext(), "请输入正确的手机号", 1500).show();
            return;
        }
        if (editConfirmListener != null) {
            // Once a generated text has arrived, the listener gets a JSON string. In it, greeting
            // is the field's current text, possibly edited, and aiBlessing is the last generated
            // text. Otherwise the listener gets the raw field text.
            if (!TextUtils.isEmpty(aiBlessing)) {
                editConfirmListener.onEditConfirm(new JSONObject() {{
                    put("greeting", editText.getText().toString());
                    put("aiBlessing", aiBlessing);
                }}.toJSONString());
            } else {
                editConfirmListener.onEditConfirm(editText.getText().toString());
            }
        }
        // The dialog is dismissed after a successful check even when no listener is set.
        dismiss();
    }

    /**
     * A phone number is accepted only when it is exactly 11 digits starting with '1'. For example,
     * "13800000000" passes, "23800000000" fails on the first character, "1380000000" fails on
     * length, and "1380000000a" fails the digit loop.
     */
    private static boolean isValidPhone(@NonNull String phone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41824")) {
            return (Boolean) ipChange.ipc$dispatch("41824", new Object[]{phone});
        } else if (phone.isEmpty()) {
            return true;
        } else if ('1' != phone.charAt(0)) {
            return false;
        }
        int length = phone.length();
        if (11 != length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(phone.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public void setEditConfirmListener(EditConfirmListener editConfirmListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41820")) {
            ipChange.ipc$dispatch("41820", new Object[]{this, editConfirmListener});
        } else {
            this.editConfirmListener = editConfirmListener;
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41813")) {
            ipChange.ipc$dispatch("41813", new Object[]{this});
            return;
        }
        super.dismiss();
        // Unregistering comes after super.dismiss, so the generated-text receiver stops once the
        // dialog is closed. The same path runs for confirm and the dismiss control.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(aiReceiver);
    }

    /**
     * Called once per successful confirm, with either the plain field text or the
     * greeting/aiBlessing JSON string.
     */
    public interface EditConfirmListener {
        void onEditConfirm(String content);
    }
}
