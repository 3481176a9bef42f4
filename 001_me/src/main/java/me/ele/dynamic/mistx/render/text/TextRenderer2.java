/*
 * Renders one text node of a flex layout, onto either a MistTextView or a TextDrawable. Style
 * properties arrive through isLayoutProperty and are parsed into fields. Changes that alter the
 * text or the font reset the measurer's layout so that it is rebuilt. buildSpans turns the stored
 * HTML or plain text into Spanned objects, using the shared TextFormat from getTextFormat.
 * applyToView and onDrawableBound then read the measurer's layout, cached bitmap and gravity, and
 * apply this renderer's fields on top. Image spans inside HTML text load asynchronously, and the
 * load callbacks invalidate the bound view so it redraws.
 */
package me.ele.dynamic.mistx.render.text;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.flex.node.text.AdjustsFontSizeDrawable;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;
import com.lorrezo.android.mist.flex.node.text.LayoutMeasureUtil;
import com.lorrezo.android.mist.flex.node.text.MistImageSpan;
import com.lorrezo.android.mist.flex.node.text.MistTextLayout;
import com.lorrezo.android.mist.flex.node.text.MistTextView;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.node.text.TextDrawable;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.android.mist.util.ValueUtils;
import com.lorrezo.dynamic.mistx.Const;
import com.lorrezo.dynamic.mistx.FlatValue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.ele.dynamic.mistx.render.NodeRenderer2;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.StyleValueParser;

/**
 * Acts as the text renderer and as the image-load callback for image spans in its own HTML text.
 */
public class TextRenderer2 extends NodeRenderer2 implements ImageDrawable.ImageLoadFinish {
    /**
     * styles
     */
    private static final String KEY_TEXT = "text";
    /**
     * isLayoutProperty routes several pairs of these keys to the same setter: font-name and
     * font-family, alignment and text-align, ellipsize-mode and truncation-mode, and
     * adjusts-alignment and baseline-adjustment.
     */
    private static final String KEY_HTML_TEXT = "html-text";
    private static final String KEY_FONT_SIZE = "font-size";
    private static final String KEY_FONT_STYLE = "font-style";
    private static final String KEY_FONT_NAME = "font-name";
    private static final String KEY_FONT_FAMILY = "font-family";
    private static final String KEY_COLOR = "color";
    private static final String KEY_ALIGNMENT = "alignment";
    private static final String KEY_TEXT_ALIGN = "text-align";
    private static final String KEY_VERTICAL_ALIGNMENT = "vertical-alignment";
    private static final String KEY_ELLIPSIZE_MODE = "ellipsize-mode";
    private static final String KEY_TRUNCATION_MODE = "truncation-mode";
    private static final String KEY_LETTER_SPACING = "letter-spacing";
    private static final String KEY_LINE_SPACING = "line-spacing";
    private static final String KEY_LINES = "lines";
    private static final String KEY_ADJUSTS_FONT_SIZE = "adjusts-font-size";
    private static final String KEY_MINI_SCALE_FACTOR = "mini-scale-factor";
    private static final String KEY_ADJUSTS_ALIGNMENT = "adjusts-alignment";
    private static final String KEY_BASELINE_ADJUSTMENT = "baseline-adjustment";
    private static final String KEY_TEXT_DECORATION = "text-decoration";
    private static final String KEY_FONT_WEIGHT = "font-weight";
    private static final String KEY_LINE_HEIGHT = "line-height";

    private static final String[] FONT_STYLES = new String[]{
            "normal",
            "bold",
            "italic",
            "bold-italic"
    };

    /**
     * Static, so every new renderer overwrites the one value that all instances share.
     */
    public static float baseFontSize;
    /**
     * Filled only by buildSpans. applyToView and onDrawableBound read it whenever htmlTexts is
     * non-empty.
     */
    protected Spanned[] spans = null;
    /**
     * The setters below store at most one entry here. HTML text takes priority over it in
     * buildSpans.
     */
    String[] plainTexts = null;
    String[] htmlTexts = null;

    //带有默认值的属性
    int fontSize = 0;
    int fontStyle = 0;
    Integer fontWeight = null;
    String fontName = null;
    Integer color = Color.BLACK;
    ColorStateList colorStateList = null;

    protected int alignment = Gravity.LEFT;
    protected int verticalAlignment = Gravity.CENTER_VERTICAL;
    /**
     * Set to null for tail-fade modes. That null is what lets truncationMode drive the fade effect
     * in applyTextStyle.
     */
    TextUtils.TruncateAt ellipsizeMode = TextUtils.TruncateAt.END;
    TextUtils.TruncateAt truncationMode = null;
    float letterSpacing = 0;
    float lineSpacing = 0;
    /**
     * Non-positive "lines" values are stored as Integer.MAX_VALUE, which means no line limit.
     */
    protected int maxLines = 1;

    //自定义属性
    float adjustsFontSizeScale = 1;  // to adjust font size, 1 means no scale, < 1 means font is scaled
    /**
     * 0 by default, 1 for baseline and 2 for center, as set by setAdjustsAlignment.
     */
    int adjustsAlignment = 0;
    DisplayTextNode.TextDecorationParser.DecorationType textDecoration = DisplayTextNode.TextDecorationParser.DecorationType.NONE;

    Integer lineHeight = null;
    Long lineHeightDimension = null;
    Float lineHeightMultiplier = null;

    SpannableHelper.TextFormat textFormat;
    MistTextLayout textLayout;

    Boolean ellipsizeFlag;
    private final MistContext mistContext;

    public TextRenderer2(RenderNode2 node) {
        super(node);
        mistContext = node.getMistContext();

        // The base size is 16 for AppX and 14 otherwise, multiplied by density. For example, 14 at
        // density 2.625 gives 36.75, which the next line rounds up to a fontSize of 37.
        baseFontSize = (mistContext.isAppX() ? 16f : 14f) * mistContext.getDisplayInfo().getDensity();
        fontSize = (int) Math.ceil(baseFontSize);
    }

    @Override
    public void applyToView(View view, ViewGroup parent) {
        super.applyToView(view, parent);
        if (view instanceof MistTextView) {
            MistTextView textView = (MistTextView) view;
            TextRenderer textMeasurement = (TextRenderer)node.getMeasurer();
            // With no measurer there is no layout or spanned text to show, so the error is
            // reported with the node id and the view is left untouched.
            if(textMeasurement == null){
                Map<String,Object> properties = new HashMap<>();
                properties.put("err_name","text_measurement is null");
                this.getMistContext().getMistItem().report("mist_runtime_error","mist_render_issue",properties,"" + node.getNodeId());
                return;
            }
            // spans must already hold the entries that buildSpans made from htmlTexts. Here the
            // images load with no drawable target, and this renderer is the callback that
            // invalidates the view when a load finishes.
            if (htmlTexts != null && htmlTexts.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    int len = spans[i].length();
                    MistImageSpan[] spanList = spans[i].getSpans(0, len, MistImageSpan.class);
                    for (MistImageSpan mistImageSpan : spanList) {
                        mistImageSpan.loadImage(this.getMistContext().env, null, fontSize, this);
                    }
                }
                textView.setLastRawHtml(htmlTexts[0]);
            } else {
                textView.setLastRawHtml(null);
            }

            // Text and typeface are set before applyTextStyle, which then overrides size, color,
            // flags and layout.
            textView.setText(textMeasurement.spannedText);
            textView.getPaint().setTypeface(DisplayTextNode.getDefaultTypeface(fontStyle));
            applyTextStyle(textView, textMeasurement);
            textView.setLayout(textMeasurement.layout);
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, node.getPaddingValue(0), node.getDisplayMetrics());
            // When the measurer reports a vertical offset, half goes to the top and half to the
            // bottom instead of the node's padding. For example, an offset of 10 gives 5 dip on
            // each side, which is 10 px at density 2 after the int cast.
            int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMeasurement.verticalOffset != 0 ? (textMeasurement.verticalOffset / 2.f) : node.getPaddingValue(1), node.getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, node.getPaddingValue(2), node.getDisplayMetrics());
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMeasurement.verticalOffset != 0 ? (textMeasurement.verticalOffset / 2.f) : node.getPaddingValue(3), node.getDisplayMetrics());
            textView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void onDrawableBound(Drawable drawable, View view) {
        // Only TextDrawable targets are handled. Any other drawable is left untouched.
        if (!(drawable instanceof TextDrawable)) {
            return;
        }
        RenderNode2 node = this.node;
        TextRenderer textMeasurement = (TextRenderer)node.getMeasurer();

        TextDrawable textDrawable = (TextDrawable) drawable;
        // Clearing first means a drawable that is bound again without borders does not keep the
        // previous node's border.
        textDrawable.clearBorder();
        RectF rect = node.getBounds();

        //set borderInfo
        if (getBorderWidthSet() || cornerRadii != null || border != null) {
            textDrawable.setBorderInfo(this.borderWidths, this.borderColors, this.borderColorSet, border,
                    resolveRadii(cornerRadii, rect.width(), rect.height()), getMistContext().isAppX());
        }

        // The scaled path draws the measurer's cached bitmap and skips the layout and span images
        // altogether. With no bitmap, the layout path is used even when the scale is below 1.
        if (adjustsFontSizeScale < 1 && textMeasurement.cachedBitmap != null) {
            AdjustsFontSizeDrawable adjustsFontSizeDrawable = new AdjustsFontSizeDrawable(textMeasurement.cachedBitmap, textMeasurement.measuredSize, adjustsFontSizeScale, adjustsAlignment, textMeasurement.getGravity(), node.getPaddingPixels(), textMeasurement.autoScaled);
            adjustsFontSizeDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            textDrawable.mount(adjustsFontSizeDrawable, rect, backgroundColor, backgroundDrawable);
        } else {
            // apply span before mount.
            if (htmlTexts != null && htmlTexts.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    Spanned mSpannable = spans[i];
                    if (mSpannable == null) {
                        KbdLog.e("error occur while apply text for html-text. text[" + i + "] == null.");
                        continue;
                    }
                    int len = mSpannable.length();
                    MistImageSpan[] spanList = mSpannable.getSpans(0, len, MistImageSpan.class);
                    for (MistImageSpan mistImageSpan : spanList) {
                        // Here the TextDrawable itself is the target for span images, unlike
                        // applyToView, which passes null and a callback.
                        mistImageSpan.loadImage(this.getMistContext().env, textDrawable, fontSize);
                    }
                }
            }

            Layout layout = textMeasurement.layout;
            if (layout != null) {
                // The layout's paint takes the raw color field, not the alpha-scaled color in
                // TextFormat. Alpha is applied to the whole drawable below.
                layout.getPaint().setColor(color);
                // The translation places the layout inside the node bounds according to the
                // measured text alignment, verticalAlignment and padding.
                textDrawable.mount(layout, LayoutMeasureUtil.calculateTranslation(layout, textMeasurement.textAlign, verticalAlignment, rect.width(), rect.height(), node.getPaddingPixels()), rect, backgroundColor, backgroundDrawable);
            }
        }
        textDrawable.setEllipsizeEffect(truncationMode);
        // Alpha is a fraction from 0 to 1 that is scaled to 0–255 and floored. For example, 0.5
        // gives 127.
        textDrawable.setAlpha((int) (Math.floor(alpha * 255)));
    }

    private void applyTextStyle(MistTextView textView, TextRenderer measurement) {
        float scale = RenderNode2.scale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(letterSpacing);
        }
        // The measured spacing is multiplied by the global render scale. The line-height block at
        // the end can replace this extra spacing.
        textView.setLineSpacing(measurement.lineSpacing * scale, 1);
        // A single line uses single-line mode. Otherwise the view is fixed at exactly maxLines
        // lines, which may be Integer.MAX_VALUE.
        if (maxLines == 1) {
            textView.setSingleLine(true);
        } else {
            textView.setSingleLine(false);
            textView.setLines(maxLines);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // A color state list wins over the plain color when both are present.
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        } else if (color != null) {
            textView.setTextColor(color);
        }

        // NONE leaves the paint flags as they are. The other types set the flags to exactly the
        // listed decoration bits.
        switch (textDecoration) {
            case LINE_THROUGH:
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case UNDERLINE:
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case UNDERLINE_LINE_THROUGH:
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }
        textView.setEllipsize(ellipsizeMode);
        textView.setGravity(measurement.getGravity());
        // Only an exact CENTER gravity maps to centered text alignment. Every other gravity defers
        // to the gravity already set.
        textView.setTextAlignment(measurement.getGravity() == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);
        textView.setLayout(measurement.layout);
        textView.setScale(adjustsFontSizeScale, measurement.autoScaled);
        textView.setDrawTextBitmap(measurement.cachedBitmap);
        textView.setMeasureSize(measurement.measuredSize);
        textView.setAdjustsAlignment(adjustsAlignment);

        // The fade effect is used only for a measured layout that was ellipsized while
        // ellipsizeMode is null, which is the state the tail-fade keywords leave.
        if (measurement.textLayout != null && measurement.textLayout.isTextLayoutEllipsized() && ellipsizeMode == null) {
            textView.setEllipsizeEffect(truncationMode);
        } else {
            textView.setEllipsizeEffect(null);
        }

        //行高需要考虑留白
        if (lineHeight != null) {
            Paint.FontMetricsInt defaultFontMetrics = new Paint.FontMetricsInt();
            // getFontMetricsInt returns the font's recommended line spacing. Adding ascent minus
            // top includes the extra space above the ascent in the default height.
            int defaultLineHeight = textView.getPaint().getFontMetricsInt(defaultFontMetrics) + (defaultFontMetrics.ascent - defaultFontMetrics.top);
            if (lineHeight > 0) {
                // The difference becomes extra spacing with multiplier 1. For example, a default
                // of 50 and a lineHeight of 60 add 10 px. Font padding is turned off so it does
                // not add to the requested height.
                if (lineHeight != defaultLineHeight) {
                    textView.setLineSpacing(lineHeight - defaultLineHeight, 1);
                    textView.setIncludeFontPadding(false);
                }
            }
        }

    }

    public void dispatchLinkClick(View view, String link) {
        // Null or empty links produce no event.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The link is sent as UTF-8 bytes under "link", not as a String.
        params.put("link", link.getBytes(StandardCharsets.UTF_8));
        node.triggerEvent("on-link", params);
    }

    /**
     * Despite its name, this only resets the measurer's cached layout, so the next measure
     * rebuilds it from the new text or font.
     */
    void ensurePaddingArray() {
        if (node != null && node.getMeasurer() != null) {
            ((TextRenderer)node.getMeasurer()).resetLayout();
        }
    }

    @Override
    public void setFlatValue(FlatValue value) {
        super.setFlatValue(value);
    }

    @Override
    protected boolean isLayoutProperty(String key, Const.Type type, Object value) {

        // Returns true for every key handled here and defers other keys to the superclass. Only
        // font-size (when it changes), font-style, font-name/family, text and html-text reset the
        // layout. Color, alignment, spacing and the other keys only update fields.
        if (KEY_FONT_SIZE.equals(key)) {
            // Rounded after scaling. For example, 14.3 at a scale of 3 gives 42.9, which becomes
            // 43, and the layout is reset only if the result differs.
            int fontSize = Math.round(((Number) value).floatValue() * RenderNode2.scale);
            if (fontSize != this.fontSize) {
                this.fontSize = fontSize;
                ensurePaddingArray();
            }
        }else if (KEY_FONT_STYLE.equals(key)) {
            setFontStyle(type, value);
        }else if (KEY_FONT_NAME.equals(key)) {
            setFontName(String.valueOf(value));
        }else if (KEY_FONT_FAMILY.equals(key)) {
            setFontName(String.valueOf(value));
        }else if (KEY_COLOR.equals(key)) {
            toColor(type, value);
        }else if (KEY_ALIGNMENT.equals(key)) {
            setAlignment(type, value);
        }else if (KEY_TEXT_ALIGN.equals(key)) {
            setAlignment(type, value);
        }else if (KEY_VERTICAL_ALIGNMENT.equals(key)) {
            setVerticalAlignment(type, value);
        }else if (KEY_ELLIPSIZE_MODE.equals(key)
                || KEY_TRUNCATION_MODE.equals(key)) {
            setEllipsizeMode(type, value);
        }else if (KEY_LETTER_SPACING.equals(key)) {
            this.letterSpacing = ((Number) value).floatValue();
        }else if (KEY_LINE_SPACING.equals(key)) {
            this.lineSpacing = ((Number) value).floatValue();
        }else if (KEY_LINES.equals(key)) {
            // A string such as "3" is parsed with a default of 1. Either form maps 0 or negative
            // values to unlimited.
            if(type == Const.Type.Number){
                int lines = ((Number) value).intValue();
                maxLines = lines <= 0 ? Integer.MAX_VALUE : lines;
            }else if(type == Const.Type.String) {
                int lines = (int)FlexParseUtil.parseNumber((String) value,1.0f);
                maxLines = lines <= 0 ? Integer.MAX_VALUE : lines;
            }
        }else if (KEY_ADJUSTS_FONT_SIZE.equals(key)) {
            // Both this key and mini-scale-factor write the same scale field, and only numeric
            // values are taken.
            if(type == Const.Type.Number){
                adjustsFontSizeScale = ((Number) value).floatValue();
            }
        }else if (KEY_MINI_SCALE_FACTOR.equals(key)) {
            if(type == Const.Type.Number){
                adjustsFontSizeScale = ((Number) value).floatValue();
            }
        }else if (KEY_ADJUSTS_ALIGNMENT.equals(key)) {
            setAdjustsAlignment(type, value);
        }else if (KEY_BASELINE_ADJUSTMENT.equals(key)) {
            setAdjustsAlignment(type, value);
        }else if (KEY_TEXT_DECORATION.equals(key)) {
            setTextDecoration((String) value);
        }else if (KEY_FONT_WEIGHT.equals(key)) {
            setFontWeight(type, value);
        }else if (KEY_LINE_HEIGHT.equals(key)) {
            setLineHeight(value);
        } else if (KEY_HTML_TEXT.equals(key)) {
            setHtmlText((String) value);
        } else if (KEY_TEXT.equals(key)) {
            toDimension(type, value);
        } else {
            return super.isLayoutProperty(key, type, value);
        }

        return true;
    }

    /**
     * Despite its name, this sets the node's plain text. A String is used as is, a Number goes
     * through autoNumber, and null becomes the empty string.
     */
    protected void toDimension(Const.Type type, Object value) {
        if (type == Const.Type.String) {
            applyBackgroundColor(String.valueOf(value));
        } else if (type == Const.Type.Number) {
            applyBackgroundColor(String.valueOf(TemplateExpressionUtil.autoNumber((Number) value)));
        } else if (value == null) {
            applyBackgroundColor("");
        } else {
            applyBackgroundColor(String.valueOf(value));
        }
    }

    /**
     * Despite its name, this stores the text as the single plain-text entry. It is compared with
     * the current first entry, or "" when there is none, so setting "" on a node without text
     * changes nothing. A null text does not equal "", so it stores "" and resets the layout.
     */
    protected void applyBackgroundColor(@Nullable String rawText) {
        String text = rawText;
        if (!TextUtils.equals(text, plainTexts != null && plainTexts.length > 0 ? plainTexts[0] : "")) {
            plainTexts = new String[]{text != null ? text : ""};
            ensurePaddingArray();
        }
    }

    /**
     * Same rule as for plain text, but for the HTML source that buildSpans prefers.
     */
    private void setHtmlText(@Nullable String rawText) {
        String text = rawText;
        if (!TextUtils.equals(text, htmlTexts != null && htmlTexts.length > 0 ? htmlTexts[0] : "")) {
            htmlTexts = new String[]{text != null ? text : ""};
            ensurePaddingArray();
        }
    }

    /**
     * The dimension string is parsed in the node's context and rounded up to whole pixels.
     */
    private void setFontSize(@Nullable String value) {
        if (value != null) {
            fontSize = (int) Math.ceil(StyleValueParser.parseDimension(value, mistContext));
        }
    }

    private void setFontStyle(Const.Type type, @Nullable Object value) {
        // Only string values are handled. A null string counts as style 0, and other types leave
        // the style unchanged.
        if (type == Const.Type.String) {
            String v = (String) value;
            int style = 0;
            if (v != null) {
                style = StyleValueParser.parseFontStyle(v);
                // A negative style means the string is not a known style, so it is tried as a font
                // weight and the style falls back to 0.
                if (style < 0) {
                    // might one value contains fontStyle and fontWeight
                    Integer oldFontWeight = fontWeight;
                    setFontWeight(type, value);
                    if (oldFontWeight != fontWeight) {
                        ensurePaddingArray();
                    }
                    fontStyle = 0;
                    return;
                }
            }
            if (style != fontStyle) {
                fontStyle = style;
                ensurePaddingArray();
            }
        }
    }

    private void setFontName(@Nullable String name) {
        if (!TextUtils.equals(name, fontName)) {
            fontName = name;
            ensurePaddingArray();
        }
    }

    protected void toColor(Const.Type type, Object value) {
        if (type == Const.Type.Number) {
            // The long is cut to its low 32 bits, so 0xFFFF0000L becomes the ARGB int for opaque
            // red. Types other than Number, Color and String leave the color unchanged.
            color = (int) ((Number) value).longValue();
        } else if (type == Const.Type.Color) {
            color = (int) ((Number) value).longValue();
        } else if (type == Const.Type.String) {
            color = FlexParseUtil.getHtmlColor((String) value, mistContext.isAppX());
        }
    }

    /**
     * Despite its name, this only parses an HTML color string. A null value keeps the current
     * color.
     */
    protected void applyGradientOrColor(@Nullable String text) {
        String color = text;
        if(color != null) {
            this.color = FlexParseUtil.getHtmlColor(color, mistContext.isAppX());
        }
    }

    private void setAlignment(Const.Type type, @Nullable Object value) {
        // Any non-string or null value resets the alignment to LEFT instead of keeping the old
        // one.
        if (type == Const.Type.String && value != null) {
            alignment = StyleValueParser.parseHorizontalGravity((String) value);
        } else {
            alignment = Gravity.LEFT;
        }

    }

    /**
     * Any value that is not a String resets the alignment to vertical center.
     */
    private void setVerticalAlignment(Const.Type type, @Nullable Object value) {
        if (type == Const.Type.String && value instanceof String) {
            verticalAlignment = StyleValueParser.parseVerticalGravity((String) value);
        } else {
            verticalAlignment = Gravity.CENTER_VERTICAL;
        }
    }

    private void setEllipsizeMode(Const.Type type, @Nullable Object value) {

        // The value is first read as a numeric code, with 533, 534 and 535 mapping to START,
        // MIDDLE and END. Any other result falls through to the keyword switch.
        if (type == Const.Type.String && value instanceof String) {
            String textStr = (String) value;
            switch (ValueUtils.parseIntValue(textStr, -1)) {
                case 533:
                    this.ellipsizeMode = TextUtils.TruncateAt.START;
                    return;
                case 534:
                    this.ellipsizeMode = TextUtils.TruncateAt.MIDDLE;
                    return;
                case 535:
                    this.ellipsizeMode = TextUtils.TruncateAt.END;
                    return;
            }
            switch (textStr) {
                case "head":
                case "truncating-head": {
                    this.ellipsizeMode = TextUtils.TruncateAt.START;
                    return;
                }
                case "middle":
                case "truncating-middle": {
                    this.ellipsizeMode = TextUtils.TruncateAt.MIDDLE;
                    return;
                }
                case "tail":
                case "truncating-tail":
                    this.ellipsizeMode = TextUtils.TruncateAt.END;
                    return;
                // Tail-fade keywords set truncationMode to END, then fall through to null out
                // ellipsizeMode. That makes the view fade the text instead of drawing an ellipsis.
                case "truncating-tail-fade":
                case "tail-fade":
                    this.truncationMode = TextUtils.TruncateAt.END;
                    break;
                default:
                    break;
            }
        }
        // Unknown strings and non-string values turn ellipsizing off.
        this.ellipsizeMode = null;
    }

    private void setLetterSpacing(@Nullable String value) {
        letterSpacing = ValueUtils.parseFloat(value, 0f);
    }

    private void setLineSpacing(@Nullable String value) {
        lineSpacing = ValueUtils.parseFloat(value, 0f);
    }

    /**
     * Unparseable values default to 1 line, and 0 or negative values mean unlimited.
     */
    private void setLines(@Nullable String value) {
        maxLines = ValueUtils.parseIntValue(value, 1);
        if (maxLines <= 0) {
            maxLines = Integer.MAX_VALUE;
        }
    }

    private void setAdjustsFontSize(@Nullable String value) {
        // The boolean words are checked only while no exact scale below 1 is set. "true" gives 0
        // and "false" gives 1. Otherwise the value is parsed as a float with a default of 0.
        if (adjustsFontSizeScale >= 1) {
            // <1 defines the exact scale factor, no need bool flag
            if (ValueUtils.isTrue(value)) {
                adjustsFontSizeScale = 0;
                return;
            } else if (ValueUtils.isFalse(value)) {
                adjustsFontSizeScale = 1;
                return;
            }
        }
        adjustsFontSizeScale = ValueUtils.parseFloat(value, 0.0f);
    }

    private void setAdjustsAlignment(Const.Type type, @Nullable Object value) {
        // The numeric enum codes 515, 502 and 507 map to 0, 2 and 1. Unmatched codes and other
        // types end in 0.
        if (type == Const.Type.Enum && value instanceof Number) {
            int enumVal = ((Number) value).intValue();
            if (enumVal == 515) {
                adjustsAlignment = 0;
                return;
            } else if (enumVal == 502) {
                adjustsAlignment = 2;
                return;
            } else if (enumVal == 507) {
                adjustsAlignment = 1;
                return;
            }
        } else if (type == Const.Type.String && value instanceof String) {
            String textStr = (String) value;
            switch (textStr) {
                case "baseline": {
                    this.adjustsAlignment = 1;
                    return;
                }
                case "center": {
                    this.adjustsAlignment = 2;
                    return;
                }
                default: {
                    this.adjustsAlignment = 0;
                    return;
                }
            }
        }
        adjustsAlignment = 0;
    }

    private void setTextDecoration(@Nullable String value) {
        if (value != null) {
            // The value must equal a decoration type's native string exactly. Null or unmatched
            // values reset the decoration to NONE.
            for (DisplayTextNode.TextDecorationParser.DecorationType decorationType : DisplayTextNode.TextDecorationParser.DecorationType.values()) {
                if (value.equals(decorationType.nativeString)) {
                    this.textDecoration = decorationType;
                    return;
                }
            }
        }
        this.textDecoration = DisplayTextNode.TextDecorationParser.DecorationType.NONE;
    }

    private void setFontWeight(Const.Type type, @Nullable Object value) {
        if (type == Const.Type.String && value instanceof String) {
            String textStr = (String) value;
            // Names not found in the weight table leave the current weight unchanged.
            Integer number = StyleValueParser.fontWeights.get(textStr);
            if (number != null) {
                fontWeight = number;
            }
        }else if(type == Const.Type.Number && value instanceof Number) {
            fontWeight = ((Number) value).intValue();
        } else {
            fontStyle = 0;
        }
    }

    private void setLineHeight(@Nullable Object value) {
        // Null or "normal" leaves all line-height fields unchanged.
        if (value == null || "normal".equals(value)) {
        } else if (value instanceof Number) {
            lineHeightMultiplier  = ((Number) value).floatValue();
        } else if (value instanceof String) {
            try {
                // If parsing as a multiplier throws, the string is parsed as a dimension instead.
                lineHeightMultiplier = ValueUtils.parseFloat((String) value, 1.0f);
            } catch (Throwable e) {
                lineHeightDimension = FlexParseUtil.parseDimension((String) value,FlexDimension.UNDEFINED(),mistContext.isAppX());
            }
        }
    }

    public Spanned[] buildSpans(RenderNode2 jNode) {
        // HTML text wins over plain text. With neither, a single empty span is used so that
        // callers can always index spans[0].
        if (htmlTexts != null && htmlTexts.length > 0) {
            spans = new Spanned[htmlTexts.length];
            for (int i = 0; i < htmlTexts.length; i++) {
                // Every entry is built with the same TextFormat object, refreshed from the current
                // fields on each call.
                spans[i] = SpannableHelper.fromHtml(mistContext, htmlTexts[i], getTextFormat(), jNode, null);
            }
        } else if (plainTexts != null && plainTexts.length > 0) {
            spans = new Spanned[plainTexts.length];
            for (int i = 0; i < plainTexts.length; i++) {
                spans[i] = SpannableHelper.fromTextCSSNode(mistContext, plainTexts[i], getTextFormat());
            }
        } else {
            spans = new Spanned[] { new SpannableString("") };
        }
        return spans;
    }

    public SpannableHelper.TextFormat getTextFormat() {
        // Created once with the display density and then reused. Callers holding it see later
        // updates because each call overwrites its fields.
        if (textFormat == null) {
            textFormat = new SpannableHelper.TextFormat(mistContext.getDisplayInfo().getDensity());
        }
        textFormat.size = fontSize;
        // Only the alpha channel is scaled by the node alpha, and it is floored. For example, 255
        // at alpha 0.5 gives 127, while red, green and blue are kept as they are.
        textFormat.color = Color.argb((int) Math.floor(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
        textFormat.colors = colorStateList;
        textFormat.fontName = fontName;
        textFormat.fontStyle = fontStyle;
        textFormat.fontWeight = fontWeight;
        textFormat.textDecoration = textDecoration;
        return textFormat;
    }

    @Override
    public boolean isPlainRenderer() {
        // Returns true when there is at most one plain entry and at most one HTML entry. The
        // setters in this class only ever store one entry.
        return (plainTexts == null || plainTexts.length <= 1) && (htmlTexts == null || htmlTexts.length <= 1);
    }

    @Override
    public boolean onSuccess(String url, Drawable drawable, int imgSpanIndex) {
        // The view reference may already be gone, in which case nothing is redrawn. A successful
        // load returns false.
        View view = this.node != null ? this.node.getViewReference() : null;
        if (view != null) {
            view.invalidate();
        }
        return false;
    }

    @Override
    public void onFail(String url) {
        View view = this.node != null ? this.node.getViewReference() : null;
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public <T> T getProperty(String name, Class<T> type) {
        // "textFormat" returns the freshly refreshed format when the requested type matches, and
        // null otherwise. Other names go to the superclass.
        if("textFormat".equals(name)){
            SpannableHelper.TextFormat textFormat = getTextFormat();
            return type.isInstance(textFormat) ? type.cast(textFormat) : null;
        }
        return super.getProperty(name, type);
    }
}
