/*
 * Turns template attributes and styles into state for a multi-line text input, then pushes that
 * state onto a MistTextAreaView. Parsing comes first: each attribute or style key is looked up in
 * one of two static parser maps, and the matching parser writes a field on the node, using a
 * default for values it does not accept. When a view is requested, getView creates or reuses one,
 * sets padding, copies the stored fields onto it, then installs focus, text and IME listeners that
 * raise template events. Event names differ by context: AppX names in one case, hyphenated names
 * in the other. The node also measures itself for flex layout from its font size.
 */
package me.ele.component.mist.node.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.widget.EasyEditText;

/**
 * Mist node that renders a multi-line text input.
 */
public class TextAreaNode extends DisplayNode implements DisplayFlexNode.IMeasure {

  private static final String DIGITS_WITH_SPACE = "0123456789 ";
  private static final int DEFAULT_MAX_LENGTH = 140;
  private static final float DEFAULT_FONT_SIZE = 12.0f;
  /**
   * Static, so every instance shares it; each constructor overwrites it with its own density, so
   * the last node built decides the value.
   */
  private static float defaultFontSizePx;

  private String text;
  private int textColor = Color.BLACK;
  private Paint textPaint;
  /**
   * Font size in physical pixels, not density-independent units; applyProperties hands it to
   * setTextSize with COMPLEX_UNIT_PX.
   */
  private int fontSizePx;
  private String fontName;
  private int horizontalGravity = Gravity.LEFT;
  private int verticalGravity = Gravity.CENTER_VERTICAL;
  private String placeholder;
  private int placeholderColor = 0xFFCCCCCC;
  private boolean enabled = true;
  private int fontStyle = Typeface.NORMAL;

  private boolean auxFlag0 = false;
  private String auxText0;
  private String auxText1;
  private String clearButtonMode;
  private String auxText2;
  /**
   * Stays at 140 unless a maxlength or max-length value is given; MaxLengthParser falls back to
   * 140 for a negative or unusable value.
   */
  private int maxLength = DEFAULT_MAX_LENGTH;
  private boolean auxFlag1 = false;
  private boolean autoFocus = false;
  private KeyboardType keyboardType = KeyboardType.TEXT;
  private boolean password = false;
  private boolean phoneMode = false;
  private int imeOptions = EditorInfo.IME_NULL;
  private String imeActionLabel = null;
  /**
   * Set by the confirm-hold attribute and returned as-is by onEditorAction.
   */
  private boolean keyHandled = false;
  /**
   * Integer.MIN_VALUE marks "not set" for cursor and selection fields; the focus listener's check
   * that selectionStart is at least 0 rejects it.
   */
  private int cursorPosition = Integer.MIN_VALUE;
  private int selectionStart = Integer.MIN_VALUE;
  private int selectionEnd = Integer.MIN_VALUE;

  public TextAreaNode(MistContext mistContext) {
    super(mistContext, true);
    // With density 3 this gives 12 * 3 = 36 px, and fontSizePx starts at 36 until a font-size
    // style is parsed.
    defaultFontSizePx = DEFAULT_FONT_SIZE * density;
    fontSizePx = Math.round(defaultFontSizePx);
    // Registers this node as the measure callback, so flex layout sizes it through onMeasure
    // below.
    mFlexNode.setMeasureImpl(this);
  }

  private static final String EVENT_FOCUS = "on-focus";
  private static final String EVENT_BLUR = "on-blur";
  private static final String EVENT_CHANGE = "on-change";
  private static final String EVENT_SUBMIT = "on-submit";

  private static final String EVENT_END = "on-end";

  /**
   * Parsers for template attributes, reached through getExtendsAttributeParser. Tag and event
   * names declared further down can be used here because they are compile-time String constants,
   * which the language inlines regardless of declaration order. Keys mapped to
   * SkippedAttributeParser are accepted but ignored.
   */
  private static HashMap<String, AttributeParser<? extends DisplayNode>>
      NODE_ATTRIBUTE_PARSERS = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
    {
      put(EVENT_FOCUS, new NodeEventParser());
      put(EVENT_BLUR, new NodeEventParser());
      put(EVENT_CHANGE, new NodeEventParser());
      put(EVENT_SUBMIT, new NodeEventParser());
      put(EVENT_END, new NodeEventParser());
      put(EVENT_AX_FOCUS, new NodeEventParser());
      put(EVENT_AX_BLUR, new NodeEventParser());
      put(EVENT_AX_INPUT, new NodeEventParser());
      put(EVENT_AX_CONFIRM, new NodeEventParser());
      put(EVENT_AX_END, new NodeEventParser());
      put(TAG_AX_PLACEHOLDER, new PlaceholderParser());
      put(TAG_AX_VALUE, new TextParser());
      put(TAG_AX_TEXT, new TextParser());
      put(TAG_AX_PLACEHOLDER_STYLE, new PlaceholderStyleParser());
      put(TAG_AX_MAXLENGTH, new MaxLengthParser());
      put(TAG_AX_AUTOFOCUS, new AutoFocusParser());
      put(TAG_AX_TYPE, new InputTypeParser());
      put(TAG_AX_PASSWORD, new PasswordParser());
      put(TAG_AX_DISABLED, new DisabledParser());
      put(TAG_AX_CONFIRM, new ConfirmTypeParser());
      put(TAG_AX_HOLD_KEYBOARD, new ConfirmHoldParser());
      put(TAG_AX_CURSOR, new CursorParser());
      put(TAG_AX_SELECTION_START, new SelectionStartParser());
      put(TAG_AX_SELECTION_END, new SelectionEndParser());
      // name, class and placeholder-class are recognised so they are not treated as unknown, but
      // no field records them.
      put(TAG_AX_NAME, new AttributeParser.SkippedAttributeParser());
      put(TAG_CLASS, new AttributeParser.SkippedAttributeParser());
      put(TAG_AX_PLACEHOLDER_CLASS, new AttributeParser.SkippedAttributeParser());
      put(TAG_AX_PHONE, new PhoneParser());
      put(TAG_AX_CLEAR_BUTTON_MODE, new ClearButtonModeParser());
    }
  };

  private static final String TAG_AX_PLACEHOLDER = "placeholder";

  private static final String TAG_AX_TEXT = "text";
  private static final String TAG_AX_VALUE = "value";
  private static final String TAG_AX_PLACEHOLDER_STYLE = "placeholder-style";
  private static final String TAG_AX_MAXLENGTH = "maxlength";
  private static final String TAG_AX_AUTOFOCUS = "auto-focus";
  private static final String TAG_AX_TYPE = "_type";
  private static final String TAG_AX_PASSWORD = "password";
  private static final String TAG_AX_DISABLED = "disabled";
  private static final String TAG_AX_CONFIRM = "confirm-type";
  private static final String TAG_AX_HOLD_KEYBOARD = "confirm-hold";
  private static final String TAG_AX_CURSOR = "cursor";
  private static final String TAG_AX_SELECTION_START = "selection-start";
  private static final String TAG_AX_SELECTION_END = "selection-end";
  private static final String TAG_AX_NAME = "name";
  private static final String TAG_CLASS = "class";
  private static final String TAG_AX_PLACEHOLDER_CLASS = "placeholder-class";
  protected static final String TAG_AX_PHONE = "phone";
  protected static final String EVENT_AX_BLUR = "onBlur";
  protected static final String EVENT_AX_CONFIRM = "onConfirm";
  protected static final String EVENT_AX_END = "onEnd";
  protected static final String EVENT_AX_INPUT = "onInput";
  protected static final String EVENT_AX_FOCUS = "onFocus";
  protected static final String TAG_AX_CLEAR_BUTTON_MODE = "clear-button-mode";
  /**
   * Parsers for style keys. Most keys match the attribute map, but max length is spelled
   * max-length here and maxlength there, and the font, color and alignment keys exist only here.
   */
  private static AttributeParserProvider STYLE_PARSER_PROVIDER = new AttributeParserProvider() {

    Map<String, AttributeParser<? extends DisplayNode>> parsers =
        new HashMap<String, AttributeParser<? extends DisplayNode>>() {
          {
            put("color", new ColorParser());
            put("font-size", new FontSizeParser());
            put("font-name", new FontNameParser());
            put("font-style", new FontStyleParser());
            put("alignment", new AlignmentParser());
            put("vertical-alignment", new VerticalAlignmentParser());
            put("placeholder-color", new PlaceholderColorParser());
            put(TAG_AX_PLACEHOLDER, new PlaceholderParser());
            put(TAG_AX_TEXT, new TextParser());
            put(TAG_AX_VALUE, new TextParser());
            put(TAG_AX_PLACEHOLDER_STYLE, new PlaceholderStyleParser());
            put("max-length", new MaxLengthParser());
            put(TAG_AX_AUTOFOCUS, new AutoFocusParser());
            put(TAG_AX_TYPE, new InputTypeParser());
            put(TAG_AX_PASSWORD, new PasswordParser());
            put(TAG_AX_DISABLED, new DisabledParser());
            put(TAG_AX_CONFIRM, new ConfirmTypeParser());
            put(TAG_AX_HOLD_KEYBOARD, new ConfirmHoldParser());
            put(TAG_AX_CURSOR, new CursorParser());
            put(TAG_AX_SELECTION_START, new SelectionStartParser());
            put(TAG_AX_SELECTION_END, new SelectionEndParser());
            put(TAG_AX_PHONE, new PhoneParser());
            put(TAG_AX_CLEAR_BUTTON_MODE, new ClearButtonModeParser());
          }
        };

    @Override
    public AttributeParser getAttributeParser(String name) {
      return parsers.get(name);
    }
  };

  /**
   * Returns the same class that createView instantiates, so every text-area node reports one
   * shared type key.
   */
  @Override
  public Object viewTypeKey() {
    return MistTextAreaView.class;
  }

  @Override
  protected View createView(Context context) {
    return new MistTextAreaView(context);
  }

  /**
   * The four padding indices are passed in setPadding order: left, top, right, bottom. Properties
   * are applied before listeners are bound, so a text change made while applying properties does
   * not reach the watcher installed in this call.
   */
  @Override
  public View getView(Context context, ViewGroup parent, View convert) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    MistTextAreaView view = (MistTextAreaView) super.getView(context, parent, convert);
    view.setPadding(mFlexNode.paddingPx(0, density),
        mFlexNode.paddingPx(1, density),
        mFlexNode.paddingPx(2, density),
        mFlexNode.paddingPx(3, density));
    applyProperties(view);
    bindListeners(view);
    return view;
  }

  /**
   * Applies the parsed attributes to the view.
   */
  private void applyProperties(final MistTextAreaView view) {
    // Text is written only when it differs, because setText on an EditText replaces the content
    // and moves the caret even when the new text is identical.
    if (!view.getText().equals(text)) {
      view.setText(text);
    }
    view.setBackgroundColor(Color.TRANSPARENT);
    view.setTextColor(textColor);
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
    // Horizontal and vertical gravity are OR-ed into one value. For example, END with
    // CENTER_VERTICAL right-aligns text in the middle of the box.
    view.setGravity(horizontalGravity | verticalGravity);
    // Center text alignment is chosen only when horizontalGravity equals Gravity.CENTER; any other
    // value lets text alignment follow gravity.
    view.setTextAlignment(horizontalGravity == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER
        : View.TEXT_ALIGNMENT_GRAVITY);
    // An empty or null placeholder makes no hint call, so the view keeps whatever hint it already
    // shows.
    if (!TextUtils.isEmpty(placeholder)) {
      view.setHint(placeholder);
    }
    view.setHintTextColor(placeholderColor);
    view.setEnabled(enabled);
    // Only the exact string "never" disables the clear button. Null, "always" or any other value
    // enables it.
    if ("never".equals(clearButtonMode)) {
      view.setDisableClearButton(true);
    } else {
      view.setDisableClearButton(false);
    }
    view.setMaxLength(maxLength);
    // Focus is requested after a 50 ms delay instead of at once. The runnable looks up the
    // EditText again because it may be gone by the time the delay ends.
    if (autoFocus) {
      final EditText edt = view.getEditText();
      if (edt != null) {
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        view.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (view.getEditText() != null) {
              view.getEditText().requestFocus();
              InputMethodManager imm = (InputMethodManager) view.getContext()
                  .getSystemService(Context.INPUT_METHOD_SERVICE);
              if (imm != null) {
                // SHOW_IMPLICIT asks the input method to show the keyboard without forcing it.
                imm.showSoftInput(view.getEditText(), InputMethodManager.SHOW_IMPLICIT);
              }
            }
          }
        }, 50);
      }
    }
    applyInputType(view);
    view.setImeOptions(imeOptions);
    if (!TextUtils.isEmpty(imeActionLabel)) {
      view.setImeActionLabel(imeActionLabel, imeOptions);
    }
  }

  /**
   * Phone mode takes precedence over keyboardType and password. In both branches the input type is
   * compared before it is set, so a rebind with unchanged settings makes no call.
   */
  private void applyInputType(final MistTextAreaView view) {
    if (phoneMode) {
      if (view.getInputType() != InputType.TYPE_CLASS_PHONE) {
        view.setInputType(InputType.TYPE_CLASS_PHONE);
        view.setInputTypePhoneSegmentation(true);
      }
    } else {
      int inputType = 0;
      // NUMBER, ID_CARD and DIGIT all give a number keyboard. With password set, TEXT gives
      // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 | 0x80 = 129) and a numeric type gives
      // TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD (2 | 0x10 = 18).
      switch (keyboardType) {
        case NUMBER:
        case ID_CARD:
          inputType = InputType.TYPE_CLASS_NUMBER | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
          break;
        case DIGIT:
          inputType = InputType.TYPE_CLASS_NUMBER | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
          break;
        case TEXT:
        default:
          inputType = InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0);
          break;
      }
      if (view.getInputType() != inputType) {
        view.setInputType(inputType);
      }
    }
  }

  /**
   * Wires focus, text change and IME action events to template events.
   */
  private void bindListeners(final MistTextAreaView view) {
    if (view == null) {
      return;
    }
    // Every focus change goes to the context item first. Only then is a template event fired:
    // onFocus or onBlur in AppX mode, on-focus or on-blur otherwise.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasfocus) {
        KbdLog.d("Mist.Event." + (hasfocus ? EVENT_AX_FOCUS : EVENT_AX_BLUR));
        getMistContext().item.onFocusChange(focusedView, hasfocus);
        if (getMistContext().isAppX()) {
          String event = hasfocus ? EVENT_AX_FOCUS : EVENT_AX_BLUR;
          triggerTemplateEvent(view, event, null);
          if (hasfocus) {
            // A pending selection is applied only if it fits the current text. With text "hello"
            // (length 5), start 1 and end 3 select "el", while an end of 6 is skipped. Posting
            // runs the selection after the focus change finishes. The fields are then reset to
            // MIN_VALUE, so the selection is applied once per parse.
            if (selectionStart >= 0
                && selectionEnd >= selectionStart
                && view.getText() != null
                && selectionEnd <= view.getText().length()) {
              view.post(new Runnable() {
                @Override
                public void run() {
                  view.getEditText().setSelection(selectionStart, selectionEnd);
                  selectionStart = Integer.MIN_VALUE;
                  selectionEnd = Integer.MIN_VALUE;
                }
              });
            }
          }
        } else {
          String event = hasfocus ? EVENT_FOCUS : EVENT_BLUR;
          triggerTemplateEvent(view, event, null);
        }
      }
    });

    // Any watcher left on a reused view from an earlier bind is cleared before this one is
    // installed, so one edit raises one event.
    view.clearTextWatcher();
    view.setTextWatcher(new TextWatcher() {
      CharSequence previousText = "";

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Fires onInput in AppX mode and on-change otherwise after every edit. The event carries no
      // payload; the current text is added by createEventDetail.
      @Override public void afterTextChanged(Editable s) {
        KbdLog.d("Mist.Event.onChange >>> s:" + s.toString());
        if (getMistContext().isAppX()) {
          triggerTemplateEvent(view, EVENT_AX_INPUT, null);
        } else {
          triggerTemplateEvent(view, EVENT_CHANGE, null);
        }
      }
    });
    // The IME action key raises onConfirm in AppX mode and on-submit otherwise.
    view.setOnImeActionClickedListener(new EasyEditText.OnImeActionClickedListener() {
      @Override
      public void onImeActionClicked() {
        KbdLog.d("Mist.Event.onConfirm");
        if (getMistContext().isAppX()) {
          triggerTemplateEvent(view, EVENT_AX_CONFIRM, null);
        } else {
          triggerTemplateEvent(view, EVENT_SUBMIT, null);
        }
      }
    });
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return keyHandled;
  }

  @Override
  public TemplateObject createEventDetail(NodeEvent event) {
    TemplateObject detail = new TemplateObject();
    if (event.view instanceof MistTextAreaView) {
      MistTextAreaView v = (MistTextAreaView) event.view;
      detail.put("value", v.getText());
    }
    return detail;
  }

  @Override
  public Object getContent(Context context, BaseContainer container) {
    // Builds a new view with no convertible view, so getView always creates or inflates through
    // the superclass.
    return getView(context, container, null);
  }

  /**
   * The Paint is created lazily and reused. Its text size is fontSizePx / density, and both
   * results are divided by density once more. Width is nine line heights and height is one. For
   * example, with fontSizePx 24, density 2 and a font spacing of 14, the height is (24 + 14) / 2 =
   * 19 and the width is 19 * 9 = 171.
   */
  @Override
  public float[] onMeasure(float maxWidth, float maxHeight) {
    if (textPaint == null) {
      textPaint = new Paint();
    }
    textPaint.setTextSize(fontSizePx / density);
    return new float[] { (fontSizePx + textPaint.getFontSpacing()) / density * 9,
        (fontSizePx + textPaint.getFontSpacing()) / density };
  }

  @Override
  public float onBaseline(float width, float height) {
    return 0;
  }

  /**
   * Covers template attributes. Style keys are handled by getStyleAttributeParserProvider, and the
   * two maps do not hold the same keys.
   */
  @Override
  protected AttributeParser getExtendsAttributeParser(String name) {
    return NODE_ATTRIBUTE_PARSERS.get(name);
  }

  @Override
  public AttributeParserProvider getStyleAttributeParserProvider() {
    return STYLE_PARSER_PROVIDER;
  }

  public static class FontSizeParser implements AttributeParser<TextAreaNode> {
    FontSizeParser() {}

    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      // A plain number is wrapped as a FlexDimension directly. Any other value is parsed from its
      // string form, with 12 as the fallback dimension and the AppX flag passed through.
      FlexDimension dimension = value instanceof Number ?
          new FlexDimension(((Number) value).floatValue(), 1) :
          FlexParseUtil
              .parseDimension(String.valueOf(value), new FlexDimension(DEFAULT_FONT_SIZE,
                  1), node.getMistContext().isAppX());
      // The pixel value is rounded up, so 27.2 px becomes 28.
      node.fontSizePx = (int) Math.ceil((float) dimension.getValuePx(node.density));
    }

  }

  public static class FontNameParser implements AttributeParser<TextAreaNode> {
    FontNameParser() {}

    @Override public void parse(String key, Object value, TextAreaNode node) {
      node.fontName = String.valueOf(value);
    }
  }

  public static class PlaceholderParser implements AttributeParser<TextAreaNode> {
    PlaceholderParser() {}

    @Override
    public void parse(String attr, Object value, TextAreaNode node) {
      // Any non-string value, null included, clears the placeholder to an empty string.
      node.placeholder = (value instanceof String) ? (String) value : "";
    }
  }

  public static class ClearButtonModeParser implements AttributeParser<TextAreaNode> {
    @Override public void parse(String attr, Object value, TextAreaNode node) {
      if (value instanceof String) {
        node.clearButtonMode = (String) value;
      } else {
        // A non-string value, null included, counts as "always", which leaves the clear button
        // enabled.
        node.clearButtonMode = "always";
      }
    }
  }

  public static class TextParser implements AttributeParser<TextAreaNode> {
    TextParser() {}

    @Override
    public void parse(String attr, Object value, TextAreaNode node) {
      // Shared by the text and value keys, so whichever key is parsed last sets the text. Any
      // non-string value becomes an empty string.
      node.text = (value instanceof String) ? (String) value : "";
    }
  }

  /**
   * Only the color entry is read. "color: #999; font-size: 12px" splits on semicolons into two
   * entries, and each entry splits on its colon. The first sets placeholderColor from "#999" and
   * the second is skipped. A space before the colon, as in "color : red", leaves the key as "color
   * " with a trailing space, which does not match.
   */
  public static class PlaceholderStyleParser implements AttributeParser<TextAreaNode> {

    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      if (!(value instanceof String)) {
        return;
      }
      String string = (String) value;
      if (TextUtils.isEmpty(string)) {
        return;
      }
      String[] split = string.split(";\\s*");
      for (String item : split) {
        if (item == null) {
          continue;
        }
        String trim = item.trim();
        String[] result = trim.split(":\\s*");
        if (result.length <= 1) {
          continue;
        }
        String itemKey = result[0];
        String itemValue = result[1];
        if (TextUtils.isEmpty(itemKey) || TextUtils.isEmpty(itemValue)) {
          continue;
        }
        if ("color".equalsIgnoreCase(itemKey)) {
          node.placeholderColor = FlexParseUtil.getHtmlColor(itemValue, node.getMistContext().isAppX());
        }
      }
    }
  }

  public static class PlaceholderColorParser implements AttributeParser<TextAreaNode> {
    PlaceholderColorParser() {}

    @Override
    public void parse(String attr, Object value, TextAreaNode node) {
      // A non-string value is only logged, and the previous placeholder color stays.
      if (value instanceof String) {
        node.placeholderColor = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
      } else {
        KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
      }
    }
  }

  public static class MaxLengthParser implements AttributeParser<TextAreaNode> {

    MaxLengthParser() {}

    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      // An Integer of 0 or more is used as is. Any other non-string, such as a negative Integer, a
      // Long or null, falls back to 140. A string is parsed: "20" gives 20, "-1" gives 140, and a
      // non-numeric string makes Integer.parseInt throw NumberFormatException.
      if (value instanceof Integer && (Integer) value >= 0) {
        node.maxLength = (Integer) value;
      } else if (!(value instanceof String)) {
        node.maxLength = DEFAULT_MAX_LENGTH;
      } else {
        int maxLength = Integer.parseInt(String.valueOf(value));
        if (maxLength >= 0) {
          node.maxLength = maxLength;
        } else {
          node.maxLength = DEFAULT_MAX_LENGTH;
        }
      }
    }
  }

  public static class AutoFocusParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      // Booleans are taken directly and strings through Boolean.parseBoolean, so only a
      // case-insensitive "true" enables. Other types leave the field unchanged. PasswordParser,
      // PhoneParser and ConfirmHoldParser follow the same pattern.
      if (value instanceof Boolean) {
        node.autoFocus = (Boolean) value;
      } else if (value instanceof String) {
        node.autoFocus = Boolean.parseBoolean(String.valueOf(value));
      }
    }
  }

  enum KeyboardType {
    TEXT,
    NUMBER,
    ID_CARD,
    DIGIT
  }

  public static class InputTypeParser implements AttributeParser<TextAreaNode>{

    static Map<String, KeyboardType> TYPE_MAP = new HashMap<String, KeyboardType>() {
      {
        put("text", KeyboardType.TEXT);
        put("number", KeyboardType.NUMBER);
        put("idcard", KeyboardType.ID_CARD);
        put("digit", KeyboardType.DIGIT);
      }
    };
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      // Unknown names and non-strings reset the keyboard to TEXT instead of keeping the previous
      // type.
      if (value instanceof String && TYPE_MAP.containsKey(value)) {
        node.keyboardType = TYPE_MAP.get(value);
      } else {
        node.keyboardType = KeyboardType.TEXT;
      }
    }
  }

  public static class PasswordParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      if (value instanceof Boolean) {
        node.password = (Boolean) value;
      } else if (value instanceof String) {
        node.password = Boolean.parseBoolean(String.valueOf(value));
      }
    }
  }

  public static class PhoneParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      if (value instanceof Boolean) {
        node.phoneMode = (Boolean) value;
      } else if (value instanceof String) {
        node.phoneMode = Boolean.parseBoolean(String.valueOf(value));
      }
    }
  }

  public static class DisabledParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      if (value instanceof Boolean) {
        // The value is inverted: disabled true stores enabled false.
        node.enabled = !((Boolean) value);
      } else if (value instanceof String) {
        node.enabled = !Boolean.parseBoolean(String.valueOf(value));
      }
    }
  }

  public static class ConfirmTypeParser implements AttributeParser<TextAreaNode> {
    /**
     * Maps a confirm-type name to its EditorInfo action ID.
     */
    static Map<String, Integer> IME_ACTION_IDS = new HashMap<String, Integer>() {
      {
        put("done", EditorInfo.IME_ACTION_DONE);
        put("go", EditorInfo.IME_ACTION_GO);
        put("next", EditorInfo.IME_ACTION_NEXT);
        put("search", EditorInfo.IME_ACTION_SEARCH);
        put("send", EditorInfo.IME_ACTION_SEND);
      }
    };

    /**
     * Display labels for the same keys as IME_ACTION_IDS, so a known type always yields both an ID
     * and a label.
     */
    static Map<String, String> IME_ACTION_LABELS = new HashMap<String, String>() {
      {
        put("done", "\u5b8c\u6210");
        put("go", "\u524d\u5f80");
        put("next", "\u4e0b\u4e00\u4e2a");
        put("search", "\u641c\u7d22");
        put("send", "\u53d1\u9001");
      }
    };

    @Override public void parse(String key, Object value, TextAreaNode node) {
      // An unknown or non-string value clears both the action and the label, and applyProperties
      // then sets no action label.
      if (value instanceof String && IME_ACTION_IDS.containsKey(value)) {
        node.imeOptions = IME_ACTION_IDS.get(value);
        node.imeActionLabel = IME_ACTION_LABELS.get(value);
      } else {
        node.imeOptions = EditorInfo.IME_NULL;
        node.imeActionLabel = null;
      }
    }
  }

  public static class ConfirmHoldParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      if (value instanceof Boolean) {
        node.keyHandled = (Boolean) value;
      } else if (value instanceof String) {
        node.keyHandled = Boolean.parseBoolean(String.valueOf(value));
      }
    }
  }

  public static class CursorParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      // A Number is truncated by intValue, so 3.7 becomes 3. A non-numeric string throws
      // NumberFormatException. Any other value resets to the MIN_VALUE "not set" marker. Both
      // selection parsers follow the same rules.
      if (value instanceof Number) {
        node.cursorPosition = ((Number) value).intValue();
      } else if (value instanceof String) {
        node.cursorPosition = Integer.parseInt(String.valueOf(value));
      } else {
        node.cursorPosition = Integer.MIN_VALUE;
      }
    }
  }

  public static class SelectionStartParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      if (value instanceof Number) {
        node.selectionStart = ((Number) value).intValue();
      } else if (value instanceof String) {
        node.selectionStart = Integer.parseInt(String.valueOf(value));
      } else {
        node.selectionStart = Integer.MIN_VALUE;
      }
    }
  }

  public static class SelectionEndParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String key, Object value, TextAreaNode node) {
      if (value instanceof Number) {
        node.selectionEnd = ((Number) value).intValue();
      } else if (value instanceof String) {
        node.selectionEnd = Integer.parseInt(String.valueOf(value));
      } else {
        node.selectionEnd = Integer.MIN_VALUE;
      }
    }
  }


  public static class ColorParser implements AttributeParser<TextAreaNode> {
    @Override
    public void parse(String attr, Object value, TextAreaNode node) {
      // A non-string value is only logged as JSON, and the text color is left unchanged.
      if (value instanceof String) {
        node.textColor = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
      } else {
        KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
      }
    }
  }

  public static class FontStyleParser implements AttributeParser<TextAreaNode> {

    /**
     * The array positions match Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC (0 to 3), so the
     * stored index can be used as a Typeface style.
     */
    static final String[] STYLE_NAMES = { "normal", "bold", "italic", "bold-italic" };
    static final HashMap<String, Integer> STYLE_INDEX_MAP = new HashMap<String, Integer>() {{
      for (int i = 0; i < STYLE_NAMES.length; i++) {
        put(STYLE_NAMES[i], i);
      }
    }};

    FontStyleParser() {}

    @Override
    public void parse(String attr, Object value, TextAreaNode node) {
      // An unknown or non-string value gives 0, which is Typeface.NORMAL.
      node.fontStyle = STYLE_INDEX_MAP.containsKey(value) ? STYLE_INDEX_MAP.get(value) : 0;
    }
  }

  public static class AlignmentParser implements AttributeParser<TextAreaNode> {

    static Map<String, Integer> HORIZONTAL_GRAVITY_MAP = new HashMap<String, Integer>() {{
      put("left", Gravity.START);
      put("center", Gravity.CENTER_HORIZONTAL);
      put("right", Gravity.END);
    }};

    AlignmentParser() {}

    @Override
    public void parse(String attr, Object value, TextAreaNode node) {
      // Unknown values reset horizontal gravity to Gravity.START.
      if (HORIZONTAL_GRAVITY_MAP.containsKey(value)) {
        node.horizontalGravity = HORIZONTAL_GRAVITY_MAP.get(value);
      } else {
        node.horizontalGravity = Gravity.START;
      }
    }
  }

  public static class VerticalAlignmentParser implements AttributeParser<TextAreaNode> {

    static Map<String, Integer> VERTICAL_GRAVITY_MAP = new HashMap<String, Integer>() {{
      put("top", Gravity.TOP);
      put("center", Gravity.CENTER_VERTICAL);
      put("bottom", Gravity.BOTTOM);
    }};

    VerticalAlignmentParser() {}

    @Override
    public void parse(String attr, Object value, TextAreaNode node) {
      // Unknown values set vertical gravity to Gravity.START.
      if (VERTICAL_GRAVITY_MAP.containsKey(value)) {
        node.verticalGravity = VERTICAL_GRAVITY_MAP.get(value);
      } else {
        node.verticalGravity = Gravity.START;
      }
    }
  }
}
