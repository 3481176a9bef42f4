/*
 * Renders a page's input element as a native Android text field and reports what happens in it
 * back to the page as events. Property sets arrive through onCreate, getView, onReceivedRender and
 * onReceivedMessage. Each pass through parseParam overwrites the fields it reads, and initEditText
 * then pushes those fields onto the TBEditText. Focus and blur messages, or a click, move keyboard
 * focus, show or hide the soft keyboard, and then emit focus or blur events that carry the current
 * text. onTextChanged turns edits into keydown, keyup, input and linechange events. The field is
 * built only in getView, so initEditText, handleFocus and handleBlur return early while it is
 * null.
 */
package com.alibaba.triver.triver_render.view.input;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.view.TBEditText;

import java.util.Map;

/**
 * Input 组件的 Embed 实现
 */

public class TriverEmbedInput extends BaseEmbedView implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Returned by getType and written into the "type" field of every event payload.
     */
    public static final String TYPE = "input";
    public static final String TAG = "InputEmbed";

    /**
     * Key under which the page passes the confirm type. Both parseParam overloads fall back to
     * "done" when it is absent.
     */
    private static final String TEXT_RETURN_TYPE = "returnType";

    /**
     * Created only in getView, and stays null until then.
     */
    private TBEditText editText;
    /**
     * Last line count sent to the page. onTextChanged emits linechange only when the field's
     * current count differs from this value, then stores the new count.
     */
    private int textLineCount = 1;
    /**
     * Captured in onCreate. getView builds no field while it is null, and handleFocus uses it to
     * reach the input method service.
     */
    private Context context;

    /**
     * Only the JSONObject overload of parseParam assigns this, so a Map-only parse keeps the
     * previous value, initially "text".
     */
    private String keyboard = "text";
    private String value;
    private String name;
    private String inputType;
    private boolean password;
    /**
     * Becomes the single LengthFilter installed in initEditText, with 140 as the fallback.
     */
    private int maxLength = 140;
    private boolean disable;
    /**
     * Starts true, but every parse sets it to false unless the parameter is exactly "true" in any
     * case.
     */
    private boolean focus = true;
    private String placeHolder;
    private String placeHolderColor;
    private String fontSize;
    private String placeHolderSize;
    private String placeHolderStyle;
    private String placeHolderClass;
    private String confirmType = "done";
    private boolean confirmHold = false;
    private String backgroundColor;
    private String color;
    /**
     * A cursor of 0 and selection bounds of -1 mean "not set". They are applied only in
     * handleFocus.
     */
    private int cursor = 0;
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private boolean randomNumber = false;
    private boolean controlled = false;

    @Override
    public void onCreate(Map<String, String> params) {
        // The superclass runs first so that mOuterApp is available when the context is read.
        super.onCreate(params);
        if (mOuterApp != null && mOuterApp.getAppContext() != null) {
            context = mOuterApp.getAppContext().getContext();
        }
        parseParam(params);
    }

    /**
     * 创建render对应的view
     */
    @Override
    public View getView(int width, int height, String u, String ss, Map<String, String> params) {
        log(params.toString());

        // Parsing again here replaces everything taken from the creation params with the values
        // passed to getView.
        parseParam(params);

        if (context != null) {
            editText = new TBEditText(context);
            // Width and height are applied before initEditText configures type, text and colours.
            editText.setWidth(width);
            editText.setHeight(height);
            initEditText();
            return editText;
        } else {
            return null;
        }

    }

    private void initEditText() {
        if (editText == null) {
            return;
        }

        // With the padding removed, the text fills the full width and height given by getView.
        editText.setPadding(0, 0, 0, 0);
        editText.setMaxLines(1);
        // Input type and key listener are applied before the text is set. The password flag takes
        // priority over the keyboard setting.
        changeInputType();
        editText.setText(value);
        editText.setHint(placeHolder);
        // A disabled field also drops its click listener, so onClick can no longer trigger
        // handleFocus.
        if (disable) {
            editText.setEnabled(false);
            editText.setOnClickListener(null);
        } else {
            editText.setEnabled(true);
            editText.setOnClickListener(this);
        }

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // With focus false the field cannot take focus by itself; only handleFocus turns
        // focusability back on.
        editText.setFocusable(focus);
        changeColor();
        changeSize();
        changeConfirmType();
        // Clears focus whenever TBEditText reports the keyboard hidden, so the caret does not stay
        // after dismissal. Each initEditText call installs a fresh listener.
        editText.setKeyBordHideListener(new TBEditText.OnKeyBordHideListener() {
            @Override
            public void onKeyBordHide() {
                editText.clearFocus();
            }
        });
    }

    /**
     * Maps the confirm type to an IME action only for fields whose type is "text", ignoring case.
     * The Map overload defaults the type to an empty string, so after a Map-only parse nothing is
     * set. Unknown confirm types leave the previous IME options unchanged.
     */
    private void changeConfirmType() {
        if (confirmType == null) {
            return;
        }
        if (!"text".equalsIgnoreCase(inputType)) {
            return;
        }
        switch (confirmType) {
            case "send":
                editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                break;
            case "search":
                editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "next":
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
            case "go":
                editText.setImeOptions(EditorInfo.IME_ACTION_GO);
                break;
            case "done":
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                break;
        }
    }

    /**
     * Only the text size is applied, in sp; for example, "16px" gives 16sp.
     */
    private void changeSize() {

        float inputFontSize = parseFontSize(fontSize);

        float placeHolderFontSize = parseFontSize(placeHolderSize);

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, inputFontSize);

    }

    /**
     * A colour that is missing or cannot be parsed falls back to a white background with black
     * hint and text.
     */
    private void changeColor() {
        int backgroundColorValue = parseColor(backgroundColor, Color.rgb(255, 255, 255));

        int placeHolderColorValue = parseColor(placeHolderColor, Color.rgb(0, 0, 0));

        int textColor = parseColor(color, Color.rgb(0, 0, 0));

        editText.setHintTextColor(placeHolderColorValue);

        editText.setTextColor(textColor);

        editText.setBackgroundColor(backgroundColorValue);
    }

    /**
     * Only positions strictly inside the text are applied. For "hello" (length 5), a cursor of 3
     * puts the caret between "hel" and "lo", while 0 or 5 are ignored.
     */
    private void changeCursor() {
        if (cursor > 0 && cursor < editText.getText().length()) {
            editText.setSelection(cursor);
        }
    }

    /**
     * Both bounds must be set and less than the text length. For "hello", 1 and 4 select "ell",
     * but an end of 5 is rejected.
     */
    private void changeSelectionStartEnd() {
        if (selectionStart != -1 && selectionStart < editText.getText().length()) {
            if (selectionEnd != -1 && selectionEnd < editText.getText().length()) {
                editText.setSelection(selectionStart, selectionEnd);
            }
        }
    }

    private void changeInputType() {
        if (password) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            // An empty keyboard value returns without touching the input type, keeping whatever
            // was set before. Unlisted values fall through the switch the same way.
            if (TextUtils.isEmpty(keyboard)) {
                return;
            }

            switch (keyboard) {

                case "text":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "number":
                case "numberpad":
                case "digit":
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // The number keyboards request the numeric class and a 12-key raw type, and
                    // then accept only digits and '.'.
                    editText.setRawInputType(Configuration.KEYBOARD_12KEY);
                    editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                    break;
                case "idcard":
                case "idcardpad":
                    // Accepts digits plus X or x. Because the listener reports TYPE_CLASS_TEXT,
                    // TextView adopts that as the field's input type.
                    editText.setKeyListener(new NumberKeyListener() {
                        @Override
                        protected char[] getAcceptedChars() {
                            return "0123456789Xx".toCharArray();
                        }

                        @Override
                        public int getInputType() {
                            return InputType.TYPE_CLASS_TEXT;
                        }
                    });
                    break;
            }
        }

    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {

        log("action is " + action);

        // An empty action returns without answering the callback.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Parsing comes before the action, so cursor and selection values sent with "focus" are in
        // place when handleFocus applies them. The other parsed fields are not pushed to the view
        // here.
        parseParam(params);
        if (action.equalsIgnoreCase("focus")) {
            handleFocus();
        } else if (action.equalsIgnoreCase("blur")) {
            handleBlur(false);
        }

        // Any non-empty action, including an unrecognised one, is answered with success "true".
        JSONObject result = new JSONObject();
        result.put("success", "true");
        callback.sendJSONResponse(result);
    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        log("onReceiveRender : " + params);
        // A render resets every field, using defaults for missing keys, and then reapplies all of
        // them to the view through initEditText.
        parseParam(params);
        initEditText();
    }

    /**
     * Builds the payload from the key data, the current text, the view id and TYPE. An empty type
     * sends nothing, and the embed callback's response is discarded. Reading the text requires
     * editText to exist.
     */
    public void sendEvent(String type, int keyCode, String strKey, String data) {

        if (TextUtils.isEmpty(type)) {
            return;
        }

        JSONObject eventMap = new JSONObject();
        eventMap.put("keyCode", keyCode);
        eventMap.put("strKey", strKey);
        eventMap.put("extData", data);
        eventMap.put("value", editText.getText().toString());
        eventMap.put("element", mViewId);
        eventMap.put("type", TYPE);

        super.sendEvent(type, eventMap, new IEmbedCallback() {
            @Override
            public void onResponse(JSONObject data) {
                // response is ignored
            }
        });
    }

    @Override
    public void onWebViewResume() {
        log("Resume");
    }

    @Override
    public void onWebViewPause() {
        log("Pause");
    }

    @Override
    public void onAttachedToWebView() {
        log("attached");
    }

    @Override
    public void onDetachedToWebView() {
        log("detached");
    }

    /**
     * Every message, routine ones included, goes out at error level under TAG.
     */
    private void log(String log) {
        RVLogger.e(TAG, log);
    }

    /**
     * Map variant. It differs from the JSON variant in leaving keyboard untouched and in its
     * defaults: the placeholder defaults to "text" and the type to "". Each boolean is true only
     * when its string equals "true" in any case.
     */
    private void parseParam(Map<String, String> params) {

        if (params == null) {
            return;
        }

        value = params.containsKey("value") ? params.get("value") : "";
        name = params.containsKey("name") ? params.get("name") : "";
        inputType = params.containsKey("type") ? params.get("type") : "";

        placeHolder = params.containsKey("placeHolderValue") ? params.get("placeHolderValue") : "text";
        placeHolderStyle = params.containsKey("placeHolderStyle") ? params.get("placeHolderStyle") : "";
        placeHolderClass = params.containsKey("placeHolderClass") ? params.get("placeHolderClass") : "";
        confirmType = params.containsKey(TEXT_RETURN_TYPE) ? params.get(TEXT_RETURN_TYPE) : "done";
        placeHolderColor = params.containsKey("placeHolderColor") ? params.get("placeHolderColor") : "";
        color = params.containsKey("color") ? params.get("color") : "";
        backgroundColor = params.containsKey("backgroundColor") ? params.get("backgroundColor") : "";
        fontSize = params.containsKey("fontSize") ? params.get("fontSize") : "";
        placeHolderSize = params.containsKey("placeHolderSize") ? params.get("placeHolderSize") : "";

        password = params.containsKey("password") && params.get("password").equalsIgnoreCase("true");
        disable = params.containsKey("disabled") && params.get("disabled").equalsIgnoreCase("true");
        focus = params.containsKey("focus") && params.get("focus").equalsIgnoreCase("true");
        confirmHold = params.containsKey("confirmHold") && params.get("confirmHold").equalsIgnoreCase("true");
        randomNumber = params.containsKey("randomNumber") && params.get("randomNumber").equalsIgnoreCase("true");
        controlled = params.containsKey("controlled") && params.get("controlled").equalsIgnoreCase("true");

        // Numeric values go through getIntDataSafely, so a bad value falls back to the same
        // default used when the key is absent.
        maxLength = params.containsKey("maxlength") ? getIntDataSafely(params, "maxlength", 140) : 140;
        cursor = params.containsKey("cursor") ? getIntDataSafely(params, "cursor", 0) : 0;
        selectionStart = params.containsKey("selectionStart") ? getIntDataSafely(params, "selectionStart", -1) : -1;
        selectionEnd = params.containsKey("selectionEnd") ? getIntDataSafely(params, "selectionEnd", -1) : -1;
    }

    /**
     * JSON variant. getString converts non-string values to text, so a boolean true and the string
     * "true" both enable a flag.
     */
    private void parseParam(JSONObject params) {

        if (params == null) {
            return;
        }

        keyboard = params.containsKey("keyboard") ? params.getString("keyboard") : "text";
        value = params.containsKey("value") ? params.getString("value") : "";
        name = params.containsKey("name") ? params.getString("name") : "";
        inputType = params.containsKey("type") ? params.getString("type") : "text";

        placeHolder = params.containsKey("placeHolderValue") ? params.getString("placeHolderValue") : "";
        placeHolderStyle = params.containsKey("placeHolderStyle") ? params.getString("placeHolderStyle") : "";
        placeHolderClass = params.containsKey("placeHolderClass") ? params.getString("placeHolderClass") : "";
        confirmType = params.containsKey(TEXT_RETURN_TYPE) ? params.getString(TEXT_RETURN_TYPE) : "done";
        placeHolderColor = params.containsKey("placeHolderColor") ? params.getString("placeHolderColor") : "";
        color = params.containsKey("color") ? params.getString("color") : "";
        backgroundColor = params.containsKey("backgroundColor") ? params.getString("backgroundColor") : "";
        fontSize = params.containsKey("fontSize") ? params.getString("fontSize") : "";
        placeHolderSize = params.containsKey("placeHolderSize") ? params.getString("placeHolderSize") : "";

        password = params.containsKey("password") && params.getString("password").equalsIgnoreCase("true");
        disable = params.containsKey("disabled") && params.getString("disabled").equalsIgnoreCase("true");
        focus = params.containsKey("focus") && params.getString("focus").equalsIgnoreCase("true");
        confirmHold = params.containsKey("confirmHold") && params.getString("confirmHold").equalsIgnoreCase("true");
        randomNumber = params.containsKey("randomNumber") && params.getString("randomNumber").equalsIgnoreCase("true");
        controlled = params.containsKey("controlled") && params.getString("controlled").equalsIgnoreCase("true");

        maxLength = params.containsKey("maxlength") ? getIntDataSafely(params, "maxlength", 140) : 140;
        cursor = params.containsKey("cursor") ? getIntDataSafely(params, "cursor", 0) : 0;
        selectionStart = params.containsKey("selectionStart") ? getIntDataSafely(params, "selectionStart", -1) : -1;
        selectionEnd = params.containsKey("selectionEnd") ? getIntDataSafely(params, "selectionEnd", -1) : -1;
    }

    /**
     * Parses in base 10, and any failure (missing value, "20px", overflow) is logged and yields
     * the default. For example, "20" gives 20, while "abc" for maxlength gives 140.
     */
    private int getIntDataSafely(Map<String, String> params, String name, int defaultNumber) {
        int number = defaultNumber;
        try {
            number = Integer.parseInt(params.get(name), 10);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return number;
    }

    private int getIntDataSafely(JSONObject params, String name, int defaultNumber) {
        int number = defaultNumber;
        try {
            number = Integer.parseInt(params.getString(name), 10);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return number;
    }

    /**
     * Drops the last two characters as a unit suffix. "16px" gives 16, "8px" gives 8, while "16"
     * (length 2) and unparseable input keep the default of 18.
     */
    private float parseFontSize(String size) {
        float sizeValue = 18;
        try {
            if (!TextUtils.isEmpty(size)) {
                if (size.length() > 2) {
                    String font = size.substring(0, size.length() - 2);
                    sizeValue = Float.parseFloat(font);
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return sizeValue;
    }

    /**
     * Understands only rgb(...) and rgba(...). Components are parsed as plain integers with no
     * trimming, so "rgb(255, 0, 0)" or an alpha of "0.5" throws and the default is returned.
     * "rgb(255,0,0)" gives opaque red.
     */
    private int parseColor(String backgroundColor, int defaultColor) {

        int retColor = defaultColor;

        try {
            //判断是否是 rgb 或者 rgba
            if (!TextUtils.isEmpty(backgroundColor)) {
                // rgba must be tested first because "rgba" also starts with "rgb".
                if (backgroundColor.startsWith("rgba")) {
                    int lIndex = backgroundColor.indexOf('(');
                    int rIndex = backgroundColor.lastIndexOf(')');
                    if (lIndex != -1 && rIndex != -1 && rIndex > lIndex) {
                        String[] rgba = backgroundColor.substring(lIndex + 1, rIndex).split(",");
                        if (rgba.length == 4) {
                            int r = Integer.parseInt(rgba[0]);
                            int g = Integer.parseInt(rgba[1]);
                            int b = Integer.parseInt(rgba[2]);
                            retColor = Color.argb(Integer.parseInt(rgba[3]), r, g, b);
                        }
                    }
                } else if (backgroundColor.startsWith("rgb")) {
                    int lIndex = backgroundColor.indexOf('(');
                    int rIndex = backgroundColor.lastIndexOf(')');
                    if (lIndex != -1 && rIndex != -1 && rIndex > lIndex) {
                        String[] rgb = backgroundColor.substring(lIndex + 1, rIndex).split(",");
                        if (rgb.length == 3) {
                            retColor = Color.rgb(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
                        }
                    }
                } else {
                    RVLogger.e(TAG, "Parse unsupported color string : " + backgroundColor);
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "Parse color exception happened : " + e.getMessage());
        }

        return retColor;
    }

    /**
     * Acts only when the field lacks focus, so a repeated focus message sends no second event. It
     * forces focusability even if focus was false, shows the keyboard, and then applies the cursor
     * followed by the selection, so a valid selection overrides the cursor.
     */
    private void handleFocus() {

        if (editText == null) {
            return;
        }

        if (!editText.hasFocus()) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            InputMethodManager inputManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);

            changeCursor();

            changeSelectionStartEnd();

            sendEvent("focus", 0, "0", "");
        }
    }

    /**
     * Acts only when the field holds focus. A failure while hiding the keyboard is logged, and the
     * blur event is still sent. strKey is "r" for a return-key blur and "0" otherwise, and the
     * shown callers pass false.
     */
    private void handleBlur(boolean isFromReturnKey) {
        if (editText == null) {
            return;
        }

        if (editText.hasFocus()) {
            editText.clearFocus();
            try {
                if(mOuterApp != null && mOuterApp.getAppContext() != null) {
                    InputMethodManager inputManager = (InputMethodManager) mOuterApp.getAppContext().getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            sendEvent("blur", 0, isFromReturnKey ? "r" : "0", "");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are registered only on enabled fields (see initEditText) and route into the same
        // path as a "focus" message.
        handleFocus();
    }

    /**
     * A count of 0 is treated as a deletion and reported with keyCode 46 and an empty key. A
     * single character sends keydown, keyup and input; for example, typing "a" at index 2 gives
     * strKey "a". A multi-character insertion such as pasting "abc" sends only input, with the
     * whole inserted text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            String text = s.toString();

            int keyCode = -1;
            String strKey = "";
            if (count == 0) {
                //delete
                keyCode = 46;
                strKey = "";
                sendEvent("keydown", keyCode, strKey, "");
                sendEvent("keyup", keyCode, strKey, "");
                sendEvent("input", keyCode, strKey, "");
            } else if (count == 1) {
                //input char
                strKey = String.valueOf(text.charAt(start));
                sendEvent("keydown", -1, strKey, "");
                sendEvent("keyup", -1, strKey, "");
                sendEvent("input", -1, strKey, "");
            } else if (count > 1) {
                strKey = text.substring(start, start + count);
                sendEvent("input", -1, strKey, "");
            }

            // The line change data travels as a JSON string in extData, giving the new count and
            // the pixel height. Its keyCode is 46 for deletions and -1 otherwise.
            if (editText != null && textLineCount != editText.getLineCount()) {
                JSONObject extData = new JSONObject();
                textLineCount = editText.getLineCount();
                extData.put("lineCount", textLineCount);
                extData.put("height", editText.getHeight());
                sendEvent("linechange", keyCode, strKey, extData.toString());
            }
        } catch (Exception e) {
            // Exceptions are logged rather than rethrown, so event failures never interrupt
            // editing.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions such as the IME confirm key to the default
        // handling.
        return false;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    @Override
    public void onRequestPermissionResult(int sessionId, String[] permissions, int[] grantResults) {

    }
}
