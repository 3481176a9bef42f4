/*
 * Holds the parsed text style of one render node and applies it either to a MistTextView or to a
 * TextDrawable. Style keys arrive through isFlexProp, which routes each key to a small parser that
 * updates fields; changes that alter measured size call ensurePadding, which invalidates the
 * node's TextMeasurement layout. buildSpans turns the html or plain strings into Spanned objects
 * using the shared TextFormat that ensureCornerRadii refreshes from the current fields.
 * applyStyles and applyDrawable then read the layout, gravity, bitmap cache and extra height held
 * by the TextMeasurement and push them to the target. Image spans inside html text call back into
 * onSuccess or onFail, which invalidate the node's view so it redraws.
 */
package me.ele.dynamic.mistx.render.text;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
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

import com.lorrezo.android.mist.core.expression.ExpressionUtils;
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

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.StyleValueParser;

/**
 * Also serves as the load callback for MistImageSpan images, passed as the listener in
 * applyStyles.
 */
public class TextRender extends DisplayNode2 implements ImageDrawable.ImageLoadFinish {

    private static final String KEY_TEXT = "text";
    private static final String KEY_HTML_TEXT = "html-text";
    private static final String KEY_FONT_SIZE = "font-size";
    private static final String KEY_FONT_STYLE = "font-style";
    private static final String KEY_FONT_NAME = "font-name";
    private static final String KEY_FONT_FAMILY = "font-family";
    private static final String KEY_COLOR = "color";
    private static final String KEY_ALIGNMENT = "alignment";
    private static final String KEY_TEXT_ALIGN = "text-align";
    private static final String KEY_VERTICAL_ALIGNMENT = "vertical-alignment";

    /**
     * 超出显示截断方式
     */
    private static final String KEY_ELLIPSIZE_MODE = "ellipsize-mode";
    private static final String KEY_TRUNCATION_MODE = "truncation-mode";

    /**
     * 字符间距
     */
    private static final String KEY_LETTER_SPACING = "letter-spacing";

    /**
     * 行间距
     */
    private static final String KEY_LINE_SPACING = "line-spacing";

    /**
     * 最大行数
     */
    private static final String KEY_LINES = "lines";

    /**
     * 适应字体缩放的比例
     */
    private static final String KEY_ADJUSTS_FONT_SIZE = "adjusts-font-size";

    /**
     * 适应字体缩放的比例
     */
    private static final String KEY_MINI_SCALE_FACTOR = "mini-scale-factor";


    /**
     * 多行文本对齐方向，在是否启用 adjusts-font-size 时有用
     * 与 KEY_BASELINE_ADJUSTMENT (baseline-adjustment)同义
     */
    private static final String KEY_ADJUSTS_ALIGNMENT = "adjusts-alignment";

    /**
     * 多行文本对齐方向，在是否启用 adjusts-font-size 时有用
     * 与 KEY_ADJUSTS_ALIGNMENT (adjusts-alignment)同义
     */
    private static final String KEY_BASELINE_ADJUSTMENT = "baseline-adjustment";

    /**
     * 文本的修饰如下划线、删除线
     */
    private static final String KEY_TEXT_DECORATION = "text-decoration";

    /**
     * 文本的字重
     */
    private static final String KEY_FONT_WEIGHT = "font-weight";

    /**
     * 文本的行高
     */
    private static final String KEY_LINE_HEIGHT = "line-height";

    /**
     * Static, so every constructor overwrites it for all instances: 16 dp on AppX, 14 dp
     * otherwise, times density; at density 3 that is 42 or 48 pixels.
     */
    public static float defaultFontSize;

    /**
     * Filled only by buildSpans; applyStyles walks it whenever htmlTexts is non-empty, so
     * buildSpans must have run first.
     */
    protected Spanned[] spannedTexts = null;
    /**
     * Plain and html text are each stored as a one-element array by their setters; buildSpans
     * prefers html when both are present.
     */
    String[] plainTexts = null;

    String[] htmlTexts = null;

    /**
     * Pixels, not dp: font-size values are multiplied by RenderNode2.scale and rounded, e.g. 14 at
     * scale 2.75 gives 38.5, stored as 39.
     */
    protected int fontSize = 0;

    /**
     * Passed to DisplayTextNode.getDefaultTypeface and to TextFormat; reset to 0 when a font-style
     * value turns out to be a weight.
     */
    int fontStyleIndex = 0;
    Integer fontWeight = null;

    String fontName = null;

    /**
     * Used when colors is null; colors takes precedence in applyTextStyle, while TextFormat and
     * the drawable path use this value.
     */
    Integer color = Color.BLACK;
    ColorStateList colors = null;

    protected int horizontalGravity = Gravity.LEFT;
    protected int verticalGravity = Gravity.CENTER_VERTICAL;

    /**
     * Set to null by any mode that is not a truncation, including the fade modes, which use
     * ellipsizeEffect instead.
     */
    TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;

    /**
     * Set only by the tail-fade modes; applyTextStyle passes it to the view only when the layout
     * was ellipsized and ellipsize is null.
     */
    TextUtils.TruncateAt ellipsizeEffect = null;
    float letterSpacing = 0;
    float lineSpacing = 0;

    /**
     * Values of 0 or below are stored as Integer.MAX_VALUE, meaning no line limit.
     */
    protected int maxLines = 1;

    /**
     * Values below 1 switch applyDrawable to the cached-bitmap AdjustsFontSizeDrawable path when a
     * bitmap cache exists. adjustsAlignment is 0 for none, 1 for baseline, 2 for center, as set by
     * applyAdjustsAlignment.
     */
    float adjustsFontScale = 1.0f;
    int adjustsAlignment = 0;

    /**
     * 无、下划线、删除线
     */
    DisplayTextNode.TextDecorationParser.DecorationType textDecoration = DisplayTextNode.TextDecorationParser.DecorationType.NONE;

    /**
     * Read by applyTextStyle as a pixel line height; the dimension and multiplier are filled by
     * applyLineHeight.
     */
    Integer lineHeight = null;
    Long lineHeightDimension = null;
    Float lineHeightMultiplier = null;

    private static final String[] FONT_STYLES = new String[]{"normal", "bold", "italic", "bold-italic"};

    /**
     * Created lazily and reused; ensureCornerRadii overwrites its fields on each call.
     */
    SpannableHelper.TextFormat textFormat;
    MistTextLayout textLayout;
    Boolean pendingFlag;
    boolean baselineFix = false;

    private final MistContext mistContext;

    public TextRender(RenderNode2 element) {
        super(element);

        mistContext = element.getMistContext();

        // The default size is rounded up, so 14 dp at density 2.75 (38.5 px) becomes 39.
        defaultFontSize = (mistContext.isAppX() ? 16 : 14) * mistContext.getDisplayInfo().getDensity();
        fontSize = (int) Math.ceil(defaultFontSize);
    }

    @Override
    public void applyStyles(View view, ViewGroup parent) {
        super.applyStyles(view, parent);

        // Only MistTextView targets are styled; other views keep just the base styles applied
        // above.
        if (!(view instanceof MistTextView)) {
            return;
        }
        MistTextView textView = (MistTextView) view;

        // Without a measurer there is no layout to show, so the problem is reported with the node
        // id and styling stops.
        TextMeasurement textMeasurement = (TextMeasurement) this.element.getMeasurer();
        if (textMeasurement == null) {
            Map params = new HashMap<>();
            params.put("err_name", "text_measurement is null");
            getMistContext().getMistItem().report("mist_runtime_error", "mist_render_issue", params, "" + this.element.getNodeId());
            return;
        }

        // Each html image span gets the baseline-fix flag and starts loading with this node as
        // listener, so a finished load invalidates the view. The first raw html string is
        // remembered on the view, and cleared for plain text.
        if (htmlTexts != null && htmlTexts.length > 0) {
            for (int index = 0; index < spannedTexts.length; index++) {
                int length = spannedTexts[index].length();
                for (MistImageSpan imageSpan : spannedTexts[index].getSpans(0, length, MistImageSpan.class)) {
                    imageSpan.setBaselineFix(baselineFix);
                    imageSpan.loadImage(getMistContext().env, null, fontSize, this);
                }
            }
            textView.setLastRawHtml(htmlTexts[0]);
        } else {
            textView.setLastRawHtml(null);
        }

        // Shows the measured spanned text, so the view matches what was measured rather than
        // re-reading spannedTexts.
        textView.setText(textMeasurement.spannedText);
        Typeface typeface = DisplayTextNode.getDefaultTypeface(fontStyleIndex);
        textView.getPaint().setTypeface(typeface);
        applyTextStyle(textView, textMeasurement);
        textView.setLayout(textMeasurement.layout);
        // Padding values are treated as dp and converted to pixels in setPadding order left, top,
        // right, bottom. When the measurement reports extra height, half of it replaces both top
        // and bottom padding: an extraHeight of 6 gives 3 dp each.
        textView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.element.getPadding(0), this.element.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMeasurement.extraHeight != 0 ? textMeasurement.extraHeight / 2 : this.element.getPadding(1), this.element.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.element.getPadding(2), this.element.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMeasurement.extraHeight != 0 ? textMeasurement.extraHeight / 2 : this.element.getPadding(3), this.element.getDisplayMetrics()));
    }

    @Override
    public void applyDrawable(Drawable drawable, View view) {
        // Only TextDrawable targets are handled; any other drawable is left untouched.
        if (!(drawable instanceof TextDrawable)) {
            return;
        }

        RenderNode2 renderNode2 = this.element;
        TextMeasurement textMeasurement = (TextMeasurement) renderNode2.getMeasurer();
        TextDrawable textDrawable = (TextDrawable) drawable;
        // Clears any border from an earlier apply before the current border state is set.
        textDrawable.clearBorder();
        RectF boundsRect = renderNode2.getBounds();

        // Corner radii are resolved against the current bounds, so percentage-style radii follow
        // the node's size.
        if (hasBorder() || cornerRadii != null || borderStyle != null) {
            float[] radii = toPixelRadii(cornerRadii, boundsRect.width(), boundsRect.height());
            textDrawable.setBorderInfo(borderWidths, borderColors, borderColorSet, borderStyle, radii, getMistContext().isAppX());
        }
        // Scaled text is drawn from the measurer's bitmap cache, with the same scale, alignment,
        // gravity and refit flag the view uses, sized to the node bounds truncated to ints.
        if (adjustsFontScale < 1 && textMeasurement.bitmapCache != null) {
            AdjustsFontSizeDrawable adjustsFontSizeDrawable = new AdjustsFontSizeDrawable(textMeasurement.bitmapCache, textMeasurement.measureBuffer, adjustsFontScale, adjustsAlignment, textMeasurement.resolveGravity(), renderNode2.getPaddingPixels(), textMeasurement.wasRefit);
            adjustsFontSizeDrawable.setBounds((int) boundsRect.left, (int) boundsRect.top, (int) boundsRect.right, (int) boundsRect.bottom);
            textDrawable.mount(adjustsFontSizeDrawable, boundsRect, this.backgroundColor, this.backgroundDrawable);
        } else {
            // Html image spans load with the drawable as target; a null span entry is logged and
            // skipped rather than aborting the rest.
            if (htmlTexts != null && htmlTexts.length > 0) {
                for (int index = 0; index < spannedTexts.length; index++) {
                    Spanned text = spannedTexts[index];
                    if (text == null) {
                        KbdLog.e("error occur while apply text for html-text. text[" + index + "] == null.");
                        continue;
                    }
                    MistImageSpan[] imageSpans = text.getSpans(0, text.length(), MistImageSpan.class);
                    for (MistImageSpan span : imageSpans) {
                        span.loadImage(getMistContext().env, textDrawable, fontSize);
                    }
                }
            }
            Layout layout = textMeasurement.layout;
            if (layout != null) {
                // The layout paint color is set before mounting; the translation places the layout
                // inside bounds using the measured horizontal gravity, this node's vertical
                // gravity and the padding pixels.
                layout.getPaint().setColor(color);

                textDrawable.mount(layout, LayoutMeasureUtil.calculateTranslation(layout, textMeasurement.horizontalGravity,
                        this.verticalGravity, boundsRect.width(), boundsRect.height(), renderNode2.getPaddingPixels()), boundsRect, this.backgroundColor, this.backgroundDrawable);
            }
        }

        // The ellipsize effect is applied on both paths, even when it is null.
        textDrawable.setEllipsizeEffect(ellipsizeEffect);

        // Alpha runs 0 to 1 and is floored into 0 to 255, e.g. 0.5 gives 127.
        int alpha = (int) Math.floor(this.alpha * 255);
        textDrawable.setAlpha(alpha);
    }


    private void applyTextStyle(MistTextView textView, TextMeasurement textMeasurement) {

        // Measured line spacing is in dp and is scaled by the same factor used for font sizes.
        float density = RenderNode2.scale;

        // TextView.setLetterSpacing exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(this.letterSpacing);
        }
        textView.setLineSpacing(textMeasurement.lineSpacing * density, 1.0f);

        // More than one line uses setLines, which fixes the line count rather than only capping
        // it.
        if (this.maxLines == 1) {
            textView.setSingleLine(true);
        } else {
            textView.setSingleLine(false);
            textView.setLines(this.maxLines);
        }

        // fontSize is already in pixels, so the pixel unit avoids a second density scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSize);

        if (this.colors != null) {
            textView.setTextColor(this.colors);
        } else if (color != null) {
            textView.setTextColor(this.color);
        }

        // setFlags replaces the paint's whole flag set with the decoration flags; NONE leaves the
        // flags as they were.
        switch (this.textDecoration) {
            case NONE:
                break;
            case UNDERLINE:
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case LINE_THROUGH:
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case UNDERLINE_LINE_THROUGH:
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG);
            default:
                break;
        }

        textView.setEllipsize(this.ellipsize);
        // Exact Gravity.CENTER gets centered text alignment; any other gravity lets alignment
        // follow gravity.
        textView.setGravity(textMeasurement.resolveGravity());
        textView.setTextAlignment(textMeasurement.resolveGravity() == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);


        // Hands the measured layout, scale, bitmap and size to the view so it draws what the
        // measurer produced.
        textView.setLayout(textMeasurement.layout);
        textView.setScale(this.adjustsFontScale, textMeasurement.wasRefit);
        textView.setDrawTextBitmap(textMeasurement.bitmapCache);
        textView.setMeasureSize(textMeasurement.measureBuffer);
        textView.setAdjustsAlignment(this.adjustsAlignment);
        // The effect shows only when the measured layout was actually ellipsized and no truncation
        // mode is set.
        if (textMeasurement.textLayout != null && textMeasurement.textLayout.isTextLayoutEllipsized() && this.ellipsize == null) {
            textView.setEllipsizeEffect(ellipsizeEffect);
        } else {
            textView.setEllipsizeEffect(null);
        }
        // The default height is the paint's recommended line spacing plus the gap between top and
        // ascent. A positive lineHeight that differs adds the difference as extra spacing,
        // replacing the earlier setLineSpacing, and drops font padding: 60 against a default of 50
        // adds 10 pixels.
        if (this.lineHeight != null) {
            Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
            int defaultLineHeight = (int) textView.getPaint().getFontMetricsInt(fm) + (fm.ascent - fm.top);
            if (lineHeight > 0) {
                if (lineHeight != defaultLineHeight) {
                    textView.setLineSpacing(lineHeight - defaultLineHeight, 1.0f);
                    textView.setIncludeFontPadding(false);
                }
            }
        }
    }

    /**
     * Empty or null links are ignored; the link is sent as UTF-8 bytes under "link" in the on-link
     * event.
     */
    public void handleLinkClick(View v, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Map details = new HashMap<>();
        details.put("link", link.getBytes(StandardCharsets.UTF_8));
        this.element.triggerEvent("on-link", details);
    }

    /**
     * Does nothing before a TextMeasurement is attached; otherwise drops its cached layout so the
     * next measure rebuilds it.
     */
    void ensurePadding() {
        if (this.element == null || this.element.getMeasurer() == null) {
            return;
        }
        ((TextMeasurement) this.element.getMeasurer()).invalidateLayout();
    }


    /**
     * @param flatValue 配置值
     */
    @Override
    public void setFlatValue(FlatValue flatValue) {
        super.setFlatValue(flatValue);
    }

    /**
     * Returns true when this class consumed the key; unknown keys go to the base class. Only some
     * branches call ensurePadding, so color, spacing, alignment and line options do not invalidate
     * the measured layout here.
     */
    @Override
    protected boolean isFlexProp(String key, Const.Type type, Object value) {

        // The layout is invalidated only when the rounded pixel size changes.
        if (KEY_FONT_SIZE.equals(key)) {
            float targetValue = ((Number) value).floatValue() * RenderNode2.scale;
            int size = Math.round(targetValue);
            if (size != this.fontSize) {
                this.fontSize = size;
                ensurePadding();
            }
        } else if (KEY_FONT_STYLE.equals(key)) {
            applyFontStyle(type, value);
        } else if (KEY_FONT_NAME.equals(key)) {
            setFontFamily(String.valueOf(value));
        } else if (KEY_FONT_FAMILY.equals(key)) {
            setFontFamily(String.valueOf(value));
        } else if (KEY_COLOR.equals(key)) {
            parseColor(type, value);
        } else if (KEY_ALIGNMENT.equals(key)) {
            applyAlignment(type, value);
        } else if (KEY_TEXT_ALIGN.equals(key)) {
            applyAlignment(type, value);
        } else if (KEY_VERTICAL_ALIGNMENT.equals(key)) {
            applyVerticalAlignment(type, value);
        } else if (KEY_ELLIPSIZE_MODE.equals(key) || KEY_TRUNCATION_MODE.equals(key)) {
            applyEllipsizeMode(type, value);
        } else if (KEY_LETTER_SPACING.equals(key)) {
            this.letterSpacing = ((Number) value).floatValue();
        } else if (KEY_LINE_SPACING.equals(key)) {
            this.lineSpacing = ((Number) value).floatValue();
        } else if (KEY_LINES.equals(key)) {
            // Number and String values are accepted; any other type leaves maxLines unchanged.
            int maxLines;
            if (type == Const.Type.Number) {
                maxLines = ((Number) value).intValue();
                this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
            } else if (type == Const.Type.String) {
                maxLines = (int) FlexParseUtil.parseNumber((String) value, 1.0f);
                this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
            }
        } else if (KEY_ADJUSTS_FONT_SIZE.equals(key)) {
            // Both keys write the same field and accept only numbers, so whichever is applied last
            // wins.
            if (type == Const.Type.Number) {
                this.adjustsFontScale = ((Number) value).floatValue();
            }
        } else if (KEY_MINI_SCALE_FACTOR.equals(key)) {
            if (type == Const.Type.Number) {
                this.adjustsFontScale = ((Number) value).floatValue();
            }
        } else if (KEY_ADJUSTS_ALIGNMENT.equals(key)) {
            applyAdjustsAlignment(type, value);
        } else if (KEY_BASELINE_ADJUSTMENT.equals(key)) {
            applyAdjustsAlignment(type, value);
        } else if (KEY_TEXT_DECORATION.equals(key)) {
            applyTextDecoration((String) value);
        } else if (KEY_FONT_WEIGHT.equals(key)) {
            applyFontWeight(type, value);
        } else if (KEY_LINE_HEIGHT.equals(key)) {
            applyLineHeight(value);
        } else if (KEY_HTML_TEXT.equals(key)) {
            setHtmlText((String) value);
        } else if (KEY_TEXT.equals(key)) {
            // The text key is turned into a string by parseDimension and stored as plain text.
            parseDimension(type, value);
        } else if ("baseline-fix".equals(key)) {
            // Read in applyStyles and pushed onto each html image span.
            baselineFix = ExpressionUtils.booleanResult(value);
        } else {
            return super.isFlexProp(key, type, value);
        }

        return true;
    }

    /**
     * Strings pass through as they are, numbers go through TemplateExpressionUtil.autoNumber
     * before becoming text, null becomes an empty string.
     */
    protected void parseDimension(Const.Type type, Object obj) {
        if (type == Const.Type.String) {
            applyBackgroundColorValue(String.valueOf(obj));
        } else if (type == Const.Type.Number) {
            applyBackgroundColorValue(String.valueOf(TemplateExpressionUtil.autoNumber((Number) obj)));
        } else {
            if (obj == null) {
                applyBackgroundColorValue("");
            } else {
                applyBackgroundColorValue(String.valueOf(obj));
            }
        }
    }

    /**
     * Stores the value as the node's plain text. It is compared with the current first entry, or
     * an empty string when there is none, so an unchanged value skips invalidation; null is stored
     * as an empty string.
     */
    protected void applyBackgroundColorValue(@Nullable String value) {
        if (TextUtils.equals(value, plainTexts != null && plainTexts.length > 0 ? plainTexts[0] : "")) {
            return;
        }
        plainTexts = new String[]{value == null ? "" : value};
        ensurePadding();
    }

    /**
     * Same rule as plain text: unchanged values skip invalidation and null is stored as an empty
     * string.
     */
    private void setHtmlText(@Nullable String value) {
        if (TextUtils.equals(value, htmlTexts != null && htmlTexts.length > 0 ? htmlTexts[0] : "")) {
            return;
        }
        htmlTexts = new String[]{value == null ? "" : value};
        ensurePadding();
    }

    /**
     * Rounds up, unlike isFlexProp, which rounds to nearest; null leaves the size unchanged.
     */
    private void applyFontSize(@Nullable String value) {
        if (value != null) {
            float size = StyleValueParser.parsePixelValue(value, mistContext);
            this.fontSize = (int) Math.ceil(size);
        }
    }

    /**
     * Only String values are parsed; a String-typed null resets the style index to 0 through the
     * comparison below.
     */
    private void applyFontStyle(Const.Type type, @Nullable Object value) {
        int style = 0;
        if (type == Const.Type.String) {
            String sv = (String) value;

            if (value != null) {
                style = StyleValueParser.parseFontStyle(sv);

                // a negative style means the value is a font weight
                if (style < 0) {
                    // A font-style value that parses as a weight is applied as font-weight, and
                    // the layout is invalidated if the stored weight changed.
                    Integer weight = this.fontWeight;
                    applyFontWeight(type, value);
                    if (weight != this.fontWeight) {
                        ensurePadding();
                    }
                    this.fontStyleIndex = 0;
                    return;
                }
            }

            if (style != this.fontStyleIndex) {
                this.fontStyleIndex = style;
                ensurePadding();
            }
        }
    }

    /**
     * Shared by font-name and font-family; invalidates only on a real change.
     */
    private void setFontFamily(@Nullable String value) {
        if (TextUtils.equals(value, this.fontName)) {
            return;
        }
        this.fontName = value;
        ensurePadding();
    }

    /**
     * Numeric and color values are narrowed from long to int, keeping the low 32 bits, so
     * 0xFF000000L becomes the int for opaque black; other types leave the color unchanged.
     */
    protected void parseColor(Const.Type type, Object value) {
        if (type == Const.Type.Number) {
            this.color = (int) ((Number) value).longValue();
        } else if (type == Const.Type.Color) {
            this.color = (int) ((Number) value).longValue();
        } else if (type == Const.Type.String) {
            this.color = FlexParseUtil.getHtmlColor((String) value, mistContext.isAppX());
        }
    }

    /**
     * Parses the value as an HTML color into the text color field; null leaves it unchanged.
     */
    protected void applyBackgroundValue(@Nullable String value) {
        if (value != null) {
            this.color = FlexParseUtil.getHtmlColor(value, mistContext.isAppX());
        }
    }

    /**
     * A non-string or null value resets to left alignment instead of keeping the old value.
     */
    private void applyAlignment(Const.Type type, @Nullable Object value) {
        if (type == Const.Type.String && value != null) {
            this.horizontalGravity = StyleValueParser.parseHorizontalGravity((String) value);
        } else {
            this.horizontalGravity = Gravity.LEFT;
        }
    }

    /**
     * A non-string value resets to vertically centered.
     */
    private void applyVerticalAlignment(Const.Type type, @Nullable Object value) {
        if (type == Const.Type.String && (value instanceof String)) {
            this.verticalGravity = StyleValueParser.parseVerticalGravity((String) value);
        } else {
            this.verticalGravity = Gravity.CENTER_VERTICAL;
        }
    }

    /**
     * A mode string is first tried as an integer, with -1 on failure, against fixed codes;
     * otherwise the named modes are matched. Every path that does not return, including fade modes
     * and unknown or non-string values, ends with ellipsize set to null.
     */
    private void applyEllipsizeMode(Const.Type type, @Nullable Object value) {
        if (type == Const.Type.String && value instanceof String) {
            String mode = (String) value;
            switch (ValueUtils.parseIntValue(mode, -1)) {
                case 533:
                    this.ellipsize = TextUtils.TruncateAt.START;
                    return;
                case 534:
                    this.ellipsize = TextUtils.TruncateAt.MIDDLE;
                    return;
                case 535:
                    this.ellipsize = TextUtils.TruncateAt.END;
                    return;
                default:
                    switch (mode) {
                        case "truncating-head":
                        case "head":
                            this.ellipsize = TextUtils.TruncateAt.START;
                            return;
                        case "truncating-middle":
                        case "middle":
                            this.ellipsize = TextUtils.TruncateAt.MIDDLE;
                            return;
                        case "truncating-tail":
                        case "tail":
                            this.ellipsize = TextUtils.TruncateAt.END;
                            return;
                        default:
                            // fade modes use the ellipsize effect instead of a truncation ellipsis
                            if ("truncating-tail-fade".equals(value) || "tail-fade".equals(value)) {
                                this.ellipsizeEffect = TextUtils.TruncateAt.END;
                            }
                            break;
                    }
            }
        }
        this.ellipsize = null;
    }

    /**
     * Unparseable input yields 0.
     */
    private void applyLetterSpacing(@Nullable String value) {
        this.letterSpacing = ValueUtils.parseFloat(value, 0);
    }

    private void applyLineSpacing(@Nullable String value) {
        this.lineSpacing = ValueUtils.parseFloat(value, 0);
    }

    /**
     * Defaults to 1 line; 0 or below means unlimited.
     */
    private void applyLines(@Nullable String value) {
        this.maxLines = ValueUtils.parseIntValue(value, 1);
        if (this.maxLines <= 0) {
            this.maxLines = Integer.MAX_VALUE;
        }
    }

    /**
     * While the scale is 1 or more, a true value gives 0 and a false value gives 1; once it is
     * below 1, input is always parsed as a float with default 0.
     */
    private void applyAdjustsFontSize(@Nullable String value) {
        if (this.adjustsFontScale >= 1) {
            if (ValueUtils.isTrue(value)) {
                this.adjustsFontScale = 0;
                return;
            }

            if (ValueUtils.isFalse(value)) {
                this.adjustsFontScale = 1;
                return;
            }
        }
        this.adjustsFontScale = ValueUtils.parseFloat(value, 0);
    }

    /**
     * Enum codes and the strings baseline and center map to 1 or 2; every other value, including
     * none, ends at 0.
     */
    private void applyAdjustsAlignment(Const.Type type, @Nullable Object value) {
        if (type == Const.Type.Enum && (value instanceof Number)) {
            int v = ((Number) value).intValue();
            if (v == 502) {
                this.adjustsAlignment = 2;
                return;
            } else if (v == 507) {
                this.adjustsAlignment = 1;
                return;
            } else if (v == 515) {
                this.adjustsAlignment = 0;
                return;
            }
        } else if (type == Const.Type.String && value instanceof String) {
            String v = (String) value;
            switch (v) {
                case "baseline":
                    this.adjustsAlignment = 1;
                    return;
                case "center":
                    this.adjustsAlignment = 2;
                    return;
                case "none":
                default:
                    break;
            }
        }
        this.adjustsAlignment = 0;
    }

    /**
     * The value must equal a DecorationType's native string exactly; null or unmatched input gives
     * NONE.
     */
    private void applyTextDecoration(@Nullable String value) {
        if (value != null) {
            for (DisplayTextNode.TextDecorationParser.DecorationType type : DisplayTextNode.TextDecorationParser.DecorationType.values()) {
                if (value.equals(type.nativeString)) {
                    this.textDecoration = type;
                    return;
                }
            }
        }
        this.textDecoration = DisplayTextNode.TextDecorationParser.DecorationType.NONE;
    }


    /**
     * An unknown weight name leaves the previous weight in place; a type other than String or
     * Number resets the style index instead of the weight.
     */
    private void applyFontWeight(Const.Type type, @Nullable Object value) {
        if (type == Const.Type.String && value instanceof String) {
            String v = (String) value;
            Integer weight = StyleValueParser.fontWeightValues.get(v);
            if (weight != null) {
                this.fontWeight = weight;
            }
        } else if (type == Const.Type.Number && value instanceof Number) {
            this.fontWeight = ((Number) value).intValue();
        } else {
            this.fontStyleIndex = 0;
        }
    }

    /**
     * Null and normal leave all line-height fields as they are. A string is read as a multiplier
     * with default 1, and only if that parse throws is it read as a dimension.
     */
    private void applyLineHeight(@Nullable Object value) {
        if (value == null || "normal".equals(value)) {
        } else if (value instanceof Number) {
            this.lineHeightMultiplier = ((Number) value).floatValue();
        } else if (value instanceof String) {
            try {
                this.lineHeightMultiplier = ValueUtils.parseFloat((String) value, 1);
            } catch (Throwable throwable) {
                this.lineHeightDimension = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), mistContext.isAppX());
            }
        }
    }

    /**
     * Html text takes precedence over plain text; each entry gets the refreshed TextFormat. With
     * no text at all a single empty span is produced, so the returned array always has at least
     * one entry.
     */
    public Spanned[] buildSpans(RenderNode2 renderNode2) {
        if (htmlTexts != null && htmlTexts.length > 0) {
            this.spannedTexts = new Spanned[htmlTexts.length];
            for (int index = 0; index < htmlTexts.length; index++) {
                this.spannedTexts[index] = SpannableHelper.fromHtml(mistContext, htmlTexts[index], ensureCornerRadii(), renderNode2, null);
            }
        } else if (plainTexts != null && plainTexts.length > 0) {
            this.spannedTexts = new Spanned[plainTexts.length];
            for (int index = 0; index < plainTexts.length; index++) {
                this.spannedTexts[index] = SpannableHelper.fromTextCSSNode(mistContext, plainTexts[index], ensureCornerRadii());
            }
        } else {
            this.spannedTexts = new Spanned[]{new SpannableString("")};
        }
        return this.spannedTexts;
    }

    /**
     * Refreshes and returns the one shared TextFormat, so earlier holders see later changes. The
     * color's alpha is scaled by the node alpha: alpha 255 with node alpha 0.5 becomes 127.
     */
    public SpannableHelper.TextFormat ensureCornerRadii() {
        if (textFormat == null) {
            textFormat = new SpannableHelper.TextFormat(mistContext.getDisplayInfo().getDensity());
        }
        textFormat.size = this.fontSize;
        textFormat.color = Color.argb((int) Math.floor(Color.alpha(color) * this.alpha), Color.red(color), Color.green(color), Color.blue(color));
        textFormat.colors = this.colors;
        textFormat.fontName = this.fontName;
        textFormat.fontStyle = this.fontStyleIndex;
        textFormat.fontWeight = this.fontWeight;
        textFormat.textDecoration = this.textDecoration;
        return textFormat;
    }

    /**
     * True when neither text array holds more than one entry.
     */
    @Override
    public boolean isPlainNode() {
        return (this.plainTexts == null || this.plainTexts.length <= 1)
                && (this.htmlTexts == null || this.htmlTexts.length <= 1);
    }

    /**
     * Redraws the node's view once an image span finishes loading; returns false.
     */
    @Override
    public boolean onSuccess(String url, Drawable drawable, int maxBaseline) {
        View view = null;
        if (this.element != null) {
            view = this.element.getViewReference();
        }

        if (view != null) {
            view.invalidate();
        }
        return false;
    }

    /**
     * Also redraws on failure, so the view drops any pending image placeholder state.
     */
    @Override
    public void onFail(String url) {
        View view = null;
        if (element != null) {
            view = element.getViewReference();
        }

        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * The textFormat property returns the refreshed shared TextFormat, or null when the requested
     * class cannot hold it.
     */
    @Override
    public <T> T getProperty(String name, Class<T> prop) {
        if ("textFormat".equals(name)) {
            SpannableHelper.TextFormat textFormat = ensureCornerRadii();
            return prop.isInstance(textFormat) ? prop.cast(textFormat) : null;
        }
        return super.getProperty(name, prop);
    }
}
