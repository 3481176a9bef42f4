/*
 * Implements a text node for the flex layout tree. Attribute parsers turn template values into the
 * node's style fields. onBeforeLayout builds Spanned text and configures the paint and a
 * MistTextLayout builder, and the flex callbacks onMeasure and onBaseline create and cache an
 * Android Layout. onPostLayout settles the final width and either rebuilds that layout or, for
 * shrink-to-fit text, renders it into a bitmap. The result is handed out as a MistTextView
 * (getViewInternal, onViewReused) or as a pooled TextDrawable (getContentInternal), so
 * onBeforeLayout must run before measuring and onPostLayout before content is requested.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.bytecode.Length;
import com.lorrezo.android.mist.flex.node.AbsAttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.IContent;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.TextComponent;
import com.lorrezo.android.mist.flex.node.text.span.ATagSpan;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.BackgroundUtil;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * text node
 */
public class DisplayTextNode extends DisplayNode implements View.OnTouchListener, DisplayFlexNode.IMeasure, IContent,
    ImageDrawable.ImageLoadFinish, ATagSpan.LinkHandler {
    public static final float FADE_END_FACTOR = 5.0f;

    /**
     * cache the typefaces.
     */
    private static volatile ConcurrentHashMap<Integer,Typeface> sDefaultTypeface = new ConcurrentHashMap<>();

    /**
     * Posts a UI-thread task that creates a TextView and derives one Typeface per style from that
     * view's default typeface. The typefaces are stored under the Typeface style constant. The
     * method returns before the map is filled. If anything throws, the failure is only logged and
     * the remaining styles stay absent.
     */
    public static void initTypeface(final Context context) {
        MistContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These four constants are the same keys that getDefaultTypeface is later called
                // with, through the node's fontStyle.
                int[] styles = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};
                try {
                    // The view is created only to read the device's default text typeface; it is
                    // not kept or attached anywhere.
                    TextView textView = new TextView(context);
                    for (int style : styles) {
                        sDefaultTypeface.put(style, Typeface.create(textView.getTypeface(), style));
                    }
                } catch (Throwable e) {
                    KbdLog.e("failed to get device typeface.", e);
                }
            }
        });
    }

    /**
     * Returns the cached typeface for a Typeface style constant. Until initTypeface's task has
     * run, or for a style that was never stored, the map lookup yields null.
     */
    public static Typeface getDefaultTypeface(int style) {
        return sDefaultTypeface != null ? sDefaultTypeface.get(style) : Typeface.DEFAULT;
    }

    /**
     * Static and overwritten by every constructor from that node's display info and auto scale, so
     * it holds the value computed for the most recently created node.
     */
    public static float sDefaultFontSize;
    /**
     * Default size before unit conversion; calculateFontSize turns it into pixels, and
     * FontSizeParser falls back to it for zero or negative sizes.
     */
    public static float sDefaultFontSizeNum = 14;
    public static int sDefaultFontWeight = 400;

    public DisplayTextNode(MistContext context) {
        super(context, true);
        // AppX contexts start top-aligned and others vertically centred; VerticalAlignmentParser
        // falls back to the same choice for unknown strings.
        alignmentVertical = getMistContext().isAppX() ? Gravity.TOP : Gravity.CENTER_VERTICAL;
        // Example: 14 in DIP units at density 3 with auto scale 1 gives 42.0 px; a result of 42.3
        // would be rounded up to 43, so the default size is never truncated downward.
        sDefaultFontSize = calculateFontSize(sDefaultFontSizeNum, context.getDisplayInfo()) * getMistContext()
            .getAutoScale();
        fontSize = (int)Math.ceil(sDefaultFontSize);
        // Registers this node as the flex node's measure implementation, so the layout engine
        // calls onMeasure and onBaseline on it.
        mFlexNode.setMeasureImpl(this);
        // Although it has an s prefix, the paint is per instance. Its density is set so the text
        // metrics follow this node's density, and anti-aliasing is the only flag set here.
        sTextPaintInstance.density = density;
        sTextPaintInstance.setFlags(TextPaint.ANTI_ALIAS_FLAG);
    }

    /**
     * 如果displayInfo里需要使用sp的话，就要用convert一下，否则只使用dpi
     */
    static float calculateFontSize(float fontSize, DisplayInfo displayInfo) {
        // When the display info asks for sp, the system font scale is applied. Example: size 14 at
        // density 2 with font scale 1.25 gives 35 px as SP but 28 px as DIP.
        int unit = displayInfo.isUseSpFontSize() ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        return TypedValue.applyDimension(unit, fontSize, displayInfo.getDisplayMetrics());
    }

    /**
     * Paint used for every layout this node builds. Measure and layout steps set its colour, size
     * and typeface before use. LetterSpacingParser also writes letter spacing into it directly, so
     * measurement includes that spacing.
     */
    private final TextPaint sTextPaintInstance = new TextPaint();

    /**
     * color int
     */
    public Integer color = 0xff000000;
    /**
     * When non-null, the per-state colours replace color on the TextView and are copied into the
     * text format. The paint used for measuring and bitmap drawing applies only color.
     */
    public ColorStateList colors = null;
    /**
     * the display alignment in container.
     */
    public int alignment = Gravity.LEFT;
    /**
     * Gravity value OR-ed with alignment by getAlignmentInt; the constructor replaces this initial
     * value depending on isAppX.
     */
    public int alignmentVertical = Gravity.CENTER_VERTICAL;
    /**
     * the ellipsize mode.
     */
    public TextUtils.TruncateAt ellipsizeMode = TextUtils.TruncateAt.END;
    /**
     * Set only by EllipsizeModeParser for the fade modes. When the first line is wider than the
     * layout, it makes onPostLayout and calculateTranslation use left alignment. It is also handed
     * to the view or drawable.
     */
    public TextUtils.TruncateAt ellipsizeFadeEffect = null;

    public String fontName;
    /**
     * A Typeface style constant used as the key into the default typeface cache in onBeforeLayout
     * and copied into the text format.
     */
    public int fontStyle = Typeface.NORMAL;
    /**
     * Stays null until a weight is parsed; copied into the text format when spans are built.
     */
    public Integer fontWeight = null;
    public boolean boldFontSameSize = false;

    /**
     * Pixel size. The shrink-to-fit path in onPostLayout multiplies it by adjustsFontSize when the
     * text cannot otherwise fit.
     */
    public int fontSize;
    /**
     * Minimum scale factor for shrink-to-fit. Any value below 1 switches onMeasure, onBaseline,
     * onPostLayout and getContentInternal onto the shrink path; the default 1 disables it.
     */
    public float adjustsFontSize = 1.0f;
    /**
     * Index set by AdjustsAlignmentParser (0, 1 or 2) and passed unchanged to the view or
     * AdjustsFontSizeDrawable.
     */
    public int adjustsAlignment = 0;

    public float letterSpacing = 0;
    /**
     * Extra line spacing that views multiply by display density. When a line height is set,
     * onBeforeLayout overwrites it with the pixel difference divided by density.
     */
    public float textLineSpacing = 0;
    /**
     * Maximum visible lines. Integer.MAX_VALUE means unlimited; LinesParser maps zero or negative
     * values to it.
     */
    public int textLines = 1;

    /**
     * Result of readMeasureSize for the current textLayout. onMeasure returns it on cache hits; it
     * is cleared in onBeforeLayout.
     */
    private float[] measureSize = new float[2];
    /**
     * Index 0 holds the normal text and the optional index 1 the pressed text swapped in by
     * onTouch; both are rebuilt by onBeforeLayout.
     */
    public Spanned[] text;
    public String[] rawText;
    /**
     * When both are present, HTML text takes precedence over rawText everywhere text is rebuilt.
     */
    public String[] rawHtmlText;
    public String lineBreakMode;

    /**
     * Remembers measurement results per Layout instance so a layout returned again by the builder
     * is not re-measured; emptied at the end of each onPostLayout.
     */
    private HashMap<Layout, float[]> measureSizeCache = new HashMap<>();

    /**
     * Padding, bounds and translation snapshot for drawing. Built in onPostLayout or lazily in
     * getContentInternal; volatile so a value written on one thread is seen on another.
     */
    private volatile ContentParams contentParams;
    /**
     * Builder recreated by each onBeforeLayout. Its createLayout may hand back the layout passed
     * in, which onMeasure treats as a cache hit.
     */
    private MistTextLayout mistTextLayout;
    private Layout textLayout;
    /**
     * Bitmap holding pre-rendered text for the shrink-to-fit path; null whenever the text is drawn
     * from the layout instead.
     */
    private Bitmap drawTextCache = null;
    /**
     * Previous cache bitmap, kept so onPostLayout can draw into it instead of allocating when its
     * size passes the check there.
     */
    private Bitmap bitmapBuffer = null;
    /**
     * True only after onPostLayout had to reduce fontSize and re-wrap the text; forwarded to the
     * view or drawable together with adjustsFontSize.
     */
    private boolean enableAdjustLimit = false;

    public TextDecorationParser.DecorationType textDecoration = TextDecorationParser.DecorationType.NONE;

    /**
     * Target line height in pixels. It is derived in onBeforeLayout from the multiplier or the
     * dimension; a non-null value also turns off font padding in the layout builder.
     */
    public Integer lineHeight = null;
    /**
     * Packed FlexDimension from LineHeightParser. onBeforeLayout uses it only when no multiplier
     * was parsed.
     */
    public long lineHeightDimen = FlexDimension.UNDEFINED();
    /**
     * Multiplier of the natural line height; when both this and lineHeightDimen are set, this one
     * takes priority.
     */
    public Float lineHeightMultiplier = null;
    /**
     * One TextFormat reused for every getTextFormat call on this node.
     */
    private SpannableHelper.TextFormat textFormat = null;
    /**
     * When true, onBaseline measures from the first line's baseline and image spans receive the
     * same flag; otherwise the last line is used.
     */
    private boolean baselineFix = false;

    /**
     * Null until postLayoutFinalLimitSwitch first reads the remote setting; afterwards the cached
     * result is reused for the rest of the process.
     */
    static volatile Boolean sFinalLimitComputeSwitch = null;

    /**
     * Extra keys resolved by getExtendsAttributeParser. "max-lines" reuses the lines logic, and
     * "on-link" registers a node event that onLinkClick fires and updateUserInteractions checks.
     */
    static Map<String, AttributeParser<? extends DisplayNode>> sExtendsAttributeParsers
            = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
        {
            put("max-lines", new LinesParser());
            put("on-link", NODE_EVENT_PARSER);
        }
    };

    /* ----------------------------------- style parsers ---------------------------------- */
    @SuppressWarnings("all")
    static final TextAttributeParser TEXT_PARSER = new TextAttributeParser();

    /**
     * Each parser is a stateless singleton that writes only into the node passed to parse. One
     * instance therefore serves every text node; getAttributeParser and the providers at the end
     * of the class hand them out.
     */
    @SuppressWarnings("all")
    static final HtmlAttributeParser HTML_ATTRIBUTE_PARSER = new HtmlAttributeParser();

    @SuppressWarnings("all")
    static final FontSizeParser FONT_SIZE_PARSER = new FontSizeParser();

    @SuppressWarnings("all")
    static final FontStyleParser FONT_STYLE_PARSER = new FontStyleParser();

    @SuppressWarnings("all")
    static final FontNameParser FONT_NAME_PARSER = new FontNameParser();

    @SuppressWarnings("all")
    static final FontColorParser FONT_COLOR_PARSER = new FontColorParser();

    @SuppressWarnings("all")
    static final AlignmentParser ALIGNMENT_PARSER = new AlignmentParser();

    @SuppressWarnings("all")
    static final VerticalAlignmentParser VERTICAL_ALIGNMENT_PARSER = new VerticalAlignmentParser();

    @SuppressWarnings("all")
    static final EllipsizeModeParser ELLIPSIZE_MODE_PARSER = new EllipsizeModeParser();

    @SuppressWarnings("all")
    static final LetterSpacingParser LETTER_SPACING_PARSER = new LetterSpacingParser();

    @SuppressWarnings("all")
    static final LineSpacingParser LINE_SPACING_PARSER = new LineSpacingParser();

    @SuppressWarnings("all")
    static final LinesParser LINES_PARSER = new LinesParser();

    @SuppressWarnings("all")
    static final AdjustsFontSizeParser ADJUSTS_FONT_SIZE_PARSER = new AdjustsFontSizeParser();

    @SuppressWarnings("all")
    static final AdjustsAlignmentParser ADJUSTS_ALIGNMENT_PARSER = new AdjustsAlignmentParser();

    @SuppressWarnings("all")
    static final TextDecorationParser TEXT_DECORATION_PARSER = new TextDecorationParser();

    @SuppressWarnings("all")
    static final FontWeightParser FONT_WEIGHT_PARSER = new FontWeightParser();

    @SuppressWarnings("all")
    static final LineHeightParser LINE_HEIGHT_PARSER = new LineHeightParser();

    @SuppressWarnings("all")
    static final BoldFontSameSizeParser BOLD_FONT_SAME_SIZE_PARSER = new BoldFontSameSizeParser();

    @SuppressWarnings("all")
    static final BaselineFixParser BASELINE_FIX_PARSER = new BaselineFixParser();

    /**
     * Resolves style keys, both the short underscore forms and the full names, to the shared
     * parser singletons.
     */
    protected static AttributeParserProvider sTextNodeStyleParserProvider = new TextAttributeParserProvider();

    /**
     * Covers only the CSS-like keys allowed in inline styles and builds its own parser instances.
     */
    private static final AttributeParserProvider sTextInlineStyleParserProvider = new TextInlineStyleParserProvider();

    @Override
    public <T> T getProperty(String property, Class<T> requiredType) {
        // The "textFormat" property is answered from getTextFormat, which first refreshes the
        // format from the current fields. A caller asking for an incompatible type gets null
        // instead of falling through to the superclass.
        if ("textFormat".equals(property)) {
            SpannableHelper.TextFormat textFormat = getTextFormat();
            if (requiredType.isInstance(textFormat)) {
                return requiredType.cast(textFormat);
            }
            return null;
        }
        return super.getProperty(property, requiredType);
    }

    @Override
    public void onLinkClick(View widget, String urlStr) {
        // A link tapped inside the text becomes an "on-link" template event carrying the URL under
        // the "link" argument.
        Map<String, Object> args = new HashMap<>();
        args.put("link", urlStr);
        triggerTemplateEvent(widget, "on-link", args, null);
    }

    @Override
    public void setInteractive(boolean cssInteractive) {
        // Only enabling interaction has an effect: it clears rasterize and enables user
        // interaction. Passing false leaves both fields as they were.
        if (cssInteractive) {
            rasterize = false;
            userInteractionEnabled = true;
        }
    }
    /* ----------------------------------------------------------------- */
    int getAlignmentInt() {
        // Example: CENTER_HORIZONTAL with CENTER_VERTICAL yields Gravity.CENTER, while LEFT with
        // TOP yields LEFT | TOP. The CENTER result also selects TEXT_ALIGNMENT_CENTER on the
        // views.
        return (alignment == Gravity.CENTER_HORIZONTAL && alignmentVertical == Gravity.CENTER_VERTICAL) ? Gravity.CENTER
            : (alignment | alignmentVertical);
    }

    public SpannableHelper.TextFormat getTextFormat() {
        return getTextFormat(getMistContext().getAutoScale());
    }

    /**
     * Callers holding the returned object see later changes, because the same instance is
     * overwritten on each call.
     */
    public SpannableHelper.TextFormat getTextFormat(float autoScale) {
        if (textFormat == null) {
            textFormat = new SpannableHelper.TextFormat(density);
        }
        // Colour alpha is scaled by the node's alpha and floored. Example: 0xff000000 at alpha 0.5
        // gives alpha floor(127.5) = 127 with unchanged RGB.
        textFormat.scaleOutput = autoScale;
        textFormat.size = (int)Math.floor(fontSize);
        textFormat.color = Color.argb((int)Math.floor(Color.alpha(color) * alpha), Color.red(color),
            Color.green(color), Color.blue(color));
        textFormat.colors = colors;
        textFormat.fontName = fontName;
        textFormat.fontWeight = fontWeight;
        textFormat.fontStyle = fontStyle;
        textFormat.textDecoration = textDecoration;
        textFormat.boldFontSameSize = boldFontSameSize;
        return textFormat;
    }

    @Override
    public void onBeforeLayout(ViewPortParam groupViewPort) {
        getFlexNode().markLayoutWorking(true);
        setVisibility();
        updateNodeEventKey();
        //clear cache
        mistTextLayout = null;
        textLayout = null;
        measureSize = null;
        bitmapBuffer = drawTextCache;
        drawTextCache = null;
        enableAdjustLimit = false;

        // With neither HTML nor plain text, a single empty SpannableString keeps text[0] non-null.
        // onMeasure and onBaseline then return zero sizes for it.
        if (rawHtmlText != null && rawHtmlText.length > 0) {
            text = new Spanned[rawHtmlText.length];
            for (int i = 0; i < rawHtmlText.length; i++) {
                Spannable spannable = SpannableHelper.fromHtml(getMistContext(), rawHtmlText[i], getTextFormat(), this,
                        null);

                text[i] = spannable;
            }
        } else if (rawText != null && rawText.length > 0) {
            text = new Spanned[rawText.length];
            for (int i = 0; i < rawText.length; i++) {
                text[i] = SpannableHelper.fromTextCSSNode(getMistContext(), rawText[i], getTextFormat());
            }
        } else {
            text = new Spanned[] {
                new SpannableString("")
            };
        }

        // With the isEnableFixTextMeasureMiSans switch on, the paint size comes from the text
        // format. The largest HTML font size is used when the format reports one (not NaN);
        // otherwise the format size is used. Without the switch, the size is fontSize times auto
        // scale.
        if (isEnableFixTextMeasureMiSans()) {
            sTextPaintInstance.setTypeface(getDefaultTypeface(fontStyle));
            sTextPaintInstance.setTextSize(
                Float.isNaN(getTextFormat().getHtmlMaxFontSize()) ? (float)getTextFormat().getSize()
                    : getTextFormat().getHtmlMaxFontSize());
        } else {
            sTextPaintInstance.setTextSize(fontSize * getMistContext().getAutoScale());
            sTextPaintInstance.setTypeface(getDefaultTypeface(fontStyle));
        }

        // Line height is computed only when a multiplier or a typed dimension was parsed. Type 1
        // is converted to pixels, and type 2 scales the natural height by num/100. Example: a
        // natural height of 40 px with num 150 gives 60 px.
        int lineHeightType = FlexDimension.type(lineHeightDimen);
        boolean needComputeLineHeight = (lineHeightMultiplier != null) || (lineHeightType != 0);
        if (needComputeLineHeight) {
            Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
            // Natural line height is the paint's integer line spacing minus the gap between the
            // top and ascent metrics; the target line height is compared against it.
            int originHeight = (int)sTextPaintInstance.getFontMetricsInt(fm) - (fm.ascent - fm.top);
            if (lineHeightMultiplier != null) {
                lineHeight = Math.round(originHeight * lineHeightMultiplier);
            } else if (FlexDimension.type(lineHeightDimen) != 0) {
                if (lineHeightType == 1) {
                    lineHeight = FlexDimension.getPixelValue(lineHeightDimen, density);
                } else if (lineHeightType == 2) {
                    lineHeight = Math.round(originHeight * (float)(FlexDimension.num(lineHeightDimen) / 100));
                }
            }
            if (lineHeight != null) {
                // Example: lineHeight 60 px, natural height 40 px and density 2 give
                // textLineSpacing 10. Half of it (5) replaces the flex node's top and bottom
                // padding, so the text stays centred in the taller line.
                textLineSpacing = (lineHeight - originHeight) / density;
                //居中
                double sync = textLineSpacing / 2;
                // padding edges: 1 = top, 3 = bottom
                getFlexNode().padding[1] = FlexDimension.create(sync);
                getFlexNode().padding[3] = FlexDimension.create(sync);
                // Pushes the changed padding to the native flex node before measuring, so the
                // layout engine sees the added space.
                getFlexNode().updateNativeNode();
            }
        }

        // Only the normal text variant is laid out; the pressed variant is used solely by onTouch
        // on a real view.
        mistTextLayout = new MistTextLayout(getMistContext().getMistItem(), text[0]);
        // Font padding is kept only without an explicit line height, so the computed spacing is
        // not enlarged by extra font padding.
        mistTextLayout.setIncludepad(lineHeight == null);
        mistTextLayout.setEllipsizeMode(ellipsizeMode);
        mistTextLayout.setTextLines(textLines);
        mistTextLayout.setTextLineSpacing(textLineSpacing);
        mistTextLayout.setAlignment(MistTextLayout.toTextAlignment(alignment));
    }

    @Override
    protected View createView(Context context) {
        return TextViewCreator.INSTANCE.createView(context, null);
    }

    private void setPaintColor(TextPaint textPaint) {
        textPaint.setColor(color);
    }

    /**
     * 是否开启最后的布局计算
     */
    static boolean postLayoutFinalLimitSwitch() {
        // Reads the remote key once. Only the value "1" disables the final width computation; any
        // other value, including null, enables it.
        if (sFinalLimitComputeSwitch == null) {
            sFinalLimitComputeSwitch = !("1".equals(MistCore.getInstance().getConfig().getClientInfoProvider()
                .readConfigByKey("post_text_layout_limit")));
        }
        return sFinalLimitComputeSwitch;
    }

    @Override
    public void onPostLayout() {
        super.onPostLayout();
        // A missing result is replaced by an empty LayoutResult and logged, so the size reads
        // below have an object to work with.
        if (layoutResult == null) {
            layoutResult = new LayoutResult();
            KbdLog.w("MIST.TextNode :: layoutResult is null!");
        }
        // Shrink-to-fit path. The unbounded first line is compared with the available width, and
        // the text is either kept as is or re-wrapped at a smaller size; on this path it is then
        // drawn into a bitmap.
        if (adjustsFontSize < 1.0f) {
            //update mistTextLayout
            @SuppressWarnings("UnnecessaryLocalVariable") LayoutResult result = layoutResult;
            if (textLayout == null) {
                setPaintColor(sTextPaintInstance);
                textLayout = mistTextLayout.createLayout(text[0], Float.NaN, sTextPaintInstance,
                                null, RasterizeSupport.isSupport(this));
            }
            int lineIndex = 0;
            float[] textLayoutSize = readMeasureSize(textLayout);
            // Example: a result width of 100 at density 2 gives 200 px. With 10 px padding on each
            // side, 180 px are available, and a 240 px first line gives newScale 0.75. With
            // adjustsFontSize 0.8, fontSize is multiplied by 0.8 and the text re-wrapped at 180
            // px. With 0.5, the full-size layout is drawn unchanged.
            final float constrainedWidth = result.size[0] * density;
            final float horizontalPadding = mFlexNode.paddingPx(0, density) + mFlexNode.paddingPx(2, density);
            final float layoutWidth = textLayout.getLineRight(lineIndex);
            float newScale = (constrainedWidth - horizontalPadding) / layoutWidth;
            // The text fits at full size, so no bitmap is prepared and the view or drawable draws
            // from the layout.
            if (newScale >= 1.0f) {
                //not need update
                bitmapBuffer = drawTextCache;
                drawTextCache = null;
                return;
            }
            if (newScale < adjustsFontSize) {
                // onBeforeLayout is rerun with the reduced size so the spans, paint size and
                // layout builder all pick it up before the text is re-wrapped at the available
                // width.
                fontSize = (int)(fontSize * adjustsFontSize);
                //update paint
                onBeforeLayout(null);
                setPaintColor(sTextPaintInstance);
                textLayout = mistTextLayout.createLayout(text[0], result.size[0] * density - horizontalPadding,
                                                    sTextPaintInstance, textLayout, RasterizeSupport.isSupport(this));
                textLayoutSize = readMeasureSize(textLayout);
                enableAdjustLimit = true;
            }
            measureSize = textLayoutSize;
            // The bitmap spans the first line's right edge and the bottom of the last visible
            // line. Example: textLines 2 with 5 laid-out lines uses the bottom of line index 1.
            // Math.max(1, …) keeps createBitmap from receiving a zero size.
            int bitmapW = Math.round(textLayout.getLineRight(lineIndex));
            int bitmapH = Math.round(textLayout.getLineBottom(
                    Math.max(Math.min(textLines, textLayout.getLineCount()) - 1, 0)));
            // A new bitmap is allocated when there is no buffer or the buffer is larger than the
            // computed size in either direction; otherwise the buffer is drawn into again.
            if (bitmapBuffer == null || bitmapBuffer.getWidth() > bitmapW || bitmapBuffer.getHeight() > bitmapH) {
                drawTextCache = Bitmap.createBitmap(Math.max(1, bitmapW), Math.max(1, bitmapH),
                        Bitmap.Config.ARGB_8888);
            } else {
                drawTextCache = bitmapBuffer;
            }
            Bitmap temp = drawTextCache;
            Canvas canvas = new Canvas(temp);
            // Draws with anti-aliasing and with the node's colour set on the layout's own paint
            // just before drawing.
            canvas.setDrawFilter(BorderManager.sAntiAliasFlags);
            textLayout.getPaint().setColor(color);
            textLayout.draw(canvas);
        } else {
            // Normal path: no bitmap is used, so any previous cache bitmap only becomes the
            // reusable buffer.
            bitmapBuffer = drawTextCache;
            drawTextCache = null;
            @SuppressWarnings("UnnecessaryLocalVariable") LayoutResult result = layoutResult;
            setPaintColor(sTextPaintInstance);
            // Spans are rebuilt with the auto-scaled format only when auto scale differs from 1;
            // at scale 1 the spans from onBeforeLayout are kept.
            if (Float.compare(1f, getMistContext().getAutoScale()) != 0) {
                if (rawHtmlText != null && rawHtmlText.length > 0) {
                    text = new Spanned[rawHtmlText.length];
                    for (int i = 0; i < rawHtmlText.length; i++) {
                        text[i] = SpannableHelper.fromHtml(getMistContext(), rawHtmlText[i], getTextFormat(
                                getMistContext().getAutoScale()), this, null);
                    }
                } else if (rawText != null && rawText.length > 0) {
                    text = new Spanned[rawText.length];

                    for (int i = 0; i < rawText.length; i++) {
                        text[i] = SpannableHelper.fromTextCSSNode(getMistContext(), rawText[i],
                                getTextFormat(getMistContext().getAutoScale()));
                    }
                } else {
                    text = new Spanned[] {
                        new SpannableString("")
                    };
                }
            }
            float width;
            // The available width is the result width minus left and right padding, converted with
            // the node's density. Example: 100.6 wide with no padding at density 2 gives 201.2,
            // floored to 201 px. Text of length 1 or less keeps 201.2.
            if (postLayoutFinalLimitSwitch()) {
                width = (result.size[0] - mFlexNode.padding(0, density) - mFlexNode.padding(2, density)) * density;
                // 长度小于等于 1 时不进行 floor 操作来适配 emoji
                // 为了去掉 layout 时的小数点计算误差，需要将小数点以下的宽度抹去
                if (text != null && text.length > 0 && text[0] != null && text[0].length() > 1) {
                    width = (float)Math.floor(width);
                }
            } else {
                // With the switch off, the same width is converted as DIP using the display info's
                // metrics, with no flooring.
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        result.size[0] - mFlexNode.padding(0, density) - mFlexNode.padding(2, density),
                        getMistContext().getDisplayInfo().getDisplayMetrics());
            }
            // For fade text, a layout left from measuring is reused. If the first line overflows
            // and alignment is not left, the layout is rebuilt with ALIGN_NORMAL so the text
            // starts at the leading edge; calculateTranslation makes the matching choice.
            if (ellipsizeFadeEffect != null) {
                //解决fade效果问题
                if (textLayout == null) {
                    textLayout = mistTextLayout.createLayout(text[0], width, sTextPaintInstance, textLayout,
                            RasterizeSupport.isSupport(this));
                }
                if (textLayout.getLineMax(0) > textLayout.getWidth() && alignment != Gravity.LEFT) {
                    mistTextLayout.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    textLayout = mistTextLayout.createLayout(text[0], width, sTextPaintInstance, textLayout,
                            RasterizeSupport.isSupport(this));
                }
            } else {
                // The previous layout is offered for reuse only at auto scale 1; otherwise the
                // spans were rebuilt above, and null forces a fresh layout.
                textLayout = mistTextLayout.createLayout(text[0], width, sTextPaintInstance, Float.compare(1f,
                    getMistContext().getAutoScale()) == 0 ? textLayout : null, RasterizeSupport.isSupport(this));
            }
            textLayout.getPaint().setColor(color);
            // Creating ContentParams now fixes padding, bounds and a translation computed from
            // this final textLayout.
            contentParams = new ContentParams();
        }
        // Emptied so the next measuring pass cannot match layouts from this pass.
        measureSizeCache.clear();
    }

    @Override
    public float onBaseline(float width, float height) {
        // Empty text has no baseline and reports 0.
        if (text == null || text.length == 0 || text[0].length() == 0) {
            return 0;
        }
        // Under the remote switch, shrink-to-fit text takes its baseline from an unbounded width,
        // the same width onMeasure uses.
        if (adjustsFontSize < 1.0f && (RemoteConfigSwitch.isEnableFixAdjustsFontSize())) {
            width = Float.NaN;
        }
        if (textLayout == null) {
            setPaintColor(sTextPaintInstance);
            // The width passed in by the flex engine is multiplied by node density to get pixels
            // for the layout builder.
            textLayout = mistTextLayout.createLayout(text[0], width * this.density, sTextPaintInstance, textLayout,
                RasterizeSupport.isSupport(this));
        }
        float baseLine = 0;
        float layoutHeight = 0;
        float displayDensity = getMistContext().getDisplayInfo().getDensity();
        mFlexNode.paddingPx(3, displayDensity);
        int lineCount = textLayout.getLineCount();
        if (textLines != Integer.MAX_VALUE && textLines < lineCount) {
            layoutHeight = textLayout.getLineBottom(lineCount - 1);
        } else {
            layoutHeight = textLayout.getHeight();
        }
        float lineBaseline;
        // baselineFix selects the first line's baseline; by default the last line's baseline is
        // used.
        if (baselineFix) {
            lineBaseline = textLayout.getLineBaseline(0);
        } else {
            lineBaseline = textLayout.getLineBaseline(lineCount - 1);
        }
        // Measures from the chosen baseline down to the layout bottom, then adds free space by
        // vertical alignment: all of it for top, half for centre, none for bottom. Example: height
        // 30 at density 2 is 60 px. With a 40 px layout and baseline 32, centre gives 8 + 10 = 18
        // px, returned as 9.
        baseLine = layoutHeight - lineBaseline;
        switch (alignmentVertical) {
            case Gravity.TOP:
                baseLine += height * displayDensity - layoutHeight;
                break;
            case Gravity.BOTTOM:
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                baseLine += (height * displayDensity - layoutHeight) / 2;
                break;
        }

        return baseLine / displayDensity;
    }

    @Override
    public float[] onMeasure(float width, float height) {
        // Empty text measures as zero width and height.
        if (text == null || text.length == 0 || text[0].length() == 0) {
            return new float[] {
                0, 0
            };
        }
        // Shrink-to-fit text is measured at its natural width, ignoring the constraint, so
        // onPostLayout can compare the full first line with the final width.
        if (adjustsFontSize < 1.0f) {
            width = Float.NaN;
        }
        // A non-positive width with an existing layout returns the last result. NaN fails the
        // comparison and goes on to lay out the text.
        if (width <= 0 && textLayout != null) {
            return measureSize;
        }
        setPaintColor(sTextPaintInstance);
        // The width is converted to pixels and floored, so fractional pixels do not let text fit
        // that would not fit on a whole-pixel width.
        Layout layout = mistTextLayout.createLayout(text[0], (float)Math.floor(width * density),
                sTextPaintInstance, textLayout, RasterizeSupport.isSupport(this));
        // When the builder hands back the same layout instance, the stored measureSize still
        // describes it.
        if (textLayout == layout) {
            return measureSize;
        }
        textLayout = layout;
        // Results are cached per layout instance, so a layout the builder returns again is not
        // re-measured; onPostLayout empties the cache.
        measureSize = measureSizeCache.get(layout);
        if (measureSize == null) {
            measureSize = readMeasureSize(textLayout);
            measureSizeCache.put(layout, measureSize);
        }
        return measureSize;
    }

    float[] readMeasureSize(Layout layout) {
        float actualWidth = getLayoutWidth(layout);
        // When every line is visible, the layout height is used. Otherwise the height is the
        // larger of the layout height and the bottom of the last allowed line; the first line's
        // baseline is reported in both cases.
        if (textLines == Integer.MAX_VALUE || textLines >= layout.getLineCount()) {
            return LayoutMeasureUtil.measureResult(actualWidth, layout.getHeight(),
                    layout.getLineBaseline(0), density);
        } else {
            return LayoutMeasureUtil.measureResult(actualWidth, Math.max(layout.getHeight(),
                    layout.getLineBottom(textLines - 1)),
                    layout.getLineBaseline(0), density);
        }
    }

    float getLayoutWidthFix(Layout layout) {
        int lineCount;
        if (textLines != Integer.MAX_VALUE) {
            lineCount = Math.min(textLines, layout.getLineCount());
        } else {
            lineCount = layout.getLineCount();
        }
        // A single visible line reports the layout's full width plus 1. Several lines report the
        // widest visible line plus 1; example: line widths 120.4 and 98 give 121.4.
        if (lineCount <= 1) {
            return layout.getWidth() + 1;
        } else {
            float maxLineWidth = layout.getLineWidth(0);
            for (int i = 1; i < lineCount; i++) {
                maxLineWidth = Math.max(maxLineWidth, layout.getLineWidth(i));
            }
            // 修复端上没有四舍五入的问题，相当于增加1px的padding
            return maxLineWidth + 1;
        }
    }

    float getLayoutWidth(Layout layout) {
        if (isEnableFixTextMeasureMiSans()) {
            return getLayoutWidthFix(layout);
        }
        int lineCount;
        if (textLines != Integer.MAX_VALUE) {
            lineCount = Math.min(textLines, layout.getLineCount());
        } else {
            lineCount = layout.getLineCount();
        }
        // Only the first min(textLines, lineCount) lines count, so lines beyond the limit do not
        // widen the node.
        float maxLineWidth = layout.getLineWidth(0);
        for (int i = 1; i < lineCount; i++) {
            float lineWidth = layout.getLineWidth(i);
            if (lineWidth > maxLineWidth) {
                maxLineWidth = lineWidth;
            }
        }
        // 修复端上没有四舍五入的问题，相当于增加1px的padding
        return maxLineWidth + 1;
    }

    /* ----------------------------------------------------------------- */
    @Override
    public Object viewTypeKey() {
        // Views of this node are matched for reuse under the MistTextView class.
        return MistTextView.class;
    }

    @Override
    protected void onViewReused(Context context, ViewGroup parent, View view, boolean forceSetAttribute) {
        // Attributes are reapplied only when forced. This mirrors getViewInternal, except that the
        // text size is multiplied by auto scale and image spans, HTML tracking, the fade effect
        // and the line-height adjustment are not touched.
        if (forceSetAttribute) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            MistTextView textView = ((MistTextView)view);

            // padding edges: 0 = left, 1 = top, 2 = right, 3 = bottom
            textView.setPadding(mFlexNode.paddingPx(0, density), mFlexNode.paddingPx(1,
                    density), mFlexNode.paddingPx(2, density), mFlexNode.paddingPx(3,
                    density));

            float scaleDensity = displayMetrics.density;
            textView.setText(text != null && text.length > 0 ? text[0] : "");

            // The touch listener is installed only when a pressed text variant exists; otherwise a
            // listener left from an earlier use of the view is removed.
            if (text != null && text.length > 1) {
                textView.setOnTouchListener(this);
            } else {
                textView.setOnTouchListener(null);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setLetterSpacing(letterSpacing);
            }

            textView.setLineSpacing(textLineSpacing * scaleDensity, 1.f);

            // One line uses single-line mode; any other count fixes the line count with setLines,
            // including Integer.MAX_VALUE for unlimited.
            if (textLines == 1) {
                textView.setSingleLine(true);
            } else {
                textView.setSingleLine(false);
                textView.setLines(textLines);
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * getMistContext().getAutoScale());
            if (colors != null) {
                textView.setTextColor(colors);
            } else {
                textView.setTextColor(color);
            }
            textView.setEllipsize(ellipsizeMode);
            //setTextAlignment
            textView.setGravity(getAlignmentInt());
            textView.setTextAlignment(
                getAlignmentInt() == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);

            textView.setLayout(textLayout);

            textView.setScale(adjustsFontSize, enableAdjustLimit);
            textView.setDrawTextBitmap(drawTextCache);
            textView.setMeasureSize(measureSize);
            textView.setAdjustsAlignment(adjustsAlignment);
            //switch textDecoration

            switch (textDecoration) {
                // Each decoration replaces the paint's flags with the matching underline or
                // strike-through bits through setFlags; NONE leaves the flags unchanged.
                case UNDERLINE:
                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    break;
                case LINE_THROUGH:
                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case UNDERLINE_LINE_THROUGH:
                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
            }
        }
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View view) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The superclass creates or reuses the view; everything below sets it up for the current
        // layout pass.
        MistTextView textView = (MistTextView)super.getViewInternal(context, parent, view);
        textView.setPadding(mFlexNode.paddingPx(0, density), mFlexNode.paddingPx(1,
                density), mFlexNode.paddingPx(2, density), mFlexNode.paddingPx(3,
                density));

        float scaleDensity = displayMetrics.density;
        // For HTML text, each image span of every variant gets the baselineFix flag and starts
        // loading with this node as the callback, so onSuccess can invalidate the view. The first
        // HTML string is recorded on the view.
        if (rawHtmlText != null && rawHtmlText.length > 0) {
            for (int i = 0; i < text.length; i++) {
                int len = text[i].length();
                for (MistImageSpan imageSpan : text[i].getSpans(0, len, MistImageSpan.class)) {
                    imageSpan.setBaselineFix(baselineFix);
                    imageSpan.loadImage(getMistContext().env, null, fontSize, this);
                }
            }
            textView.setLastRawHtml(rawHtmlText[0]);
        } else {
            textView.setLastRawHtml(null);
        }
        textView.setText(text != null && text.length > 0 ? text[0] : "");
        if (text != null && text.length > 1) {
            textView.setOnTouchListener(this);
        } else {
            textView.setOnTouchListener(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(letterSpacing);
        }

        textView.setLineSpacing(textLineSpacing * scaleDensity, 1.f);

        if (textLines == 1) {
            textView.setSingleLine(true);
        } else {
            textView.setSingleLine(false);
            textView.setLines(textLines);
        }

        // Unlike onViewReused, the size here is fontSize without the auto scale factor.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        if (colors != null) {
            textView.setTextColor(colors);
        } else {
            textView.setTextColor(color);
        }
        textView.setEllipsize(ellipsizeMode);
        //setTextAlignment
        textView.setGravity(getAlignmentInt());
        textView.setTextAlignment(
            getAlignmentInt() == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);

        textView.setLayout(textLayout);

        textView.setScale(adjustsFontSize, enableAdjustLimit);
        textView.setDrawTextBitmap(drawTextCache);
        textView.setMeasureSize(measureSize);
        textView.setAdjustsAlignment(adjustsAlignment);

        // The fade is applied only when the layout was ellipsized and ellipsizeMode is null, which
        // is what EllipsizeModeParser stores for the fade modes.
        if (mistTextLayout.isTextLayoutEllipsized() && ellipsizeMode == null) {
            textView.setEllipsizeEffect(ellipsizeFadeEffect);
        } else {
            textView.setEllipsizeEffect(null);
        }
        // With an explicit line height, the difference from the view paint's natural height is
        // added as line spacing and font padding is dropped. Example: lineHeight 60 and natural
        // height 48 add 12 px.
        if (lineHeight != null) {
            Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
            int originHeight = (int)textView.getPaint().getFontMetricsInt(fm) + (fm.ascent - fm.top);
            if (lineHeight > 0 && lineHeight != originHeight) {
                textView.setLineSpacing(lineHeight - originHeight, 1f);
                textView.setIncludeFontPadding(false);
            }
        }
        //switch textDecoration
        switch (textDecoration) {
            case UNDERLINE:
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case LINE_THROUGH:
                textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            case UNDERLINE_LINE_THROUGH:
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }
        return textView;
    }

    @Override
    protected void updateUserInteractions(View view, ViewGroup parent, boolean forceSetAttribute) {
        super.updateUserInteractions(view, parent, forceSetAttribute);
        // LinkMovementMethod is installed only when an "on-link" event is bound, so link spans
        // receive taps and reach onLinkClick.
        if (eventObjects != null && eventObjects.containsKey("on-link")) {
            ((TextView)view).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down and move show the pressed text; up and cancel restore the normal text. Nothing
        // changes when only one variant exists.
        int event = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        TextView textView = (TextView)view;
        switch (event) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (text != null && text.length > 1) {
                    textView.setText(text[0]);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (text != null && text.length > 1) {
                    textView.setText(text[1]);

                }
                break;
        }
        // Returning false leaves the event to the view's normal handling, including link and click
        // processing.
        return false;
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer parent) {
        // When rasterizing is unsupported or the layout cannot be drawn directly, a real view is
        // returned instead of a drawable.
        if (!RasterizeSupport.isSupport(this) || !mistTextLayout.isTextLayoutCanDraw()) {
            return getViewInternal(context, parent, null);
        }

        if (contentParams == null) {
            contentParams = new ContentParams();
        }
        @SuppressWarnings("UnnecessaryLocalVariable") int[] padding = contentParams.padding;
        TextDrawable textDrawable = null;
        // A pooled drawable is requested only when triggerOnDisplay is set; without it, or when
        // the pool yields nothing, a new TextDrawable is created.
        if (triggerOnDisplay) {
            textDrawable = (TextDrawable)ComponentPools.acquire(context, TextComponent.get());
        }
        if (textDrawable == null) {
            textDrawable = new TextDrawable();
        }
        ///clear prev
        textDrawable.clearBorder();
        @SuppressWarnings("UnnecessaryLocalVariable") ContentParams result = contentParams;
        RectF bounds = result.bounds;
        // Border info is set only when some border width is non-zero or a corner radius or border
        // style exists; radii are computed against the content bounds.
        if (FlexDimension.anyNotZero(mFlexNode.border) || cornerRadius != null || borderStyle != null) {
            textDrawable.setBorderInfo(createBorderWidth(), borderColor, hasBorderColor, borderStyle,
                    createRadius(cornerRadius, bounds.width(), bounds.height()), getMistContext().isAppX());
        }

        // When onPostLayout produced a cache bitmap, that bitmap is mounted with the scale,
        // alignment and padding so it can be positioned inside the bounds.
        if (adjustsFontSize < 1.0f && drawTextCache != null) {
            AdjustsFontSizeDrawable drawable = new AdjustsFontSizeDrawable(drawTextCache, measureSize, adjustsFontSize,
                    adjustsAlignment, getAlignmentInt(), padding, enableAdjustLimit);
            drawable.setBounds((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
            textDrawable.mount(drawable, bounds, backgroundColor, backgroundDrawable);
        } else {
            // Otherwise the layout itself is mounted. HTML image spans load into this drawable so
            // it can redraw once images arrive.
            if (rawHtmlText != null && rawHtmlText.length > 0) {
                for (int i = 0; i < text.length; i++) {
                    int len = text[i].length();
                    for (MistImageSpan imageSpan : text[i].getSpans(0, len, MistImageSpan.class)) {
                        imageSpan.loadImage(getMistContext().env, textDrawable, fontSize);
                    }
                }
            }
            // The translation comes from the ContentParams snapshot, so it matches the layout
            // built in onPostLayout.
            float[] translations = result.translation;
            textDrawable.mount(textLayout, translations, bounds, backgroundColor, backgroundDrawable);
            textDrawable.setEllipsizeEffect(ellipsizeFadeEffect);
            textLayout.getPaint().setColor(color);
        }
        // Node alpha 0..1 becomes 0..255 and is floored; example: 0.5 gives 127.
        textDrawable.setAlpha((int)Math.floor(alpha * 255f));
        return textDrawable;
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sTextNodeStyleParserProvider;
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        return sExtendsAttributeParsers.get(key);
    }

    @Override
    public AttributeParser getAttributeParser(int attrId) {
        // Numeric attribute ids resolve to the shared parsers. Two cases deliberately receive the
        // skipping parser, and any unlisted id returns null.
        switch (attrId) {
            case 52:
                return LINE_SPACING_PARSER;
            case 53:
                return LINES_PARSER;
            case 54:
                return HTML_ATTRIBUTE_PARSER;
            case 55:
            case 56:
                return ADJUSTS_FONT_SIZE_PARSER;
            case 57:
                return ADJUSTS_ALIGNMENT_PARSER;
            case 58:
                return ALIGNMENT_PARSER;
            case 59:
                return VERTICAL_ALIGNMENT_PARSER;
            case 60:
            case 61:
                return AttributeParser.SKIPPED_ATTRIBUTE_PARSER;
            case 62:
                return AttributeParser.SKIPPED_ATTRIBUTE_PARSER;
            case 63:
                return TEXT_PARSER;
            case 64:
                return FONT_COLOR_PARSER;
            case 65:
                return FONT_SIZE_PARSER;
            case 66:
                return FONT_NAME_PARSER;
            case 67:
                return FONT_STYLE_PARSER;
            default:
                return null;
        }
    }

    private int prepareAlignment() {
        return alignment;
    }

    //TODO exclude padding?
    float[] calculateTranslation(Layout textLayout, RectF frame, int[] padding) {
        // Fade text whose first line overflows is placed from the left, matching the ALIGN_NORMAL
        // rebuild in onPostLayout. All other text uses the node's alignment.
        if (ellipsizeFadeEffect != null && textLayout.getLineMax(0) > textLayout.getWidth()) {
            return LayoutMeasureUtil.calculateTranslation(textLayout, Gravity.LEFT, alignmentVertical, frame.width(),
                    frame.height(), padding);
        } else {
            return LayoutMeasureUtil.calculateTranslation(textLayout, prepareAlignment(), alignmentVertical,
                    frame.width(), frame.height(), padding);
        }
    }

    @Override
    public AttributeParserProvider getInlineStyleAttributeParserProvider() {
        return sTextInlineStyleParserProvider;
    }

    /* ---------------------------------------- attribute parsers ---------------------------------- */

    @Override
    public void onFail(String tag) {

    }

    @Override
    public boolean onSuccess(String tag, Drawable drawable, int loadedFrom) {
        //image loaded, now invalidate text view.
        getViewReference().invalidate();
        // The view is invalidated so it redraws with the loaded image; the method reports false to
        // the loader.
        return false;
    }

    /**
     * the helper to parse text attributes.
     */
    @SuppressWarnings("all")
    public static class TextAttributeParser implements AttributeParser<DisplayTextNode> {
        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // Null clears rawText. A map gives "normal" as index 0 and a non-empty "active"
            // (checked first) or "highlighted" value as index 1. Numbers pass through autoNumber
            // before becoming strings.
            String extendText = null;
            if (value == null) {
                textNode.rawText = null;
            } else if (value instanceof Map) {
                Map obj = (Map)value;
                if (obj.containsKey("active")) {
                    extendText = String.valueOf(obj.get("active"));
                } else if (obj.containsKey("highlighted")) {
                    extendText = String.valueOf(obj.get("highlighted"));
                }
                if (!TextUtils.isEmpty(extendText)) {
                    textNode.rawText = new String[2];
                    textNode.rawText[1] = extendText;
                } else {
                    textNode.rawText = new String[1];
                }
                // The normal entry is converted with String.valueOf, so a missing "normal" key is
                // stored as the string "null".
                textNode.rawText[0] = String.valueOf(obj.get("normal"));
            } else if (value instanceof Number) {
                textNode.rawText = new String[] {
                    String.valueOf(TemplateExpressionUtil.autoNumber((Number)value))
                };
            } else if (value instanceof String || value instanceof Boolean) {
                textNode.rawText = new String[] {
                    String.valueOf(value)
                };
            } else {
                textNode.rawText = new String[] {
                    String.valueOf(value)
                };
            }
        }
    }

    /**
     * the helper to parse html_text attributes.
     */
    @SuppressWarnings("all")
    public static class HtmlAttributeParser implements AttributeParser<DisplayTextNode> {
        HtmlAttributeParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            String extendText = null;
            if (value == null) {
                textNode.rawHtmlText = null;
            } else if (value instanceof Map) {
                // Map values are read through TemplateObject. "active" wins over "highlighted",
                // and a non-empty one becomes the pressed HTML variant at index 1.
                TemplateObject obj = (TemplateObject)value;
                if (obj.containsKey("active")) {
                    extendText = (String)obj.getValueAt("active");
                } else if (obj.containsKey("highlighted")) {
                    extendText = (String)obj.getValueAt("highlighted");
                }
                if (!TextUtils.isEmpty(extendText)) {
                    textNode.rawHtmlText = new String[2];
                    textNode.rawHtmlText[1] = extendText;
                } else {
                    textNode.rawHtmlText = new String[1];
                }
                textNode.rawHtmlText[0] = String.valueOf(obj.getValueAt("normal"));
            } else {
                textNode.rawHtmlText = new String[] {
                    String.valueOf(value)
                };
            }
        }
    }

    @SuppressWarnings("all")
    public static class FontSizeParser implements AttributeParser<DisplayTextNode> {
        FontSizeParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // A null value leaves the current size unchanged.
            if (value == null) {
                return;
            }
            // Length values with a positive size are converted to a flex dimension and then to
            // pixels with node density; zero or negative sizes fall back to the default size.
            if (value instanceof Length) {
                Length length = (Length)value;
                if (length.size <= 0) {
                    textNode.fontSize = Math.round(calculateFontSize(sDefaultFontSizeNum,
                        textNode.getMistContext().getDisplayInfo()));
                } else {
                    textNode.fontSize = FlexDimension.getPixelValue(
                            FlexParseUtil.fromLength(length, textNode.getMistContext().isAppX()), textNode.density);
                }
            } else if (value instanceof Number) {
                // Plain numbers go through calculateFontSize and are rounded. Example: 16 at
                // density 3 in DIP units gives 48 px; zero or negative becomes 14 first.
                float size = ((Number)value).floatValue();
                if (size <= 0) {
                    size = sDefaultFontSizeNum;
                }
                textNode.fontSize = Math.round(calculateFontSize(size, textNode.getMistContext().getDisplayInfo()));
            } else if (value instanceof String) {
                // Strings are parsed with a type-1 default of 14. A non-positive result falls back
                // to the default, and other sizes are rounded up to whole pixels.
                long dimension = FlexParseUtil.parseDimension((String)value,
                    FlexDimension.create(sDefaultFontSizeNum, 1),
                    textNode.getMistContext().isAppX());
                if (FlexDimension.num(dimension) <= 0) {
                    textNode.fontSize = Math.round(calculateFontSize(sDefaultFontSizeNum,
                        textNode.getMistContext().getDisplayInfo()));
                } else {
                    textNode.fontSize = (int)Math.ceil(FlexDimension.getPixelValue(dimension, textNode.density));
                }
            }
        }
    }

    @SuppressWarnings("all")
    public static class FontStyleParser implements AttributeParser<DisplayTextNode> {
        /**
         * Each name's index equals its Typeface constant: normal 0, bold 1, italic 2, bold-italic
         * 3. That makes the map value usable directly as fontStyle.
         */
        static final String[] STYLES = {"normal", "bold", "italic", "bold-italic"};

        static final HashMap<String,Integer> sFontStyleMap = new HashMap<String,Integer>() {
            {
                for (int i = 0, n = STYLES.length; i < n; i++) {
                    put(STYLES[i], i);
                }
            }
        };

        FontStyleParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // The four numeric codes listed select a style; any other number leaves fontStyle
            // unchanged.
            if (value instanceof Number) {
                switch (((Number)value).intValue()) {
                    case 536: {
                        textNode.fontStyle = Typeface.NORMAL;
                        return;
                    }
                    case 544: {
                        textNode.fontStyle = Typeface.BOLD;
                        return;
                    }
                    case 547: {
                        textNode.fontStyle = Typeface.ITALIC;
                        return;
                    }
                    case 548: {
                        textNode.fontStyle = Typeface.BOLD_ITALIC;
                        return;
                    }
                }
            } else if (value instanceof String) {
                // A string that is not a style name is treated as a font weight; afterwards
                // fontStyle is forced back to normal, overriding what the weight parser stored.
                String stylesStr = value.toString();
                if (sFontStyleMap.containsKey(stylesStr)) {
                    textNode.fontStyle = sFontStyleMap.containsKey(value) ? sFontStyleMap.get(value) : Typeface.NORMAL;
                } else {
                    FONT_WEIGHT_PARSER.parse("font-weight", value, textNode);
                    textNode.fontStyle = Typeface.NORMAL;
                }
            }
        }
    }

    public static class FontNameParser implements AttributeParser<DisplayTextNode> {
        FontNameParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // Any value is stored through String.valueOf, so null becomes the text "null".
            textNode.fontName = String.valueOf(value);
        }
    }

    @SuppressWarnings("all")
    public static class FontColorParser implements AttributeParser<DisplayTextNode> {
        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            if (value instanceof Number) {
                textNode.color = ((Number)value).intValue();
            } else if (value instanceof Map) {
                // Map keys are state names looked up in STATE_IDS_MAP, and values are parsed as
                // HTML colours. Unknown states are skipped. The result replaces colors and leaves
                // color unchanged.
                Set<Map.Entry<String,Object>> entrySet = ((TemplateObject)value)
                    .entrySet();
                List<BackgroundUtil.StateInfo> stateInfos = new ArrayList<>();
                for (Map.Entry<String,Object> entry : entrySet) {
                    int[] stateEnum = BackgroundUtil.STATE_IDS_MAP.get(entry.getKey());
                    int color = FlexParseUtil.getHtmlColor(String.valueOf(entry.getValue()),
                        textNode.getMistContext().isAppX());
                    if (stateEnum != null) {
                        stateInfos.add(new BackgroundUtil.StateInfo(stateEnum, color));
                    }
                }
                textNode.colors = BackgroundUtil.createColorStateList(stateInfos);
            } else if (value instanceof String) {
                textNode.color = FlexParseUtil.getHtmlColor((String)value,
                    textNode.getMistContext().isAppX());
            } else {
                // Unsupported value types change nothing; they are only logged in debug contexts.
                if (textNode.getMistContext().isDebug()) {
                    KbdLog.d("attr:" + key + " value:" + JSON.toJSONString(value));
                }
            }

        }
    }

    @SuppressWarnings("all")
    public static class AlignmentParser implements AttributeParser<DisplayTextNode> {
        static final Map<String,Integer> sAlignmentMap = new HashMap<>();
        static {
            sAlignmentMap.put("left", Gravity.LEFT);
            sAlignmentMap.put("center", Gravity.CENTER_HORIZONTAL);
            sAlignmentMap.put("right", Gravity.RIGHT);
        }

        AlignmentParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // Only the three numeric codes listed change alignment; other numbers leave it
            // unchanged.
            if (value instanceof Number) {
                switch (((Number)value).intValue()) {
                    case 502:
                        textNode.alignment = Gravity.CENTER_HORIZONTAL;
                        break;
                    case 522:
                        textNode.alignment = Gravity.LEFT;
                        break;
                    case 523:
                        textNode.alignment = Gravity.RIGHT;
                        break;
                }
            } else {
                // Non-numeric values outside the map, including null, fall back to left alignment.
                if (sAlignmentMap.containsKey(value)) {
                    textNode.alignment = sAlignmentMap.get(value);
                } else {
                    textNode.alignment = Gravity.LEFT;
                }
            }

        }
    }

    @SuppressWarnings("all")
    public static class AdjustsFontSizeParser implements AttributeParser<DisplayTextNode> {
        AdjustsFontSizeParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // A boolean applies only while the factor is still 1 or more, so an earlier numeric
            // factor is not overwritten. True gives 0 and false gives 1.
            if (value instanceof Boolean) {
                if (textNode.adjustsFontSize >= 1.0f) {
                    textNode.adjustsFontSize = ((Boolean)value).booleanValue() ? 0.0f : 1.0f;
                }
            } else if (value instanceof Number) {
                // Numbers are stored as the factor itself; anything below 1 enables shrink-to-fit.
                textNode.adjustsFontSize = ((Number)value).floatValue();
            } else {
                // Unparsable text yields 0, which enables shrink-to-fit with no size reduction
                // limit from the factor.
                textNode.adjustsFontSize = ValueUtils.parseFloat(String.valueOf(value), 0.0f);
            }
        }
    }

    /**
     * 基线修复（令表达式为 true 时生效）
     */
    @SuppressWarnings("all")
    public static class BaselineFixParser implements AttributeParser<DisplayTextNode> {
        private BaselineFixParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // Only a true result sets the flag; a false expression leaves any earlier true value
            // in place.
            if (ExpressionUtils.booleanResult(value)) {
                textNode.baselineFix = true;
            }
        }
    }

    @SuppressWarnings("all")
    public static class BoldFontSameSizeParser implements AttributeParser<DisplayTextNode> {
        private BoldFontSameSizeParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // As with baselineFix, only a true result changes the field.
            if (ExpressionUtils.booleanResult(value)) {
                textNode.boldFontSameSize = true;
            }
        }
    }

    @SuppressWarnings("all")
    public static class AdjustsAlignmentParser implements AttributeParser<DisplayTextNode> {
        static final String[] KEYS = {
            "none", "baseline", "center"
        };
        /**
         * The index becomes the value: none 0, baseline 1, center 2.
         */
        static final HashMap<String,Integer> sAdjustsAlignmentMap = new HashMap<String,Integer>() {
            {
                for (int i = 0, n = KEYS.length; i < n; i++) {
                    put(KEYS[i], i);
                }
            }
        };

        AdjustsAlignmentParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            if (value instanceof Number) {
                switch (((Number)value).intValue()) {
                    case 502:
                        textNode.adjustsAlignment = 2;
                        return;
                    case 507:
                        textNode.adjustsAlignment = 1;
                        return;
                    case 515:
                        textNode.adjustsAlignment = 0;
                        return;
                }
            }
            // Numbers outside the three listed codes fall through to this map lookup and end as 0.
            textNode.adjustsAlignment = sAdjustsAlignmentMap.containsKey(value) ? sAdjustsAlignmentMap.get(value) : 0;

        }
    }

    @SuppressWarnings("all")
    public static class LinesParser implements AttributeParser<DisplayTextNode> {
        LinesParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            if (value instanceof Number) {
                // The value is rounded, e.g. 2.6 gives 3; zero or negative means unlimited lines.
                int lines = (int)Math.round(((Number)value).doubleValue());
                textNode.textLines = (lines <= 0) ? Integer.MAX_VALUE : lines;
            } else {
                // Strings that cannot be parsed give 1 line.
                int lines = ValueUtils.parseIntValue(String.valueOf(value), 1);
                textNode.textLines = (lines <= 0) ? Integer.MAX_VALUE : lines;
            }
        }
    }

    @SuppressWarnings("all")
    public static class VerticalAlignmentParser implements AttributeParser<DisplayTextNode> {
        static final Map<String,Integer> sVerticalAlignmentMap = new HashMap<String,Integer>() {
            {
                put("top", Gravity.TOP);
                put("center", Gravity.CENTER_VERTICAL);
                put("bottom", Gravity.BOTTOM);
            }
        };

        VerticalAlignmentParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            if (value instanceof Number) {
                switch (((Number)value).intValue()) {
                    case 502:
                        textNode.alignmentVertical = Gravity.CENTER_VERTICAL;
                        break;
                    case 521:
                        textNode.alignmentVertical = Gravity.BOTTOM;
                        break;
                    case 520:
                        textNode.alignmentVertical = Gravity.TOP;
                        break;
                }
            } else {
                // Unknown values fall back to top for AppX contexts and centre otherwise, the same
                // default the constructor applies.
                if (sVerticalAlignmentMap.containsKey(value)) {
                    textNode.alignmentVertical = sVerticalAlignmentMap.get(value);
                } else {
                    textNode.alignmentVertical = (textNode.getMistContext().isAppX() ? Gravity.TOP : Gravity.CENTER_VERTICAL);
                }
            }

        }
    }

    @SuppressWarnings("all")
    public static class EllipsizeModeParser implements AttributeParser<DisplayTextNode> {
        /**
         * Both fade modes map to null, so Map.get stores null as ellipsizeMode and the fade is
         * carried by ellipsizeFadeEffect instead.
         */
        static final Map<String,TextUtils.TruncateAt> sEllipsizeModeMap = new HashMap<String,TextUtils.TruncateAt>() {
            {
                put("head", TextUtils.TruncateAt.START);
                put("middle", TextUtils.TruncateAt.MIDDLE);
                put("tail", TextUtils.TruncateAt.END);
                put("tail-fade", null);
                put("truncating-head", TextUtils.TruncateAt.START);
                put("truncating-middle", TextUtils.TruncateAt.MIDDLE);
                put("truncating-tail", TextUtils.TruncateAt.END);

                //此属性无法映射，所以需要单独进行处理
                put("truncating-tail-fade", null);
            }
        };

        EllipsizeModeParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {

            // Only the three numeric codes listed change the mode; other numbers leave it
            // unchanged.
            if (value instanceof Number) {
                switch (((Number)value).intValue()) {
                    case 535:
                        textNode.ellipsizeMode = TextUtils.TruncateAt.END;
                        break;
                    case 534:
                        textNode.ellipsizeMode = TextUtils.TruncateAt.MIDDLE;
                        break;
                    case 533:
                        textNode.ellipsizeMode = TextUtils.TruncateAt.START;
                        break;
                }
            } else if (value instanceof String) {
                // Strings missing from the map also yield null here. Non-fade values do not reset
                // an ellipsizeFadeEffect set earlier.
                textNode.ellipsizeMode = sEllipsizeModeMap.get(value);

                //处理truncating-tail-fade 对应的fade属性
                if ("truncating-tail-fade".equals(value) || "tail-fade".equals(value)) {
                    textNode.ellipsizeFadeEffect = TextUtils.TruncateAt.END;
                }
            }
        }
    }

    @SuppressWarnings("all")
    public static class LineSpacingParser extends AbsAttributeParser<DisplayTextNode> {
        LineSpacingParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // Unparsable text gives 0. onBeforeLayout later overwrites the value when a line
            // height is set.
            textNode.textLineSpacing = value instanceof Number ? ((Number)value).floatValue() : ValueUtils.parseFloat(
                String.valueOf(value), 0.0f);
        }
    }

    @SuppressWarnings("all")
    public static class LetterSpacingParser implements AttributeParser<DisplayTextNode> {
        LetterSpacingParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            textNode.letterSpacing = value instanceof Number ? ((Number)value).floatValue() : ValueUtils.parseFloat(
                String.valueOf(value), 0.0f);
            // The spacing is also pushed into the node's paint on API 21 and later, so measuring
            // and drawing include it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textNode.sTextPaintInstance.setLetterSpacing(textNode.letterSpacing);
            }
        }
    }

    @SuppressWarnings("all")
    public static class TextDecorationParser implements AttributeParser<DisplayTextNode> {
        /**
         * nativeString is the attribute text matched by the parser, for example "underline
         * line-through" with a single space.
         */
        public static enum DecorationType {
            NONE("none"), UNDERLINE("underline"), LINE_THROUGH("line-through"), UNDERLINE_LINE_THROUGH(
                "underline line-through");

            DecorationType(String aNativeString) {
                nativeString = aNativeString;
            }

            public final String nativeString;

        }

        static final HashMap<String,DecorationType> sTextDecorationMap = new HashMap<String,DecorationType>() {
            {
                for (DecorationType type : DecorationType.values()) {
                    put(type.nativeString, type);
                }
            }
        };

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // The value's string form is looked up; anything unknown, including null, gives NONE.
            textNode.textDecoration = sTextDecorationMap.containsKey(String.valueOf(value)) ? sTextDecorationMap.get(
                String.valueOf(value)) : DecorationType.NONE;
        }
    }

    public static class FontWeightParser implements AttributeParser<DisplayTextNode> {

        static final String[] WEIGHTS = {"normal", "bold"};
        static final String[] NORMAL_WEIGHTS = {"100", "200", "300", "400", "500"};
        static final String[] BOLD_WEIGHTS = {"600", "700", "800", "900"};
        static final String[] WEIGHT_NAMES = {
            "thin", "extra-light", "light", "normal",
            "medium", "semi-bold", "bold", "extra-bold",
            "black"
        };
        /**
         * Below API 28, "normal" and "bold" map to 0 and 1, "100"–"500" to NORMAL and "600"–"900"
         * to BOLD. From API 28, names and numeric strings are overwritten with weights 100–900.
         * Example: "bold" gives 700 there and 1 below API 28.
         */
        static final HashMap<String,Integer> sFontWeightMap = new HashMap<String,Integer>(16);
        static {
            for (int i = 0, n = WEIGHTS.length; i < n; i++) {
                sFontWeightMap.put(WEIGHTS[i], i);
            }
            for (int i = 0, n = NORMAL_WEIGHTS.length; i < n; i++) {
                sFontWeightMap.put(NORMAL_WEIGHTS[i], Typeface.NORMAL);
            }
            for (int i = 0, n = BOLD_WEIGHTS.length; i < n; i++) {
                sFontWeightMap.put(BOLD_WEIGHTS[i], Typeface.BOLD);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                for (int i = 0, n = WEIGHT_NAMES.length; i < n; i++) {
                    sFontWeightMap.put(WEIGHT_NAMES[i], (i + 1) * 100);
                    sFontWeightMap.put(String.valueOf((i + 1) * 100), (i + 1) * 100);
                }
                sFontWeightMap.put("ultra-light",200);
                sFontWeightMap.put("regular", 400);
                sFontWeightMap.put("demi-bold", 600);
                sFontWeightMap.put("ultra-bold", 800);
                sFontWeightMap.put("heavy", 900);
            }
        }

        FontWeightParser() {}

        /**
         * fontStyle is set from the same map, or NORMAL when the value is missing from it. A
         * string weight missing from the map stores 400.
         */
        @Override
        public void parse(String s, Object value, DisplayTextNode textNode) {
            //default font style
            textNode.fontStyle = sFontWeightMap.containsKey(value)
                ? sFontWeightMap.get(value) : Typeface.NORMAL;
            if (value instanceof String) {
                String weight = (String)value;
                Integer integer = sFontWeightMap.get(weight);
                if (integer != null) {
                    textNode.fontWeight = integer;
                } else {
                    textNode.fontWeight = 400;
                }
            } else if (value instanceof Number) {
                // Numeric weights from 1 to 1000 are kept as is; values outside that range become
                // 400. Other value types leave fontWeight unchanged.
                int fontWeight = ((Number)value).intValue();
                if (fontWeight >= 1 && fontWeight <= 1000) {
                    textNode.fontWeight = fontWeight;
                } else {
                    textNode.fontWeight = 400;
                }
            }
        }
    }

    @SuppressWarnings("all")
    public static class LineHeightParser extends AbsAttributeParser<DisplayTextNode> {
        LineHeightParser() {}

        @Override
        public void parse(String key, Object value, DisplayTextNode textNode) {
            // Numbers and numeric strings become a multiplier, e.g. "1.5". "normal" changes
            // nothing. Other strings fail parseFloat and are passed to parseDimension with an
            // undefined default.
            if (value instanceof Number) {
                textNode.lineHeightMultiplier = ((Number)value).floatValue();
            } else {
                if (value != null) {
                    if ("normal".equals(value)) {
                        //use default multiplier
                    } else {
                        try {
                            textNode.lineHeightMultiplier = Float.parseFloat(String.valueOf(value));
                        } catch (Throwable t) {
                            textNode.lineHeightDimen = FlexParseUtil.parseDimension(String.valueOf(value),
                                    FlexDimension.UNDEFINED(), textNode.getMistContext().isAppX());
                        }
                    }
                }
            }
        }
    }

    /* ------------------------------------------------------------------------------------------------- */
    /**
     * inner class for the params computed on post layout.
     */
    @SuppressWarnings("ConstantConditions")
    private class ContentParams {
        /**
         * Field initializers run in declaration order, so the bounds come from the current
         * layoutResult and the translation from the current textLayout; both must be set before
         * construction. Padding is ordered left, top, right, bottom.
         */
        int[] padding = {
            mFlexNode.paddingPx(0, density), mFlexNode.paddingPx(1, density),
            mFlexNode.paddingPx(2, density), mFlexNode.paddingPx(3, density)
        };

        RectF bounds = readNodeBoundsF(layoutResult);
        float[] translation = calculateTranslation(textLayout, bounds, padding);

        private ContentParams() {}
    }
    /* ----------------------------------------------------------------- */
    public static boolean isEnableFixTextMeasureMiSans() {
        // Reads the remote switch field on each call, so both the measuring and width logic follow
        // its current value.
        return RemoteConfigSwitch.isEnableFixTextMeasureMiSans;
    }

    @Override
    protected String preloadType() {
        return "text";
    }

    public static class TextInlineStyleParserProvider implements AttributeParserProvider {
        /**
         * Only the eight inline style keys listed have parsers; any other key returns null.
         */
        static final Map<String,AttributeParser<? extends DisplayNode>> parserMap = new HashMap<>(8);
        static {

            parserMap.put("text-align", new AlignmentParser());
            parserMap.put("text-decoration", new TextDecorationParser());
            parserMap.put("font-family", new FontNameParser());
            parserMap.put("font-size", new FontSizeParser());
            parserMap.put("font-style", new FontStyleParser());
            parserMap.put("color", new FontColorParser());
            parserMap.put("font-weight", new FontWeightParser());
            parserMap.put("line-height", new LineHeightParser());
        }

        TextInlineStyleParserProvider() {}

        @Override
        public AttributeParser getAttributeParser(String key) {
            return parserMap.get(key);
        }
    }

    public static class TextAttributeParserProvider implements AttributeParserProvider {
        TextAttributeParserProvider() {}

        @Override
        public AttributeParser getAttributeParser(String key) {
            // Keys beginning with '_' are resolved only in this switch; an unknown short key
            // returns null without trying the full names below.
            if (key.charAt(0) == '_') {
                switch (key) {
                    //string
                    case "_t":
                        return TEXT_PARSER;
                    case "_ht":
                        return HTML_ATTRIBUTE_PARSER;
                    //float
                    case "_fs":
                        return FONT_SIZE_PARSER;
                    case "_fst":
                        return FONT_STYLE_PARSER;
                    //string
                    case "_fn":
                        return FONT_NAME_PARSER;
                    //int
                    case "_c":
                        return FONT_COLOR_PARSER;
                    //anchor
                    case "_ag":
                        return ALIGNMENT_PARSER;
                    //enum
                    case "_vag":
                        return VERTICAL_ALIGNMENT_PARSER;
                    //string
                    case "_tcm":
                        return ELLIPSIZE_MODE_PARSER;
                    //float
                    case "_kn":
                        return LETTER_SPACING_PARSER;
                    //float
                    case "_ls":
                        return LINE_SPACING_PARSER;
                    //int
                    case "_l":
                        return LINES_PARSER;
                    //boolean
                    case "_afs":
                    case "_msf":
                        return ADJUSTS_FONT_SIZE_PARSER;
                    //enum
                    case "_ba":
                        return ADJUSTS_ALIGNMENT_PARSER;
                }
                return null;
            }
            // Full attribute names, where several aliases share one parser; unknown names return
            // null.
            switch (key) {

                case "text":
                    return TEXT_PARSER;
                case "html-text":
                    return HTML_ATTRIBUTE_PARSER;
                case "font-size":
                    return FONT_SIZE_PARSER;
                case "font-style":
                    return FONT_STYLE_PARSER;
                case "font-family":
                case "font-name":
                    return FONT_NAME_PARSER;
                case "color":
                    return FONT_COLOR_PARSER;
                case "text-align":
                case "alignment":
                    return ALIGNMENT_PARSER;
                case "vertical-alignment":
                    return VERTICAL_ALIGNMENT_PARSER;
                case "ellipsize-mode":
                case "truncation-mode":
                    return ELLIPSIZE_MODE_PARSER;
                case "letter-spacing":
                    return LETTER_SPACING_PARSER;
                case "line-spacing":
                    return LINE_SPACING_PARSER;
                case "lines":
                    return LINES_PARSER;
                case "adjusts-font-size":
                case "mini-scale-factor":
                    return ADJUSTS_FONT_SIZE_PARSER;
                case "adjusts-alignment":
                case "baseline-adjustment":
                    return ADJUSTS_ALIGNMENT_PARSER;
                case "text-decoration":
                    return TEXT_DECORATION_PARSER;
                case "font-weight":
                    return FONT_WEIGHT_PARSER;
                case "line-height":
                    return LINE_HEIGHT_PARSER;
                case "bold-font-same-size":
                    return BOLD_FONT_SAME_SIZE_PARSER;
                case "baseline-fix":
                    return BASELINE_FIX_PARSER;
            }
            return null;
        }
    }

}
