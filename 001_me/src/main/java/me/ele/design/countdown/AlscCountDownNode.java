/*
 * Hosts a countdown view inside a Mist flex template and wires its settings and ticks into the
 * template. handleAttribute resets themeValue from a "theme-style" preset, handleStyle then edits
 * single theme fields, texts and the end timestamp, and getMeasures sizes the node from those same
 * fields. A later "style" attribute replaces themeValue and drops earlier handleStyle colour
 * edits. createView builds a frame with a centred AlscCountDownView. On the UI thread,
 * applyAttribute pushes the settings and starts it, and destroy stops it. Each tick records the
 * remaining time, fires "on-count-down" and may post a template state update.
 */
package me.ele.design.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.design.DensityUtils;

/**
 * 可视化组件计时器（组件）
 */
public class AlscCountDownNode extends AbsAddonStub {

    private static final String TAG = "AlscCountDownNode";

    /**
     * 自定义组件名
     */
    public static final String TYPE = "count-down-view";

    /**
     * Returned by eventNames and fired on every tick in applyAttribute.
     */
    private static final String COUNT_DOWN_EVENT_NAME = "on-count-down";

    private static final String STYLE_THEME_STYLE = "theme-style";

    private static final String STYLE_LAYOUT_STYLE = "layout-style";

    private static final String STYLE_SYMBOL_STYLE = "symbol-style";

    private static final String STYLE_BG_COLOR = "bg-color";

    private static final String STYLE_EDGE_COLOR = "edge-color";

    private static final String STYLE_PREFIX_TEXT_COLOR = "prefix-text-color";

    private static final String STYLE_SUFFIX_TEXT_COLOR = "suffix-text-color";

    private static final String STYLE_SYMBOL_COLOR = "symbol-color";

    private static final String STYLE_TIME_COLOR = "time-color";

    private static final String STYLE_TEXT_FONT_SIZE = "text-font-size";

    /**
     * Read as a number of milliseconds; a value that is not a Number becomes 0.
     */
    private static final String STYLE_END_UNIX_TIMESTAMP_MILLIS = "end-unix-timestamp-millis";

    private static final String STYLE_PREFIX_TEXT = "prefix-text";

    private static final String STYLE_SUFFIX_TEXT = "suffix-text";

    /**
     * Written by the tick listener before the event fires, so createEventDetail reports the latest
     * tick; 0 until the first tick.
     */
    long countDownRemainingTime = 0;

    /**
     * Feeds both estimateMeasure and start, so size and countdown use the same end time.
     */
    long endUnixTimestampMillis;

    String prefixText;

    String suffixText;

    /**
     * Hours text of the previous tick; empty before the first tick, so the first tick never posts
     * a state update.
     */
    String lastHours;

    @NonNull
    AlscCountDownView.CountDownTheme themeValue = AlscCountDownView.CountDownThemeStyle.defaultValue().value.copy();

    /**
     * Bound to the main looper; runOnUIThread posts to it when called off the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Object getViewTypeKey(DisplayAddonNode addon) {
        // The same class key is returned for every instance of this addon.
        return AlscCountDownNode.class;
    }

    @Override
    public View createView(Context context, DisplayAddonNode addon) {
        MistContext mistContext = addon.getMistContext();
        logI("createView");
        // Returns null when the Mist context or its Android context is missing; the context
        // parameter is not used to build the view.
        if (mistContext != null && mistContext.context != null) {
            FrameLayout rootLayout = new FrameLayout(mistContext.context);
            AlscCountDownView countDownView = new AlscCountDownView(mistContext.context);
            // -2 is WRAP_CONTENT; the countdown must stay child 0, because applyAttribute and
            // destroy look it up by that index.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER;
            rootLayout.addView(countDownView, params);
            logI("createView rootLayout=" + rootLayout);
            return rootLayout;
        }
        return null;
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        return new DisplayFlexNode.IMeasure() {
            @Override
            public float[] onMeasure(float width, float height) {
                logI("onMeasure");
                // The size comes from the theme, texts and end time alone; the width and height
                // passed in are ignored.
                return AlscCountDownView.estimateMeasure(themeValue, prefixText, suffixText, endUnixTimestampMillis);
            }

            @Override
            public float onBaseline(float width, float height) {
                // The baseline is reported as 0.
                return 0;
            }
        };
    }

    @Override
    public String[] eventNames() {
        return new String[]{COUNT_DOWN_EVENT_NAME};
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent nodeEvent) {
        TemplateObject data = new TemplateObject();
        // The detail carries only remainingTime, the value stored by the most recent tick.
        data.put("remainingTime", countDownRemainingTime);
        return data;
    }

    @Override
    public boolean handleStyle(String key, Object styleValue) {
        logI("handleStyle name=" + key + " value=" + styleValue);
        switch (key) {
            case STYLE_BG_COLOR:
                // A non-String value is turned into "" before parsing; Color.BLACK is passed as
                // the fallback colour, as in the other colour cases.
                themeValue.bgColor = FlexParseUtil.getHtmlColor((String) (styleValue instanceof String ? styleValue : ""), Color.BLACK, false);
                return true;
            case STYLE_EDGE_COLOR:
                themeValue.edgeColor = FlexParseUtil.getHtmlColor((String) (styleValue instanceof String ? styleValue : ""), Color.BLACK, false);
                return true;
            case STYLE_PREFIX_TEXT_COLOR:
                themeValue.prefixTextColor = FlexParseUtil.getHtmlColor((String) (styleValue instanceof String ? styleValue : ""), Color.BLACK, false);
                return true;
            case STYLE_SUFFIX_TEXT_COLOR:
                themeValue.suffixTextColor = FlexParseUtil.getHtmlColor((String) (styleValue instanceof String ? styleValue : ""), Color.BLACK, false);
                return true;
            case STYLE_TIME_COLOR:
                themeValue.timeColor = FlexParseUtil.getHtmlColor((String) (styleValue instanceof String ? styleValue : ""), Color.BLACK, false);
                return true;
            case STYLE_SYMBOL_COLOR:
                themeValue.symbolColor = FlexParseUtil.getHtmlColor((String) (styleValue instanceof String ? styleValue : ""), Color.BLACK, false);
                return true;
            case STYLE_TEXT_FONT_SIZE:
                // Takes a dp number and stores pixels; e.g. 14.7 becomes 14 via intValue before
                // dp2px, and a non-Number gives 0.
                themeValue.textFontSize = DensityUtils.dp2px((Integer) (styleValue instanceof Number ? ((Number) styleValue).intValue() : 0));
                return true;
            case STYLE_LAYOUT_STYLE:
                themeValue.layoutStyle = AlscCountDownView.CountDownLayoutStyle.fromString((String) (styleValue instanceof String ? styleValue : ""));
                return true;
            case STYLE_SYMBOL_STYLE:
                themeValue.symbolStyle = AlscCountDownView.CountDownSymbolStyle.fromString((String) (styleValue instanceof String ? styleValue : ""));
                return true;
            case STYLE_END_UNIX_TIMESTAMP_MILLIS:
                // longValue truncates fractional numbers, e.g. 1.7E12 as a Double becomes
                // 1700000000000.
                endUnixTimestampMillis = (styleValue instanceof Number ? ((Number) styleValue).longValue() : 0);
                return true;
            case STYLE_PREFIX_TEXT:
                prefixText = (String) (styleValue instanceof String ? styleValue : "");
                return true;
            case STYLE_SUFFIX_TEXT:
                suffixText = (String) (styleValue instanceof String ? styleValue : "");
                return true;
            // Unknown keys return false, leaving them to the caller.
            default: return false;
        }
    }

    @Override
    public boolean handleAttribute(String attrName, Object attrValue) {
        logI("handleAttribute name=" + attrName + " value=" + attrValue);
        // Only the "style" attribute is inspected; a missing or non-String theme-style gives "" to
        // fromString.
        if (TextUtils.equals(attrName, "style")) {
             String themeStyle = "";
            if (attrValue instanceof Map && ((Map<String, Object>) attrValue).containsKey(STYLE_THEME_STYLE)) {
                    Object o = ((Map<String, String>) attrValue).get(STYLE_THEME_STYLE);
                    themeStyle = (o instanceof String ? (String) o : "");
            }
            AlscCountDownView.CountDownThemeStyle style = AlscCountDownView.CountDownThemeStyle.fromString(themeStyle);
            themeValue = style.value.copy();
        }
        // Returns false in every case, including after the theme has been reset.
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        logI("applyAttribute view=" + view + " node=" + node);
        // Runs inline when already on the main thread, otherwise later via the handler, so view
        // work happens on the main thread.
        runOnUIThread(() -> {
            if (view instanceof ViewGroup) {
                View countdownView = ((ViewGroup) view).getChildAt(0);
                if (countdownView instanceof AlscCountDownView) {
                    AlscCountDownView alscCountDownView = (AlscCountDownView) countdownView;
                    // The listener is set before start so that no tick is missed.
                    alscCountDownView.setOnCountDownListener(remainingTime -> {
                        countDownRemainingTime = remainingTime;
                        if (node != null) {
                            LogUtil2.verbose(TAG, "remainingTime is " + remainingTime);
                            // No detail is passed here; the event detail comes from
                            // createEventDetail, which is why countDownRemainingTime is assigned
                            // first.
                            node.triggerEvent(view, COUNT_DOWN_EVENT_NAME, null);
                        }
                        // Index 0 of the returned array is treated as the hours text.
                        String[] strings = AlscCountDownView.millis2hms(countDownRemainingTime);
                        // A state update is posted when the hours text changes length between
                        // ticks, e.g. from "100" to "99", which can change the measured width.
                        if (!TextUtils.isEmpty(lastHours) && strings[0].length() != lastHours.length() && node != null && node.getMistContext() != null && node.getMistContext().getMistItem() != null) {
                            HashMap<String, String> updateData = new HashMap<String, String>() {{
                                // The current time is used as the value, so each posted update
                                // differs from the last.
                                put("_countdown_update_timestamp", Long.toString(System.currentTimeMillis()));
                            }};
                            node.getMistContext().getMistItem().postUpdateState(updateData);
                        }
                        lastHours = strings[0];
                    });
                    alscCountDownView.setThemeValue(themeValue);
                    alscCountDownView.setPrefixText(prefixText);
                    alscCountDownView.setSuffixText(suffixText);
                    // start runs after all the setters, so the countdown begins with the pushed
                    // theme and texts.
                    alscCountDownView.start(endUnixTimestampMillis);
                }
            }
        });
    }

    @Override
    public void destroy(View view) {
        // super.destroy runs at once, while stopping the view may be posted to the main thread and
        // run later.
        super.destroy(view);
        runOnUIThread(() -> {
            if (view instanceof ViewGroup) {
                View countdownView = ((ViewGroup) view).getChildAt(0);
                if (countdownView instanceof AlscCountDownView) {
                    AlscCountDownView alscCountDownView = (AlscCountDownView) countdownView;
                    alscCountDownView.stop();
                }
            }
        });
    }

    public void runOnUIThread(@NonNull Runnable runnable) {
        // Compares the current thread's id with the main looper thread's id.
        if (Thread.currentThread().getId() == mainHandler.getLooper().getThread().getId()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void logI(String msg) {
        LogUtil2.info(TAG, msg);
    }
}
