/*
 * Controller for a templated list item: it registers four node actions that templates call by
 * name, and it offers a static text-measuring helper. The saveBehavior action passes click extras
 * that carry a non-empty spm to ForYouPreBehaviorHelper. getLongestStringLengthInArray turns each
 * string into a spannable at a pixel font size and measures it. It returns the widest one in dp,
 * capped at maxWidth. Two static fields are shared by all instances: sDensity, which each
 * constructor overwrites, and sTextPaintInstance, which must be created through getTextPaint
 * before it is read directly.
 */
package me.ele.warlock.o2okb.controller;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.text.LayoutMeasureUtil;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.List;
import java.util.Map;

import me.ele.warlock.o2okb.foryou.ForYouPreBehaviorHelper;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;

/**
 * o2okb
 * <p>
 * The control layer of MayLike.
 */

public class MayLikeController extends O2OItemController {

    /**
     * Result of getTextWidth; originWidth stays 0 when breakText is true, because measuring is
     * then skipped.
     */
    static class DesiredWidthInfo {
        /**
         * 文字的原始宽度
         */
        float originWidth = 0;
        /**
         * 文字实际可显示的宽度
         */
        float textWidth = 0;
        /**
         * 是否被截断过
         */
        boolean ellipsized = false;
    }

    /**
     * Created lazily by getTextPaint; getLongestStringLengthInArray reads this field directly only
     * after it has called getTextPaint.
     */
    static TextPaint sTextPaintInstance;
    /**
     * Falls back to 2 until a controller is built with a context; being static, the value from the
     * most recently built controller applies to every caller.
     */
    private static float sDensity = 2;

    @Override
    public void initialState(TemplateObject set) {
        // New item state starts with showNotInterest set to true.
        set.put("showNotInterest", true);
    }

    public MayLikeController(MistItem item) {
        super(item);
        // Each action is looked up by the string its name() returns, so renaming one breaks
        // templates that call it.
        registerAction(new MarkNotInterestAction());
        registerAction(new ForYouSpmClickAction());
        registerAction(new OnAdvertExpoAction());
        registerAction(new OnAdvertClickAction());
        // Without a context the density keeps its previous value, or the default of 2.
        if (item.getMistContext() != null && item.getMistContext().context != null) {
            sDensity = item.getMistContext().context.getResources().getDisplayMetrics().density;
        }
    }


    class MarkNotInterestAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, final String viewInstanceId, final Object args) {
            // Reads the item's business data only when args is a Map.
            if (args instanceof Map) {
                Map eleMap = (Map) event.context.item.getBizData();
            }
        }

        @Override
        public String name() {
            return "markNotInterest";
        }
    }


    static class OnAdvertExpoAction implements NodeAction {

        @Override
        public String name() {
            return "advertExpoLog";
        }

        @Override
        public void invoke(NodeEvent event, String viewInstanceId, Object args) {
            if (args instanceof Map) {
                Map map = (Map) args;
                // Proceeds only when expo, pid and namespace are all strings.
                if (map.get("expo") instanceof String && map.get("pid") instanceof String && map.get("namespace") instanceof
                        String) {

                }
            }
        }
    }


    static class OnAdvertClickAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String viewInstanceId, Object args) {
            if (args instanceof Map) {
                Map map = (Map) args;
                // Requires url and pid to be strings, and url to be non-empty.
                if (map.get("url") instanceof String && map.get("pid") instanceof String && !TextUtils.isEmpty((String)
                        map.get("url"))) {

                }
            }
        }

        @Override
        public String name() {
            return "advertClick";
        }
    }

    static class ForYouSpmClickAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String viewInstanceId, Object args) {
            if (args instanceof Map) {
                Map map = (Map) args;
                if (map.get("extra") instanceof Map) {
                    // Wrapping the extra map in a JSONObject lets spm be read as a string.
                    JSONObject extra = new JSONObject((Map) map.get("extra"));
                    String spm = extra.getString("spm");
                    // Click info is recorded only for extras whose spm is non-empty.
                    if (!TextUtils.isEmpty(spm)) {
                        ForYouPreBehaviorHelper.addClickInfo(extra);
                    }
                }
            }
        }

        @Override
        public String name() {
            return "saveBehavior";
        }
    }

    static TextPaint getTextPaint() {
        if (sTextPaintInstance == null) {
            sTextPaintInstance = new TextPaint();
        }

        return sTextPaintInstance;
    }


    /**
     * A null or empty list returns 0 without the cap being applied, and empty strings are skipped.
     */
    public static float getLongestStringLengthInArray(List<String> textList, float textSize, float maxWidth) {

        float textLength = 0f;
        if (textList != null && !textList.isEmpty()) {
            for (String text : textList) {
                if (!TextUtils.isEmpty(text)) {
                    SpannableHelper.TextFormat format = new SpannableHelper.TextFormat();
                    // textSize is in dp and is rounded to pixels; for example, 12 at density 3
                    // gives 36.
                    format.size = Math.round(sDensity * textSize);
                    Spannable spannable = SpannableHelper.fromStringWithFormat(text, format);
                    // With an effectively unlimited maxWidth the text is never marked ellipsized;
                    // only originWidth is used, as the width for the pre-M boring check.
                    DesiredWidthInfo textWidthInfo = getTextWidth(spannable, getTextPaint(), Integer.MAX_VALUE * 1.0f, false);

                    BoringLayout.Metrics metrics = null;
                    // Below API level M the boring check goes through LayoutMeasureUtil with the
                    // measured width; on M and later it uses the platform BoringLayout.isBoring.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        metrics = LayoutMeasureUtil.isBoring(spannable, sTextPaintInstance, textWidthInfo.originWidth);
                    } else {
                        metrics = BoringLayout.isBoring(spannable, sTextPaintInstance);
                    }

                    if (metrics != null) {
                        BoringLayout layout = BoringLayout.make(
                                spannable,
                                sTextPaintInstance,
                                Integer.MAX_VALUE,
                                Layout.Alignment.ALIGN_NORMAL,
                                1,
                                0,
                                metrics,
                                true,  //include pad
                                TextUtils.TruncateAt.END,
                                Integer.MAX_VALUE);

                        textLength = Math.max(textLength, layout.getLineWidth(0));
                    } else {
                        // Non-boring text gets a rough estimate of characters times font pixels;
                        // for example, 5 characters at 36 px gives 180 px.
                        textLength = Math.max(textLength, text.length() * format.size);
                    }
                }
            }
            // Converts pixels back to dp and then caps the result: 180 px at density 3 gives 60,
            // and a maxWidth of 50 yields 50.
            textLength = Math.min((textLength / sDensity), maxWidth);
        }

        return textLength;
    }

    /**
     * With breakText set, textWidth is simply maxWidth. Otherwise the desired width is compared
     * with maxWidth, where an undefined or auto maxWidth means no limit. For example, a desired
     * width of 120 against 100 gives textWidth 100 with ellipsized true. An equal width also
     * counts as ellipsized, because the test is strict.
     */
    static DesiredWidthInfo getTextWidth(Spanned spannable, TextPaint paint, float maxWidth, boolean breakText) {

        DesiredWidthInfo widthInfo = new DesiredWidthInfo();
        if (breakText) {
            widthInfo.textWidth = maxWidth;
        } else {
            float originWidth = widthInfo.originWidth = Layout.getDesiredWidth(spannable, paint);

            if (FlexDimension.isUndefinedOrAuto(maxWidth)
                    || originWidth < maxWidth) {             //如果文本的实际宽度小于允许宽度，就不要走自定义的断行逻辑

                widthInfo.textWidth = originWidth;
                widthInfo.ellipsized = false;
            } else {
                widthInfo.textWidth = maxWidth;
                widthInfo.ellipsized = true;
            }
        }

        return widthInfo;
    }
}
