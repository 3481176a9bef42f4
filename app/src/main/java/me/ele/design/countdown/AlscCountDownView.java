/*
 * Shows a countdown as hour, minute and second text cells, with an optional prefix and suffix, in
 * a horizontal LinearLayout built from an inflated layout. start converts an absolute end time to
 * the elapsedRealtime clock. onCountDown then re-posts itself on a main-thread handler every 250
 * ms or less, formats the remaining time through millis2hms and reports it to an
 * OnCountDownListener. Styling comes from a ThemeValue, usually a copy of a ThemePreset. Its
 * setters store shared fields such as textFontSizePx, edgeColor and bgColor, then rebuild sizes
 * and backgrounds in updateTextFontSize and updateLayoutStyle. The static estimateMeasure predicts
 * the view's size in dp from the same theme values, and most methods first hand their call to
 * $ipChange when that field is set.
 */
package me.ele.design.countdown;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

import me.ele.components.refresh.R;
import me.ele.design.common.AlscSimpleTextView;

import static me.ele.design.DimenUtils.dpToPx;

public class AlscCountDownView extends LinearLayout {
    /**
     * When this static field holds an IpChange, most methods of the class pass their signature
     * string and arguments to ipc$dispatch and return that result instead of running their own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class loads and passes this class's identifying number to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(806632116);
    }

    /**
     * Separator used in DOT style; only the hour and minute separators show it, because the one
     * after seconds is hidden.
     */
    private static final String SYMBOL_DOT = ":";
    private static final String SYMBOL_TEXT_HOUR = "时";
    private static final String SYMBOL_TEXT_MINUTE = "分";
    private static final String SYMBOL_TEXT_SECOND = "秒";
    /**
     * Reference font size in px. Every scaleRatio is computed against it, so at a 12dp font the
     * ratio is just above 1 and margins and radii stay at their base 2dp.
     */
    public static final int BASE_TEXT_SIZE_PX = dpToPx(12);
    /**
     * Process-wide cache of the widest digit, filled on the first getMaxWidthNum call and reused
     * by every later estimate.
     */
    private static String sMaxWidthNum = null;
    public AlscSimpleTextView tvPrefix;
    public AlscSimpleTextView tvHour;
    public AlscSimpleTextView tvSymbolAfterHour;
    public AlscSimpleTextView tvMinute;
    public AlscSimpleTextView tvSymbolAfterMinute;
    public AlscSimpleTextView tvSecond;
    public AlscSimpleTextView tvSymbolAfterSecond;
    public AlscSimpleTextView tvSuffix;

    /**
     * The four drawables are created once and changed in place by updateLayoutStyle. The container
     * uses the first, and each digit cell gets its own instance, so the three cells do not share
     * drawable state.
     */
    public GradientDrawable backgroundDrawable = new GradientDrawable();
    public GradientDrawable hourBgDrawable = new GradientDrawable();
    public GradientDrawable minuteBgDrawable = new GradientDrawable();
    public GradientDrawable secondBgDrawable = new GradientDrawable();
    /**
     * Holds the same four instances as the fields above, so looping over it restyles exactly the
     * drawables the views use.
     */
    public GradientDrawable[] bgDrawables = {backgroundDrawable, hourBgDrawable, minuteBgDrawable, secondBgDrawable};

    /**
     * Starts at DOT, index 0 of SymbolStyle. initAttrs replaces it through setThemeValue during
     * construction.
     */
    @NonNull
    public SymbolStyle symbolStyle = SymbolStyle.defaultValue();
    /**
     * Starts at SEPREATE, because LayoutStyle.defaultIndex returns 1.
     */
    @NonNull
    public LayoutStyle layoutStyle = LayoutStyle.defaultValue();
    /**
     * Also serves as the fallback for getColor in initAttrs, so a color attribute that cannot be
     * read resolves to black.
     */
    public int edgeColor = Color.BLACK;
    public int bgColor = Color.BLACK;
    public int textFontSizePx = BASE_TEXT_SIZE_PX;

    /**
     * Bound to the main looper, so ticks run on the UI thread, where the text views may be
     * updated.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * End time on the SystemClock.elapsedRealtime base, not wall-clock time. It is 0 until start
     * runs.
     */
    public long endMillis = 0;
    public OnCountDownListener onCountDownListener;
    /**
     * A single shared instance, so that stop can remove the exact callback onCountDown posted.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            onCountDown();
        }
    };
    public AlscCountDownView(Context context) {
        this(context, null);
    }

    public AlscCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * All constructors end here. The order matters: the views must be inflated before initView
     * looks them up, and initView must run before initAttrs, whose setters write to those views.
     */
    public void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyleAttr)});
            return;
        }
        // Inflates the child layout directly into this view, so the child text views become direct
        // children and their LayoutParams are LinearLayout params.
        LayoutInflater.from(context).inflate(2131495072, this);
        initView();
        initAttrs(context, attrs);
        // Forced to horizontal and centered after the attributes are applied, so the attributes
        // cannot change orientation or gravity.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initAttrs.(Landroid/content/Context;Landroid/util/AttributeSet;)V", new Object[]{this, context, attrs});
            return;
        }
        // obtainStyledAttributes with only a set and no theme defaults. A null attrs still gives
        // an array in which hasValue is false for every index, so the preset values are used
        // unchanged.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlscCountDownView);
        // Starts from a copy of the preset chosen by the attribute at index 10, or from preset 0
        // when that attribute is missing or out of range. Copying keeps the enum's shared
        // ThemeValue from being changed by the overrides below.
        ThemeValue themeValue = ThemePreset.fromIndex(a.getInt(10, ThemePreset.defaultIndex())).value.copy();
        // Each attribute that is present overrides one field of the preset copy. Absent attributes
        // leave the preset value in place.
        if (a.hasValue(2)) {
            themeValue.layoutStyle = LayoutStyle.fromIndex(a.getInt(2, LayoutStyle.defaultIndex()));
        }
        if (a.hasValue(8)) {
            themeValue.symbolStyle = SymbolStyle.fromIndex(a.getInt(8, SymbolStyle.defaultIndex()));
        }
        if (a.hasValue(1)) {
            themeValue.edgeColor = a.getColor(1, edgeColor);
        }
        if (a.hasValue(0)) {
            themeValue.bgColor = a.getColor(0, bgColor);
        }
        if (a.hasValue(4)) {
            themeValue.prefixTextColor = a.getColor(4, Color.BLACK);
        }
        if (a.hasValue(6)) {
            themeValue.suffixTextColor = a.getColor(6, Color.BLACK);
        }
        if (a.hasValue(11)) {
            themeValue.timeColor = a.getColor(11, Color.BLACK);
        }
        if (a.hasValue(7)) {
            themeValue.symbolColor = a.getColor(7, Color.BLACK);
        }
        if (a.hasValue(9)) {
            // A size attribute of 0 is not kept as 0: setTextFontSize later raises it to at least
            // 10dp.
            themeValue.textFontSize = a.getDimensionPixelSize(9, 0);
        }
        // Applies every themed field through the public setters, so construction and later theme
        // changes take the same path.
        setThemeValue(themeValue);
        // A missing prefix or suffix attribute gives null, which setPrefixText and setSuffixText
        // turn into a hidden view.
        setPrefixText(a.getString(3));
        setSuffixText(a.getString(5));
        // The TypedArray goes back to the pool only after every read above.
        a.recycle();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Each lookup assumes the inflated layout has a child with that id. A missing id leaves
        // the field null, and the first setter that uses it throws.
        this.tvPrefix = findViewById(R.id.tv_count_down_prefix);
        this.tvSuffix = findViewById(R.id.tv_count_down_suffix);
        this.tvSymbolAfterHour = findViewById(R.id.tv_count_down_divider_hour);
        this.tvSymbolAfterMinute = findViewById(R.id.tv_count_down_divider_minute);
        this.tvSymbolAfterSecond = findViewById(R.id.tv_count_down_divider_second);
        this.tvHour = findViewById(R.id.tv_count_down_hour);
        this.tvMinute = findViewById(R.id.tv_count_down_minute);
        this.tvSecond = findViewById(R.id.tv_count_down_second);
    }

    /**
     * 按绝对结束时间（毫秒时间戳）开始倒计时
     */
    public void start(long endTimeMs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.(J)V", new Object[]{this, new Long(endTimeMs)});
            return;
        }
        // Cancels any pending tick first, so calling start again never leaves two tick chains
        // running.
        stop();
        // 把绝对结束时间换算到 elapsedRealtime 时基
        this.endMillis = SystemClock.elapsedRealtime() + (endTimeMs - System.currentTimeMillis());
        // Shows the first value at once and schedules the next tick, instead of waiting for the
        // first delay to pass.
        onCountDown();
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        // Only removes the pending tick. endMillis and the digits on screen stay as they are, and
        // the listener is not called again.
        this.handler.removeCallbacks(tickRunnable);
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnCountDownListener.(Lme/ele/design/countdown/AlscCountDownView$b;)V", new Object[]{this, onCountDownListener});
            return;
        }
        this.onCountDownListener = onCountDownListener;
    }

    public void setSymbolStyle(SymbolStyle symbolStyle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSymbolStyle.(Lme/ele/design/countdown/AlscCountDownView$c;)V", new Object[]{this, symbolStyle});
            return;
        }
        // A null style falls back to DOT, so the switch below never sees null.
        if (symbolStyle == null) {
            symbolStyle = SymbolStyle.DOT;
        }
        this.symbolStyle = symbolStyle;
        switch (symbolStyle) {
            case DOT:
                tvSymbolAfterHour.setText(SYMBOL_DOT);
                tvSymbolAfterMinute.setText(SYMBOL_DOT);
                // DOT style puts colons only between the hours and minutes and between the minutes
                // and seconds. The separator after seconds is cleared and set to GONE, so it takes
                // no space.
                tvSymbolAfterSecond.setText("");
                tvSymbolAfterSecond.setVisibility(GONE);
                break;
            case TEXT:
                tvSymbolAfterHour.setText(SYMBOL_TEXT_HOUR);
                tvSymbolAfterMinute.setText(SYMBOL_TEXT_MINUTE);
                tvSymbolAfterSecond.setText(SYMBOL_TEXT_SECOND);
                // TEXT style shows all three unit characters, which makes the separator after
                // seconds visible again.
                tvSymbolAfterSecond.setVisibility(VISIBLE);
                break;
        }
    }
    /*
     * 设置布局样式，为空时使用 UNION
     */
    public void setLayoutStyle(LayoutStyle layoutStyle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLayoutStyle.(Lme/ele/design/countdown/AlscCountDownView$a;)V", new Object[]{this, layoutStyle});
            return;
        }
        // Stores the style and rebuilds the backgrounds, paddings and minimum widths at once.
        this.layoutStyle = layoutStyle == null ? LayoutStyle.UNION : layoutStyle;
        updateLayoutStyle();
    }

    public void setEdgeColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEdgeColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        // The edge color only takes effect when updateLayoutStyle rewrites the stroke on all four
        // drawables.
        this.edgeColor = color;
        updateLayoutStyle();
    }

    public void setBgColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBgColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        // The fill color is applied the same way, to the container drawable and to the three digit
        // drawables.
        this.bgColor = color;
        updateLayoutStyle();
    }

    public void setPrefixText(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPrefixText.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        // An empty or null text also hides the view, so its margin from updateTextFontSize takes
        // no space either.
        tvPrefix.setText(text);
        tvPrefix.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSuffixText(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSuffixText.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        // The suffix follows the same rule as the prefix: an empty or null text sets it to GONE.
        tvSuffix.setText(text);
        tvSuffix.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setPrefixTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPrefixTextColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        tvPrefix.setTextColor(color);
    }

    public void setSuffixTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSuffixTextColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        tvSuffix.setTextColor(color);
    }

    public void setSymbolColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSymbolColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        // All three separators are colored, including the one after seconds, which is hidden in
        // DOT style.
        tvSymbolAfterHour.setTextColor(color);
        tvSymbolAfterMinute.setTextColor(color);
        tvSymbolAfterSecond.setTextColor(color);
    }

    public void setTimeColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTimeColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        // Colors only the digit cells. The separators get their color from setSymbolColor.
        tvHour.setTextColor(color);
        tvMinute.setTextColor(color);
        tvSecond.setTextColor(color);
    }

    /**
     * 按指定单位设置字号，内部换算为 px，且不小于 10dp
     */
    public void setTextFontSize(int unit, float size) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTextFontSize.(IF)V", new Object[]{this, new Integer(unit), new Float(size)});
            return;
        }
        // Falls back to the system Resources when there is no Context, so applyDimension always
        // has display metrics to work with.
        Context context = getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        // Converts any TypedValue unit to px. For example, 14 sp at a scaled density of 3 gives
        // 42.0 px, which rounds to 42.
        float pxValue = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        // 四舍五入到整数像素
        textFontSizePx = (int) (pxValue + 0.5f);
        // Sets a lower limit of 10dp. A size of 0, such as an empty size attribute, ends up at
        // 10dp.
        textFontSizePx = Math.max(textFontSizePx, dpToPx(10));
        // Text sizes and margins are recomputed first, then the backgrounds, because the corner
        // radius and cell padding both depend on textFontSizePx.
        updateTextFontSize();
        updateLayoutStyle();
    }

    public void setThemeValue(@NonNull ThemeValue themeValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setThemeValue.(Lme/ele/design/countdown/AlscCountDownView$e;)V", new Object[]{this, themeValue});
            return;
        }
        // Each setter here applies its own change at once, so updateLayoutStyle runs several
        // times. The final setTextFontSize call recomputes every size-based value from the theme's
        // px size.
        setLayoutStyle(themeValue.layoutStyle);
        setSymbolStyle(themeValue.symbolStyle);
        setEdgeColor(themeValue.edgeColor);
        setBgColor(themeValue.bgColor);
        setPrefixTextColor(themeValue.prefixTextColor);
        setSuffixTextColor(themeValue.suffixTextColor);
        setTimeColor(themeValue.timeColor);
        setSymbolColor(themeValue.symbolColor);
        // The theme stores its font size in px. Passing COMPLEX_UNIT_PX keeps the number as it is,
        // apart from rounding and the 10dp minimum.
        setTextFontSize(TypedValue.COMPLEX_UNIT_PX, themeValue.textFontSize);
    }

    private void updateTextFontSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateTextFontSize.()V", new Object[]{this});
            return;
        }
        // All eight text views use the same px size, so prefix, separators, digits and suffix stay
        // aligned.
        tvPrefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);
        tvSuffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);

        tvSymbolAfterHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);
        tvSymbolAfterMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);
        tvSymbolAfterSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);

        tvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);
        tvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSizePx);

        // The ratio never drops below 1, so sizes under 12dp still get the base spacing. It is
        // truncated to an int before doubling. A font 12dp tall gives a ratio just over 1, so the
        // margin is dpToPx(2). A font 24dp tall gives about 2, which truncates to 2, so the margin
        // is dpToPx(4).
        float scaleRatio = Math.max(1.0f * (textFontSizePx + 1) / BASE_TEXT_SIZE_PX, 1.0f);
        int hourMargin = dpToPx((int) scaleRatio * 2);
        // Each digit cell is 1.5 times the font size tall, using integer division. A 36 px font
        // gives 54 px cells.
        int hourSize = textFontSizePx * 3 / 2;

        // Each LayoutParams object is changed and then set back with setLayoutParams, so a new
        // layout pass sees the change. This also covers the case where getChildLayoutParams had to
        // create new params.
        LayoutParams lpHour = getChildLayoutParams(tvHour);
        lpHour.height = hourSize;
        tvHour.setLayoutParams(lpHour);

        LayoutParams lpMinute = getChildLayoutParams(tvMinute);
        lpMinute.height = hourSize;
        tvMinute.setLayoutParams(lpMinute);

        LayoutParams lpSecond = getChildLayoutParams(tvSecond);
        lpSecond.height = hourSize;
        tvSecond.setLayoutParams(lpSecond);

        LayoutParams lpSymbolHour = getChildLayoutParams(tvSymbolAfterHour);
        // The hour and minute separators get the margin on both sides. estimateMeasure counts
        // these as four margins.
        lpSymbolHour.rightMargin = hourMargin;
        lpSymbolHour.leftMargin = hourMargin;
        tvSymbolAfterHour.setLayoutParams(lpSymbolHour);

        LayoutParams lpSymbolMinute = getChildLayoutParams(tvSymbolAfterMinute);
        lpSymbolMinute.rightMargin = hourMargin;
        lpSymbolMinute.leftMargin = hourMargin;
        tvSymbolAfterMinute.setLayoutParams(lpSymbolMinute);

        LayoutParams lpSymbolSecond = getChildLayoutParams(tvSymbolAfterSecond);
        // The separator after seconds only gets a left margin. In TEXT style that is the single
        // extra margin estimateMeasure adds.
        lpSymbolSecond.leftMargin = hourMargin;
        tvSymbolAfterSecond.setLayoutParams(lpSymbolSecond);

        LayoutParams lpPrefix = getChildLayoutParams(tvPrefix);
        // The prefix only gets a margin on the side facing the digits, and the suffix below does
        // the same, so the outer edges of the row have no margin.
        lpPrefix.rightMargin = hourMargin;
        tvPrefix.setLayoutParams(lpPrefix);

        LayoutParams lpSuffix = getChildLayoutParams(tvSuffix);
        lpSuffix.leftMargin = hourMargin;
        tvSuffix.setLayoutParams(lpSuffix);
    }

    private void updateLayoutStyle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLayoutStyle.()V", new Object[]{this});
            return;
        }
        // Unlike the ratio in updateTextFontSize, this ratio keeps its fraction. The radius
        // formula limits it to at least 1 and truncates it, but the SEPREATE cell padding below
        // uses the raw fraction.
        float scaleRatio = 1.0f * (textFontSizePx + 1) / BASE_TEXT_SIZE_PX;
        // The radius uses the same formula as hourMargin, so the rounded corners and the separator
        // spacing grow in the same steps.
        int radius = dpToPx((int) Math.max(scaleRatio, 1.0f) * 2);
        for (GradientDrawable gradientDrawable : bgDrawables) {
            gradientDrawable.setCornerRadius(radius);
            // The 1dp stroke and the fill go on all four drawables, even those not currently
            // attached, so switching layout style later shows the current colors.
            gradientDrawable.setStroke(dpToPx(1), edgeColor);
            gradientDrawable.setColor(bgColor);
        }
        switch (layoutStyle) {
            case SEPREATE: {
                // Gives each cell a minimum width equal to its height, so a two-digit cell is at
                // least square.
                int sizeMinWidth = textFontSizePx * 3 / 2;
                // Horizontal padding scales with the raw fractional ratio. At a 24dp font the
                // ratio is 25/12, about 2.08, and the padding is about 2.08 times dpToPx(1), cast
                // to an int.
                int sizePadding = (int) (scaleRatio * dpToPx(1));
                tvHour.setBackground(hourBgDrawable);
                tvMinute.setBackground(minuteBgDrawable);
                tvSecond.setBackground(secondBgDrawable);

                tvHour.setMinWidth(sizeMinWidth);
                tvMinute.setMinWidth(sizeMinWidth);
                tvSecond.setMinWidth(sizeMinWidth);

                tvHour.setPadding(sizePadding, 0, sizePadding, 0);
                tvMinute.setPadding(sizePadding, 0, sizePadding, 0);
                tvSecond.setPadding(sizePadding, 0, sizePadding, 0);

                // In separate mode the container has no background and no padding. Only the three
                // digit cells are framed.
                setBackground(null);
                int sizePadding3 = 0;
                setPadding(sizePadding3, sizePadding3, sizePadding3, sizePadding3);
                break;
            }
            case UNION: {
                // In union mode the digit cells lose their own frame, minimum width and padding,
                // and the container draws one shared frame around everything.
                tvHour.setBackground(null);
                tvMinute.setBackground(null);
                tvSecond.setBackground(null);

                int sizeMinWidth = 0;
                tvHour.setMinWidth(sizeMinWidth);
                tvMinute.setMinWidth(sizeMinWidth);
                tvSecond.setMinWidth(sizeMinWidth);

                int sizePadding = 0;
                tvHour.setPadding(sizePadding, sizePadding, sizePadding, sizePadding);
                tvMinute.setPadding(sizePadding, sizePadding, sizePadding, sizePadding);
                tvSecond.setPadding(sizePadding, sizePadding, sizePadding, sizePadding);

                // Horizontal padding of twice the radius on each side. estimateMeasure adds this
                // as four margins in union mode, because the radius equals hourMargin.
                sizePadding = radius * 2;
                setBackground(backgroundDrawable);
                setPadding(sizePadding, 0, sizePadding, 0);
                break;
            }
        }
    }

    private void onCountDown() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCountDown.()V", new Object[]{this});
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The remaining time is measured on the same elapsedRealtime base as endMillis, and a
        // negative value is clamped to 0.
        long leftTime = endMillis - now;
        if (leftTime < 0) {
            leftTime = 0;
        }
        String[] hms = millis2hms(leftTime);
        tvHour.setText(hms[0]);
        tvMinute.setText(hms[1]);
        tvSecond.setText(hms[2]);
        if (leftTime > 0) {
            // Ticks come every 250 ms so the ceiling-rounded seconds change soon after each
            // boundary. Near the end the delay shrinks to the exact remaining time. With 180 ms
            // left the next tick comes in 180 ms and shows 00:00:00.
            long delay = leftTime <= 250 ? leftTime : 250;
            // Once leftTime reaches 0 nothing more is posted, so the chain ends by itself after
            // one last call that shows zero.
            handler.postDelayed(tickRunnable, delay);
        }
        // The listener is called on every tick, after the text update and after the next tick has
        // been posted, and it gets 0 on the final call.
        if (onCountDownListener != null) {
            onCountDownListener.onTick(leftTime);
        }
    }

    @NonNull
    private LayoutParams getChildLayoutParams(@NonNull View child) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LayoutParams) ipChange.ipc$dispatch("getChildLayoutParams.(Landroid/view/View;)Landroid/widget/LinearLayout$LayoutParams;", new Object[]{this, child});
        }
        // Casts an existing LayoutParams to the LinearLayout type, which the inflated children
        // have. When a child has no params, it gets a new WRAP_CONTENT pair instead, which the
        // caller then sets on that child.
        return child.getLayoutParams() != null ? (LayoutParams) child.getLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // Plain measurement. The override only adds the dispatch check before calling the parent.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 找出 12dp 字号下最宽的数字，用于估算宽度
     */
    @NonNull
    public static String getMaxWidthNum() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMaxWidthNum.()Ljava/lang/String;", new Object[0]);
        }
        // The cache is computed only while empty. After the first call it always holds one digit.
        if (TextUtils.isEmpty(sMaxWidthNum)) {
            // Always measured at 12dp, whatever font size the estimate uses. Only which digit is
            // widest is taken from this, not its width.
            int lastTextSize = dpToPx(12);
            int maxWidthNum = 0;
            float maxWidthCache = AlscSimpleTextView.estimateMeasure("0", lastTextSize)[0];
            for (int i = 1; i < 10; i++) {
                float[] wh = AlscSimpleTextView.estimateMeasure(Integer.toString(i), lastTextSize);
                // A strict comparison means that, among digits of equal width, the lowest one is
                // kept, starting from 0.
                if (Float.compare(wh[0], maxWidthCache) > 0) {
                    maxWidthCache = wh[0];
                    maxWidthNum = i;
                }
            }
            sMaxWidthNum = Integer.toString(maxWidthNum);
        }
        return sMaxWidthNum;
    }

    /**
     * 向上取整到秒，例如 10300ms 记为 11s
     */
    public static String[] millis2hms(long millis) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("millis2hms.(J)[Ljava/lang/String;", new Object[]{new Long(millis)});
        }
        // Negative input is clamped to 0, so every part is at least "00".
        millis = millis < 0 ? 0 : millis;
        long totalMillis = millis;
        long temp = totalMillis / 1000;
        // Rounds up to whole seconds. For 10,300 ms, temp is 10 and the remainder is 300, so
        // mSecond is 11. An exact 10,000 ms stays at 10.
        long mSecond = temp + (totalMillis % 1000 == 0 ? 0 : 1);
        long second = mSecond % 60;
        long minute = mSecond / 60 % 60;
        // Hours have no upper limit. 3,661,000 ms gives 01:01:01, and 360,000,000 ms gives a
        // three-character hour "100".
        long hour = mSecond / 3600;
        // %02d pads each part to at least two digits, using the default locale's digits.
        return new String[] {
            String.format(Locale.getDefault(), "%02d", hour), String.format(Locale.getDefault(), "%02d", minute), String.format(Locale.getDefault(), "%02d", second)
        };
    }

    private static String[] hms2MeasureHms(@NonNull String[] hms) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("hms2MeasureHms.([Ljava/lang/String;)[Ljava/lang/String;", new Object[]{hms});
        }
        // Replaces every character of each part with the widest digit. If the widest digit is "w",
        // "100" becomes "www". This gives a width that does not change as the digits tick.
        String[] newHms = new String[hms.length];
        for (int i = 0; i < hms.length; i++) {
            StringBuilder measureHms = new StringBuilder();
            // A null part becomes an empty string instead of causing an error.
            if (hms[i] != null) {
                for (int k = 0; k < hms[i].length(); k++) {
                    measureHms.append(getMaxWidthNum());
                }
            }
            newHms[i] = measureHms.toString();
        }
        return newHms;
    }

    /**
     * 估算控件宽高，单位 dp
     */
    public static float[] estimateMeasure(@NonNull ThemeValue themeValue, String prefixText, String suffixText, long endMillis) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (float[]) ipChange.ipc$dispatch("estimateMeasure.(Lme/ele/design/countdown/AlscCountDownView$e;Ljava/lang/String;Ljava/lang/String;J)[F", new Object[]{themeValue, prefixText, suffixText, new Long(endMillis)});
        }
        int textFontSize = themeValue.textFontSize;
        // Applies the same 10dp minimum as setTextFontSize, so the estimate uses the size the view
        // would actually render.
        int textFontSizePx = Math.max(textFontSize, dpToPx((int) 10));
        // Uses the system display density to turn the px result into dp, since there is no view
        // Context here.
        float density = Resources.getSystem().getDisplayMetrics().density;
        int width = 0;
        float scaleRatio = 1.0f * (textFontSizePx + 1) / BASE_TEXT_SIZE_PX;
        // Integer division happens before the conversion to float, matching the cell height set in
        // updateTextFontSize.
        float height = textFontSizePx * 3 / 2;
        // Uses the same formula as the margin in updateTextFontSize and the radius in
        // updateLayoutStyle.
        int hourMargin = dpToPx((int) Math.max(scaleRatio, 1.0f) * 2);
        if (LayoutStyle.UNION == themeValue.layoutStyle) {
            // In union mode, this adds the container's horizontal padding: twice the radius on
            // each side, and the radius equals hourMargin.
            width += hourMargin * 4;
        }
        if (SymbolStyle.DOT == themeValue.symbolStyle) {
            // Only two colons count, because the separator after seconds is GONE in DOT style.
            width += (int) AlscSimpleTextView.estimateMeasure(SYMBOL_DOT, textFontSizePx)[0] * 2;
        } else {
            // Compound assignment casts each float width to int, so fractional widths are dropped
            // one by one as they are added.
            width += AlscSimpleTextView.estimateMeasure(SYMBOL_TEXT_HOUR, textFontSizePx)[0];
            width += AlscSimpleTextView.estimateMeasure(SYMBOL_TEXT_MINUTE, textFontSizePx)[0];
            width += AlscSimpleTextView.estimateMeasure(SYMBOL_TEXT_SECOND, textFontSizePx)[0];
        }
        // Based on wall-clock time at the moment of the call, so calling again later gives a
        // narrower result once the hours lose a digit.
        long leftTime = endMillis - System.currentTimeMillis();
        // 按实际位数计算宽度，支持三位以上的小时数，例如555:22:11
        String[] hms = millis2hms(leftTime);
        String[] measureHms = hms2MeasureHms(hms);
        // UNION 按数字实际宽度累加；SEPREATE 每格按固定宽度计算，小时超过两位时按实际宽度
        if (LayoutStyle.UNION == themeValue.layoutStyle) {
            width += AlscSimpleTextView.estimateMeasure(measureHms[0], textFontSizePx)[0];
            width += AlscSimpleTextView.estimateMeasure(measureHms[1], textFontSizePx)[0];
            width += AlscSimpleTextView.estimateMeasure(measureHms[2], textFontSizePx)[0];
        } else {
            // A separate-mode hour cell with more than two digits grows past its minimum width. It
            // is measured as text plus the cell padding on both sides.
            if (measureHms[0].length() > 2) {
                width += AlscSimpleTextView.estimateMeasure(measureHms[0], textFontSizePx)[0];
                width += (int) (scaleRatio * dpToPx(1)) * 2;
            } else {
                // A cell with two or fewer digits is counted at its minimum width, which equals
                // the cell height.
                width += height;
            }
            // The minute and second cells always have two digits, so they are counted at the
            // minimum width.
            width += height * 2;
        }

        // These four margins are the left and right margins of the hour and minute separators.
        width += hourMargin * 4;
        if (SymbolStyle.TEXT == themeValue.symbolStyle) {
            // 文案矫正
            width += hourMargin;
        }
        if (!TextUtils.isEmpty(prefixText)) {
            width += AlscSimpleTextView.estimateMeasure(prefixText, textFontSizePx)[0];
            // The prefix adds its text width plus the right margin it gets in updateTextFontSize.
            // The suffix below works the same way with its left margin.
            width += hourMargin;
        }
        if (!TextUtils.isEmpty(suffixText)) {
            width += AlscSimpleTextView.estimateMeasure(suffixText, textFontSizePx)[0];
            width += hourMargin;
        }
        // Returns {width, height} in dp.
        return new float[] {
            width / density, height / density
        };
    }

    public static Object ipc$super(AlscCountDownView view, String methodName, Object... args) throws InstantReloadException {
        // Matches on the hashCode of the method name. Only onMeasure has a case, and any other
        // name throws InstantReloadException.
        switch (methodName.hashCode()) {
            case 650865254:
                view.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/design/countdown/AlscCountDownView"));
        }
    }

    /**
     * Lets code outside the class run LinearLayout.onMeasure for this view through ipc$super.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Called on the main thread from every tick, including the final one with 0.
     */
    public interface OnCountDownListener {
        /**
         * 监听毫秒级数值，以满足不同的毫秒级自定义需求
         * 
         * @param millisUntilFinished 剩余毫秒数，不小于 0
         */
        void onTick(long millisUntilFinished);
    }

    public enum SymbolStyle {
        /**
         * 分隔符使用冒号
         */
        DOT,
        /**
         * 直接输出时分秒中文字符
         */
        TEXT;

        public static transient volatile IpChange $ipChange;

        public static SymbolStyle fromIndex(int index) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (SymbolStyle) ipChange.ipc$dispatch("fromIndex.(I)Lme/ele/design/countdown/AlscCountDownView$c;", new Object[]{index});
            }
            // An index outside the enum's range falls back to DOT, not an exception.
            return index >= 0 && index < SymbolStyle.values().length ? SymbolStyle.values()[index] : defaultValue();
        }

        @NonNull
        public static SymbolStyle fromString(String value) {
            SymbolStyle symbolStyle;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (SymbolStyle) ipChange.ipc$dispatch("fromString.(Ljava/lang/String;)Lme/ele/design/countdown/AlscCountDownView$c;", new Object[]{value});
            }
            // A switch on a null String throws NullPointerException. Any unknown text maps to DOT.
            switch (value) {
                case "dot":
                    symbolStyle = DOT;
                    break;
                case "text":
                    symbolStyle = TEXT;
                    break;
                default:
                    symbolStyle = defaultValue();
                    break;
            }
            return symbolStyle;
        }

        public static SymbolStyle defaultValue() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (SymbolStyle) ipChange.ipc$dispatch("defaultValue.()Lme/ele/design/countdown/AlscCountDownView$c;", new Object[0]);
            }
            return SymbolStyle.values()[defaultIndex()];
        }

        public static int defaultIndex() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("defaultIndex.()I", new Object[0])).intValue();
            }
            return 0;
        }
    }

    public enum LayoutStyle {
        /**
         * 整体样式展示
         */
        UNION,
        /**
         * 小时分秒独立展示
         */
        SEPREATE;

        public static transient volatile IpChange $ipChange;

        public static LayoutStyle fromIndex(int index) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (LayoutStyle) ipChange.ipc$dispatch("fromIndex.(I)Lme/ele/design/countdown/AlscCountDownView$a;", new Object[]{index});
            }
            // An out-of-range index gives SEPREATE, because defaultIndex is 1.
            return index >= 0 && index < LayoutStyle.values().length ? LayoutStyle.values()[index] : defaultValue();
        }

        @NonNull
        public static LayoutStyle fromString(String value) {
            LayoutStyle layoutStyle;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (LayoutStyle) ipChange.ipc$dispatch("fromString.(Ljava/lang/String;)Lme/ele/design/countdown/AlscCountDownView$a;", new Object[]{value});
            }
            // Keys are matched exactly as written, including "sepreate". Null throws
            // NullPointerException, and unknown text gives SEPREATE.
            switch (value) {
                case "union":
                    layoutStyle = UNION;
                    break;
                case "sepreate":
                    layoutStyle = SEPREATE;
                    break;
                default:
                    layoutStyle = defaultValue();
                    break;
            }
            return layoutStyle;
        }

        public static LayoutStyle defaultValue() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (LayoutStyle) ipChange.ipc$dispatch("defaultValue.()Lme/ele/design/countdown/AlscCountDownView$a;", new Object[0]);
            }
            return LayoutStyle.values()[defaultIndex()];
        }

        public static int defaultIndex() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("defaultIndex.()I", new Object[0])).intValue();
            }
            return 1;
        }
    }

    public enum ThemePreset {
        /**
         * Both presets use separate cells, DOT separators, a transparent edge and a 12dp font.
         * They differ only in the colors set here.
         */
        LIGHT_RED_THEME(
            new ThemeValue(LayoutStyle.SEPREATE, SymbolStyle.DOT, Color.TRANSPARENT, 0xffffedeb, 0xff666666, 0xff666666, 0xffff4b33, 0xffff4b33, dpToPx(12))
        ), DARK_RED_THEME(
            new ThemeValue(LayoutStyle.SEPREATE, SymbolStyle.DOT, Color.TRANSPARENT, 0xffff4b33, 0xff666666, 0xff666666, 0xffffffff, 0xffff4b33, dpToPx(12))
        );

        public static transient volatile IpChange $ipChange;

        @NonNull
        public final ThemeValue value;

        ThemePreset(@NonNull ThemeValue value) {
            this.value = value;
        }

        @NonNull
        public static ThemePreset fromIndex(int index) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (ThemePreset) ipChange.ipc$dispatch("fromIndex.(I)Lme/ele/design/countdown/AlscCountDownView$d;", new Object[]{index});
            }
            // An out-of-range index, including one from a styled attribute, falls back to
            // LIGHT_RED_THEME.
            return index >= 0 && index < ThemePreset.values().length ? ThemePreset.values()[index] : defaultValue();
        }

        @NonNull
        public static ThemePreset fromString(String value) {
            ThemePreset themePreset;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (ThemePreset) ipChange.ipc$dispatch("fromString.(Ljava/lang/String;)Lme/ele/design/countdown/AlscCountDownView$d;", new Object[]{value});
            }
            // Null throws NullPointerException, and an unknown name falls back to the default
            // preset.
            switch (value) {
                case "lightRedTheme":
                    themePreset = LIGHT_RED_THEME;
                    break;
                case "darkRedTheme":
                    themePreset = DARK_RED_THEME;
                    break;
                default:
                    themePreset = defaultValue();
                    break;
            }
            return themePreset;
        }

        @NonNull
        public static ThemePreset defaultValue() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (ThemePreset) ipChange.ipc$dispatch("defaultValue.()Lme/ele/design/countdown/AlscCountDownView$d;", new Object[0]);
            }
            return ThemePreset.values()[defaultIndex()];
        }

        public static int defaultIndex() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("defaultIndex.()I", new Object[0])).intValue();
            }
            return 0;
        }
    }

    public static class ThemeValue {
        public static transient volatile IpChange $ipChange;
        @NonNull
        public LayoutStyle layoutStyle;
        @NonNull
        public SymbolStyle symbolStyle;
        public int edgeColor;
        public int bgColor;
        public int prefixTextColor;
        public int suffixTextColor;
        public int timeColor;
        public int symbolColor;
        /**
         * Font size in px. Values below 10dp are raised when the theme is applied or estimated.
         */
        public int textFontSize;

        static {
            ReportUtil.addClassCallTime(-352572104);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Returns copy() and never calls Object.clone, so the declared exception is never
            // thrown.
            return copy();
        }

        public ThemeValue(@NonNull LayoutStyle layoutStyle, @NonNull SymbolStyle symbolStyle, int edgeColor, int bgColor, int prefixTextColor, int suffixTextColor, int timeColor,
                          int symbolColor, int textFontSize) {
            this.layoutStyle = layoutStyle;
            this.symbolStyle = symbolStyle;
            this.edgeColor = edgeColor;
            this.bgColor = bgColor;
            this.prefixTextColor = prefixTextColor;
            this.suffixTextColor = suffixTextColor;
            this.timeColor = timeColor;
            this.symbolColor = symbolColor;
            this.textFontSize = textFontSize;
        }

        public ThemeValue copy() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (ThemeValue) ipChange.ipc$dispatch("a.()Lme/ele/design/countdown/AlscCountDownView$e;", new Object[]{this});
            }
            // Every field is an enum constant or an int, so the new instance can be changed
            // without affecting the source.
            return new ThemeValue(layoutStyle, symbolStyle, edgeColor, bgColor, prefixTextColor, suffixTextColor, timeColor, symbolColor, textFontSize);
        }
    }
}
