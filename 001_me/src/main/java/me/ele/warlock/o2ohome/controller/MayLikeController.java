/*
 * Controller for the items of the "may like" list. It sets each item's starting state and
 * registers four node actions. Each action checks the map that comes with its event, and the
 * saveBehavior action passes its extra map to ForYouPreBehaviorHelper. A static helper measures
 * the widest of several strings for layout. That helper shares static state with the constructor:
 * each new controller with a context overwrites sDensity from its display metrics, so a
 * measurement made before any controller exists uses the default of 2.
 */
package me.ele.warlock.o2ohome.controller;

import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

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

import me.ele.warlock.o2ohome.foryou.ForYouPreBehaviorHelper;
import me.ele.warlock.o2okb.o2ocommon.O2OItemController;

/**
 * Description: 猜你喜欢中使用的成员controller
 */
public class MayLikeController extends O2OItemController {
    /**
     * Shared by all instances. getLongestStringLengthInArray multiplies sp by this value to get
     * pixels and divides by it again at the end.
     */
    private static float sDensity = 2f;  //用于sp转像素

    @Override
    public void initialState(TemplateObject state) {
        // showNotInterest starts as true for every item this controller drives.
        state.put("showNotInterest", true);
    }

    public MayLikeController(MistItem item) {
        super(item);
        //标记不感兴趣事件
        registerAction(new MarkNotInterestAction());
        registerAction(new ForYouSpmClickAction());
        registerAction(new OnAdvertExpoAction());
        registerAction(new OnAdvertClickAction());
        //初始化sp转像素使用的density
        if (item.getMistContext() != null && item.getMistContext().context != null) {
            DisplayMetrics dm = item.getMistContext().context.getResources().getDisplayMetrics();
            sDensity = dm.density;
        }
    }

    /**
     * Handles advertExpoLog. It returns early unless args is a Map whose expo, pid and namespace
     * values are all strings.
     */
    static class OnAdvertExpoAction implements NodeAction {
        @Override
        public String name() {
            return "advertExpoLog";
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object args) {
            if (args instanceof Map) {
                Map map = (Map) args;
                if (!(map.get("expo") instanceof String)) {
                    return;
                }
                if (!(map.get("pid") instanceof String)) {
                    return;
                }
                if (!(map.get("namespace") instanceof String)) {
                    return;
                }
            }
        }
    }

    /**
     * Handles advertClick. It returns early unless args is a Map with string url and pid values
     * and a non-empty url.
     */
    static class OnAdvertClickAction implements NodeAction {
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object args) {
            if (args instanceof Map) {
                Map map = (Map) args;
                if (!(map.get("url") instanceof String)) {
                    return;
                }
                if (!(map.get("pid") instanceof String)) {
                    return;
                }

                String url = (String) map.get("url");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
            }
        }

        @Override
        public String name() {
            return "advertClick";
        }
    }

    /**
     * 对不感兴趣的action的封装
     */
    class MarkNotInterestAction implements NodeAction {
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object args) {
            if (args instanceof Map) {
                Map map = (Map) nodeEvent.context.item.getBizData();
            }
        }

        @Override
        public String name() {
            return "markNotInterest";
        }
    }

    /**
     * Handles saveBehavior. args must be a Map whose extra entry is itself a Map. That map is
     * wrapped in a JSONObject and recorded through ForYouPreBehaviorHelper.addClickInfo only when
     * its spm is non-empty.
     */
    static class ForYouSpmClickAction implements NodeAction {
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object args) {
            if (args instanceof Map) {
                Map map = (Map) args;
                final Object extra = map.get("extra");
                if (!(extra instanceof Map)) {
                    return;
                }

                // fastjson's getString turns a non-string spm value into a string, so the
                // emptiness check below works for any value type.
                JSONObject json = new JSONObject((Map) extra);
                String spm = json.getString("spm");
                if (TextUtils.isEmpty(spm)) {
                    return;
                }

                ForYouPreBehaviorHelper.addClickInfo(json);
            }
        }

        @Override
        public String name() {
            return "saveBehavior";
        }
    }

    /**
     * 通过这个接口获取最合适的字符串长度
     * 建议使用场景：
     * 1.外部会设置text字段
     * 2.外部会设置single模式
     * 3.外部不会设置maxWidth字段
     * <p>
     * 传入sp值
     */
    public static float getLongestStringLengthInArray(List<String> values, float fontSize, float maxWidth) {
        // ret holds the widest width seen so far, in pixels, until the final conversion.
        float ret = 0;
        // A null or empty list gives 0 whatever maxWidth is; null or empty strings inside the list
        // are skipped.
        if (values == null || values.isEmpty()) {
            return 0;
        }
        for (String text : values) {
            if (!TextUtils.isEmpty(text)) {
                SpannableHelper.TextFormat format = new SpannableHelper.TextFormat();
                // Converts the sp font size to pixels and rounds it. For example, 14 sp at density
                // 3 gives 42.
                format.size = Math.round(fontSize * sDensity);
                Spannable spannable = SpannableHelper.fromStringWithFormat(text, format);
                TextPaint textPaint = getTextPaint();
                // Only originWidth from this result is used below, as the desired width for the
                // pre-M boring check.
                DesiredWidthInfo desiredWidthInfo = getTextWidth(spannable, textPaint, 2.1474836E09F, false);
                BoringLayout.Metrics boring;
                // Below Android M the boring check goes through LayoutMeasureUtil with the shared
                // paint and the desired width; from M on, the platform's BoringLayout.isBoring is
                // used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Boring text covers mainly English and European languages
                    boring = LayoutMeasureUtil.isBoring(spannable, sTextPaintInstance, desiredWidthInfo.originWidth);
                } else {
                    boring = BoringLayout.isBoring(spannable, textPaint);
                }
                // Boring text is laid out with no width limit, and the width of its first line is
                // taken. Otherwise the width is estimated as character count times pixel size; for
                // example, 5 characters at 42 px gives 210.
                if (boring != null) {
                    BoringLayout layout = BoringLayout.make(spannable, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, boring, true, TextUtils.TruncateAt.END, Integer.MAX_VALUE);
                    ret = Math.max(ret, layout.getLineWidth(0));
                } else {
                    ret = Math.max(ret, text.length() * format.size);
                }
            }
        }
        // Converts back to sp-scale units and caps the result at maxWidth. For example, 210 px at
        // density 3 gives 70, and with maxWidth 60 the result is 60.
        return Math.min((ret) / sDensity, maxWidth);
    }


    /**
     * Holds the result of getTextWidth: the unconstrained desired width, the width the text will
     * occupy, and whether it overflows the wrap width.
     */
    static class DesiredWidthInfo {

        float originWidth = 0;
        float textWidth = 0;
        boolean ellipsized = false;
    }

    /**
     * Created on the first getTextPaint call and reused by every measurement after that.
     */
    static TextPaint sTextPaintInstance;

    static TextPaint getTextPaint() {
        if (sTextPaintInstance == null) {
            sTextPaintInstance = new TextPaint();
        }
        return sTextPaintInstance;
    }


    /**
     * In normal mode the wrap width is taken as is and originWidth stays 0. Otherwise the desired
     * width is measured and clamped: desired 300 with wrap 200 gives textWidth 200 and ellipsized
     * true, while desired 150 gives 150 and false. An undefined or auto wrap width keeps the
     * desired width.
     */
    static DesiredWidthInfo getTextWidth(Spanned text, TextPaint paint, float wrapWidth, boolean enforceNormalMode) {
        DesiredWidthInfo info = new DesiredWidthInfo();
        if (enforceNormalMode) {
            info.textWidth = wrapWidth;
        } else {
            float originWidth = Layout.getDesiredWidth(text, paint);
            info.originWidth = originWidth;
            if (!FlexDimension.isUndefinedOrAuto(wrapWidth)) {
                if (originWidth < wrapWidth) {
                    info.textWidth = originWidth;
                    info.ellipsized = false;
                } else {
                    info.textWidth = wrapWidth;
                    info.ellipsized = true;
                }
            } else {
                info.textWidth = originWidth;
            }
        }
        return info;
    }
}
