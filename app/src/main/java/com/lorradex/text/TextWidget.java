/*
 * Stores text styling attributes parsed from name and value strings and applies them to a
 * UGTextView. setAttribute turns each attribute into a field, running letter spacing and shadow
 * offsets through dp2px at parse time. applyAttributes later pushes all fields onto the view built
 * by createTextView. useNewAttributes() picks between two schemes: ellipsis, applyLineHeight and
 * shadowOffsetX/Y gated by hasShadow, or ellipsize, applyLineSpacing and shadowDx/Dy. The setters
 * ending in 2 update a field and the view immediately, and applyAttributes reuses them.
 */
package com.lorradex.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.delegate.EditTextListener;
import com.lorradex.layout.AnimationContext;
import com.lorradex.util.ColorParser;
import com.lorradex.util.DimenUtils;
import com.lorradex.util.NumberUtils;

@VersionInfo({0, 1, 220, 57})
public class TextWidget extends AnimationContext implements EditTextListener {
    // Shared by all instances; when AndroidInstantRuntime.support accepts a method's id, that
    // method forwards to ipc$dispatch and skips its own body.
    private static transient IpChange $ipChange;
    public String text;
    public boolean hasShadow;
    public int shadowColor;
    public float textSize = 12.0f;
    public int textColor = Color.BLACK;
    // -1 marks an unset value. minTextSize is still passed to the view, while a lineHeight of -1
    // skips all line height handling in applyAttributes.
    public float minTextSize = -1f;
    public int maxLines = Integer.MAX_VALUE;
    public int gravity = Gravity.START;
    @Deprecated
    public TextUtils.TruncateAt ellipsize;
    // Used under the new scheme; unlike ellipsize it defaults to END, and only the value none
    // clears it.
    public TextUtils.TruncateAt ellipsis = TextUtils.TruncateAt.END;
    // Integer.MAX_VALUE here means the view's paint flags are left as they are.
    public int paintFlags;
    public int lines;
    public float shadowOffsetX;
    public float shadowOffsetY;
    public float lineHeight = -1f;
    public float letterSpacing;
    public float fontWeight = 400f;
    @Deprecated
    public float shadowDx;
    @Deprecated
    public float shadowDy;
    public float shadowBlur;
    // Typeface style constant from parseFontStyle: NORMAL, BOLD or ITALIC.
    public int fontStyle;

    @Override
    public View createView() {
        return createTextView();
    }

    public TextWidget(Context context) {
        super(context);
    }

    public UGTextView createTextView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215015")) {
            return (UGTextView) ipChange.ipc$dispatch("215015", new Object[]{this});
        } else {
            UGTextView textView = new UGTextView(this.context);
            // Registers the widget so the view's measure, draw and attach events reach the
            // EditTextListener methods below.
            textView.setCallback(this);
            return textView;
        }
    }

    @Override
    public void applyAttributes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215002")) {
            ipChange.ipc$dispatch("215002", new Object[]{this});
            return;
        }
        super.applyAttributes();
        // The literal string null is treated as empty text before setText2 runs.
        if (TextUtils.equals("null", this.text)) {
            this.text = "";
        }
        setText2(this.text);
        ((UGTextView) this.view).setTextSize(1, this.textSize);
        ((UGTextView) this.view).setTextColor(this.textColor);
        ((UGTextView) this.view).setLines(this.lines);
        ((UGTextView) this.view).setMaxLines(this.maxLines);
        ((UGTextView) this.view).setGravity(this.gravity);
        ((UGTextView) this.view).setIncludeFontPadding(false);
        ((UGTextView) this.view).setMinTextSize(DimenUtils.dp2px(this.context, this.minTextSize));
        // Paint flags and truncation go through the setters so their sentinel checks apply:
        // MAX_VALUE flags and a null TruncateAt leave the view unchanged.
        setPaintFlags2(this.paintFlags);
        if (useNewAttributes()) {
            setEllipsize2(this.ellipsis);
        } else {
            setEllipsize2(this.ellipsize);
        }
        // Line height is handled only after a positive lineHeight was parsed; the default -1 skips
        // both branches.
        if (this.lineHeight > 0f) {
            if (useNewAttributes()) {
                applyLineHeight();
            } else {
                applyLineSpacing();
            }
        }
        // BREAK_STRATEGY_SIMPLE and setBreakStrategy exist from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((UGTextView) this.view).setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
        // The old scheme applies the shadow unconditionally, using shadowDx and shadowDy as
        // parsed, with no dp conversion.
        if (useNewAttributes()) {
            // Under the new scheme a shadow appears only after a shadowColor attribute set
            // hasShadow. A shadow layer with radius 0 is removed, so a blur of 0 or less is raised
            // to 0.00001 to keep an unblurred shadow.
            if (this.hasShadow) {
                if (this.shadowBlur <= 0) {
                    this.shadowBlur = 0.00001f;
                }
                ((UGTextView) this.view).setShadowLayer(this.shadowBlur, this.shadowOffsetX, this.shadowOffsetY, this.shadowColor);
            }
        } else {
            ((UGTextView) this.view).setShadowLayer(this.shadowBlur, this.shadowDx, this.shadowDy, this.shadowColor);
        }
        // BOLD keeps the default family with the bold style. On API 28+ the weight is truncated to
        // int and passed with an italic flag, so fontWeight 600 with ITALIC gives a weight-600
        // italic. Below API 28 only weights of 500 or more change the typeface, to bold, and
        // italic is not applied.
        if (this.fontStyle == Typeface.BOLD) {
            ((UGTextView) this.view).setTypeface(Typeface.DEFAULT, this.fontStyle);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Typeface typeface = Typeface.create(Typeface.DEFAULT, (int) this.fontWeight, this.fontStyle == Typeface.ITALIC);
            ((UGTextView) this.view).setTypeface(typeface);
        } else {
            if (this.fontWeight >= 500) {
                ((UGTextView) this.view).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
        }
        // The greater-than-zero test keeps the division below from using a zero divisor.
        // setLetterSpacing needs API 21, so older devices skip spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && DimenUtils.dp2px(this.context, this.textSize) > 0) {
            // letter spacing is stored in pixels; the view expects it relative to the text size
            float val = this.letterSpacing / DimenUtils.dp2px(this.context, this.textSize);
            ((UGTextView) this.view).setLetterSpacing(val);
        }
    }

    // In the old scheme lineHeight is always a multiplier on the font's line spacing, with nothing
    // added.
    private void applyLineSpacing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215022")) {
            ipChange.ipc$dispatch("215022", new Object[]{this});
            return;
        }
        ((UGTextView) this.view).setLineSpacing(0, this.lineHeight);
    }

    // In the new scheme values above 3 are absolute heights in dp.
    private void applyLineHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215013")) {
            ipChange.ipc$dispatch("215013", new Object[]{this});
            return;
        }
        // small values are treated as a line spacing multiplier
        if (this.lineHeight <= 3) {
            ((UGTextView) this.view).setLineSpacing(0, this.lineHeight);
            return;
        }
        // setLineHeight needs API 28, so older devices ignore heights above 3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Splits the extra height evenly between top and bottom padding, taking 1.2 times textSize
        // as the natural line height. For lineHeight 20 and textSize 12: (20 - 14.4) / 2 = 2.8 dp
        // per side, then converted by dp2px and rounded. A lineHeight below 1.2 times textSize
        // makes delta negative and shrinks the padding.
        float delta = (lineHeight - textSize * 1.2f) / 2;
        delta = Math.round(DimenUtils.dp2px(this.context, delta));
        int paddingTop = (int) (delta + ((UGTextView) this.view).getPaddingTop());
        int paddingBottom = (int) (delta + ((UGTextView) this.view).getPaddingBottom());
        ((UGTextView) this.view).setPadding(((UGTextView) this.view).getPaddingLeft(), paddingTop, ((UGTextView) this.view).getPaddingRight(), paddingBottom);
        ((UGTextView) this.view).setLineHeight(Math.round(DimenUtils.dp2px(this.context, this.lineHeight)));
    }

    public void setText2(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214987")) {
            ipChange.ipc$dispatch("214987", new Object[]{this, text});
            return;
        }
        this.text = text;
        // Null or empty text stops here after the field is stored; setText is not called on the
        // view.
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        if (TextUtils.equals("null", text)) {
            this.text = "";
        }
        ((UGTextView) this.view).setText(this.text);
        // -2 means wrap content, so the size depends on the text
        if (width == -2f || height == -2f) {
            requestLayout();
        }
    }

    public void setTextColor2(int textColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214998")) {
            ipChange.ipc$dispatch("214998", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
        ((UGTextView) this.view).setTextColor(this.textColor);
    }

    public void setPaintFlags2(int paintFlags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215017")) {
            ipChange.ipc$dispatch("215017", new Object[]{this, Integer.valueOf(paintFlags)});
            return;
        }
        this.paintFlags = paintFlags;
        // The sentinel is stored but never sent to the view. parseTextDecoration returns it for
        // none and for unknown values, so those keep the view's current flags.
        if (paintFlags == Integer.MAX_VALUE) {
            return;
        }
        ((UGTextView) this.view).setPaintFlags(paintFlags);
    }

    public void setEllipsize2(TextUtils.TruncateAt truncateAt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215024")) {
            ipChange.ipc$dispatch("215024", new Object[]{this, truncateAt});
            return;
        }
        // A null TruncateAt, from parseEllipsis with none or from an unknown ellipsize value,
        // leaves the view's ellipsize setting unchanged.
        if (truncateAt == null) {
            return;
        }
        ((UGTextView) this.view).setEllipsize(truncateAt);
    }

    @Override
    public void setAttribute(String name, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215026")) {
            ipChange.ipc$dispatch("215026", new Object[]{this, name, value});
            return;
        }
        // Empty or null names are dropped before the parent sees them. The parent handles every
        // other name first, including ones matched by no case below.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        super.setAttribute(name, value);
        switch (name) {
            case "text":
                this.text = value;
                break;
            case "textColor":
                textColor = ColorParser.parseColor(value);
                break;
            case "textSize":
                textSize = NumberUtils.parseFloat(value, 0.0f);
                break;
            case "textStyle":
                fontStyle = parseFontStyle(value);
                break;
            case "lines":
                lines = NumberUtils.parseInt(value, 0);
                break;
            case "maxLines":
                int num = NumberUtils.parseInt(value, Integer.MAX_VALUE);
                // A value of 0 or less becomes Integer.MAX_VALUE, meaning no line cap.
                maxLines = num > 0 ? num : Integer.MAX_VALUE;
                break;
            case "ellipsize":
                ellipsize = parseEllipsize(value);
                break;
            case "ellipsis":
                ellipsis = parseEllipsis(value);
                break;
            case "textAlign":
                gravity = parseGravity(value);
                break;
            case "textDecoration":
                paintFlags = parseTextDecoration(value);
                break;
            case "lineHeight":
                lineHeight = NumberUtils.parseFloat(value, 1f);
                break;
            case "fontWeight":
                fontWeight = NumberUtils.parseFloat(value, -1f);
                // Weights outside 1 to 1000 fall back to 400, for example 1200 or 0.
                if (fontWeight < 1 || fontWeight > 1000) {
                    fontWeight = 400;
                }
                break;
            case "shadowColor":
                shadowColor = ColorParser.parseColor(value);
                // Only shadowColor turns on the new-scheme shadow; offsets and blur alone do not.
                hasShadow = true;
                break;
            case "shadowDx":
                shadowDx = NumberUtils.parseFloat(value, 0f);
                break;
            case "shadowDy":
                shadowDy = NumberUtils.parseFloat(value, 0f);
                break;
            // shadowRadius and shadowBlur write the same field, so whichever arrives last wins.
            case "shadowRadius":
                shadowBlur = NumberUtils.parseFloat(value, 0f);
                break;
            case "shadowBlur":
                shadowBlur = NumberUtils.parseFloat(value, 0f);
                break;
            case "letterSpacing":
                // Letter spacing and both shadow offsets go through dp2px here, while textSize and
                // lineHeight stay in dp until they are applied.
                letterSpacing = DimenUtils.dp2px(this.context, NumberUtils.parseFloat(value, 0f));
                break;
            case "shadowOffsetX":
                shadowOffsetX = DimenUtils.dp2px(this.context, NumberUtils.parseFloat(value, 0f));
                break;
            case "shadowOffsetY":
                shadowOffsetY = DimenUtils.dp2px(this.context, NumberUtils.parseFloat(value, 0f));
                break;
            case "minTextSize":
                minTextSize = NumberUtils.parseFloat(value, -1f);
                break;
        }
    }

    // Besides returning the result, this assigns this.ellipsize directly. It maps center to
    // MIDDLE, and unknown strings give null. A null argument throws NullPointerException in the
    // switch.
    private TextUtils.TruncateAt parseEllipsize(String ellipsize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215019")) {
            return (TextUtils.TruncateAt) ipChange.ipc$dispatch("215019", new Object[]{this, ellipsize});
        }
        switch (ellipsize) {
            case "start":
                this.ellipsize = TextUtils.TruncateAt.START;
                break;
            case "center":
                this.ellipsize = TextUtils.TruncateAt.MIDDLE;
                break;
            case "end":
                this.ellipsize = TextUtils.TruncateAt.END;
                break;
            default:
                this.ellipsize = null;
                break;
        }
        return this.ellipsize;
    }

    // TextUtils.equals accepts null, so a null value gives END like every string except none.
    private TextUtils.TruncateAt parseEllipsis(String ellipsis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214995")) {
            return (TextUtils.TruncateAt) ipChange.ipc$dispatch("214995", new Object[]{this, ellipsis});
        }
        if (TextUtils.equals(ellipsis, "none")) {
            return null;
        }
        return TextUtils.TruncateAt.END;
    }

    // Only single styles are recognized; any other string gives NORMAL, so BOLD_ITALIC is never
    // returned.
    private int parseFontStyle(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215008")) {
            return ((Integer) ipChange.ipc$dispatch("215008", new Object[]{this, value})).intValue();
        }
        int fontStyle;
        switch (value) {
            case "normal":
                fontStyle = Typeface.NORMAL;
                break;
            case "bold":
                fontStyle = Typeface.BOLD;
                break;
            case "italic":
                fontStyle = Typeface.ITALIC;
                break;
            default:
                fontStyle = Typeface.NORMAL;
                break;
        }
        return fontStyle;
    }

    // Unknown values give LEFT, which differs from the field's initial Gravity.START when the
    // layout direction is right to left.
    private int parseGravity(String textAlign) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215011")) {
            return ((Integer) ipChange.ipc$dispatch("215011", new Object[]{this, textAlign})).intValue();
        }
        switch (textAlign) {
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            case "center_vertical":
                return Gravity.CENTER_VERTICAL;
            case "center_horizontal":
                return Gravity.CENTER_HORIZONTAL;
            case "center":
                return Gravity.CENTER;
            default:
                return Gravity.LEFT;
        }
    }

    private int parseTextDecoration(String textDecoration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214973")) {
            return ((Integer) ipChange.ipc$dispatch("214973", new Object[]{this, textDecoration})).intValue();
        }
        // Integer.MAX_VALUE leaves the paint flags untouched
        int decoration = Integer.MAX_VALUE;
        // Each result holds at most one flag, so underline and strikethrough cannot be combined
        // through this attribute.
        switch (textDecoration) {
            case "none":
                break;
            case "underline":
                decoration = Paint.UNDERLINE_TEXT_FLAG;
                break;
            case "strikethrough":
                decoration = Paint.STRIKE_THRU_TEXT_FLAG;
                break;
        }
        return decoration;
    }

    // The view reports its callbacks here: measure specs pass through unchanged, attach, detach and
    // size changes go to the widget's own hooks.
    @Override
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    @Override
    public void onLayout(int left, int top, int right, int bottom) {
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onDrawView(Canvas canvas, View view) {
    }

    @Override
    public void onDispatchDraw(Canvas canvas) {
    }

    @Override
    public void onAttachedToWindow() {
        onAttached();
    }

    @Override
    public void onDetachedFromWindow() {
        onDetached();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }
}
