/*
 * Turns declarative attributes into settings on a custom progress bar view. setAttribute parses
 * each recognised attribute string into a color, dimension, float or boolean field, and
 * applyProperties later pushes those fields onto the view made by createProgressBarView.
 * Milestones come from the component's data, not from attributes: applyMilestones reads the
 * milestones object, sets up segments and dots, and starts asynchronous icon loads whose callbacks
 * put bitmaps on the view. Attributes must be set before applyProperties runs for their values to
 * reach the view.
 */
package com.lorradex.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge3.Callback2;
import com.lorradex.bridge3.Response2;
import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.components.ImageLoader2;
import com.lorradex.layout.AnimationContext;
import com.lorradex.utils.ColorParser;
import com.lorradex.utils.DimenUtils;
import com.lorradex.utils.NumberUtils;

import org.json.JSONObject;

/**
 * <p>
 * 进度条组件。
 *
 * <h3>属性说明</h3>
 * <p>
 * {@code progress}：进度，支持表达式。
 * {@code track_color} / {@code fill_color}：轨道 / 进度色。
 * {@code line_height} / {@code corner_radius}：线高 / 圆角。
 * {@code thumb_size} / {@code thumb_color} / {@code thumb_border_color} / {@code thumb_border_width}：Thumb 样式。
 * {@code horizontal_inset}：水平内缩距离；{@code interactive}：是否可交互。
 * 数据中的 {@code milestones} 用于配置里程碑。
 * </p>
 */
@VersionInfo(value = {0, 1, 378, 39})
public class ProgressBarComponent extends AnimationContext {
    // Checked at the top of every method; when AndroidInstantRuntime.support accepts it for that
    // method's id, ipc$dispatch does the work and the local body is skipped.
    private static transient IpChange $ipChange;

    // Taken from the progress attribute with 0 as fallback; no range is enforced here, and the
    // value goes to setProgress unchanged.
    public float progress;
    // The initial colors equal the fallbacks in setAttribute, so an unparseable color string
    // leaves the same value as never setting it.
    public int trackColor = 0xFFF1E5DD;       // 轨道色
    public int fillColor = 0xFFFF6A55;        // 填充色
    // Dimension fields hold DimenUtils.parseDimension results and stay 0 until their attribute is
    // set.
    public float lineHeight;                  // 线高
    public float cornerRadius;                // 圆角
    public float thumbSize;                   // Thumb 尺寸
    public int thumbColor = 0xFFFFFFFF;       // Thumb 填充色
    public int thumbBorderColor = 0xFFF6F1EE; // Thumb 描边色
    public float thumbBorderWidth;            // Thumb 描边宽
    // Set only after milestones with a positive count are found, and never reset in this class.
    public boolean milestonesApplied;         // 里程碑是否已应用
    public float horizontalInset;             // 水平内缩距离
    public boolean interactive;               // 是否可交互

    public ProgressBarComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return createProgressBarView();
    }

    public UGProgressBarView createProgressBarView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214839")) {
            return (UGProgressBarView) change.ipc$dispatch("214839", new Object[]{this});
        }
        // applyProperties and the image callback cast view to UGProgressBarView, so createView
        // must keep returning this type.
        UGProgressBarView view = new UGProgressBarView(context);
        view.setLayoutHelper(this);
        return view;
    }

    @Override
    public void applyProperties() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214835")) {
            change.ipc$dispatch("214835", new Object[]{this});
            return;
        }
        // Base properties go first, then the bar-specific setters, with progress applied last
        // after milestones.
        super.applyProperties();

        ((UGProgressBarView) view).setTrackColor(trackColor);
        ((UGProgressBarView) view).setFillColor(fillColor);
        ((UGProgressBarView) view).setLineHeight(lineHeight);
        ((UGProgressBarView) view).setCornerRadius(cornerRadius);
        ((UGProgressBarView) view).setThumbSize(thumbSize);
        ((UGProgressBarView) view).setThumbColor(thumbColor);
        ((UGProgressBarView) view).setThumbBorderColor(thumbBorderColor);
        ((UGProgressBarView) view).setThumbBorderWidth(thumbBorderWidth);
        ((UGProgressBarView) view).setHorizontalInset(horizontalInset);
        ((UGProgressBarView) view).setInteractive(interactive);

        // 里程碑只应用一次
        applyMilestones();

        ((UGProgressBarView) view).setProgress(progress);
    }

    /**
     * 里程碑：读取数据中的 milestones 配置。
     * count：段数；node_size / node_gap：节点尺寸 / 间距；
     * dot_radius/dot_color/dot_reached_color：打点；normal_src/reached_src：待完成/已完成图标。
     */
    private void applyMilestones() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214847")) {
            change.ipc$dispatch("214847", new Object[]{this});
            return;
        }
        // The flag is set only after the data and count checks pass, so a missing milestones
        // object or a zero count is tried again on the next applyProperties.
        if (milestonesApplied) {
            return;
        }
        // A null getData skips milestones entirely.
        JSONObject data = getData() != null ? getData().optJSONObject("milestones") : null;
        if (data == null) {
            return;
        }
        // A count of zero or below, or anything parseCount cannot turn into a number, stops here.
        int count = parseCount(data.optString("count"));
        if (count <= 0) {
            return;
        }
        milestonesApplied = true;
        // node_size defaults to the string "30" and node_gap to "0", and both are converted
        // through DimenUtils with the context.
        float nodeSize = DimenUtils.parseDimension(context, data.optString("node_size", "30"));
        float nodeGap = DimenUtils.parseDimension(context, data.optString("node_gap", "0"));
        ((UGProgressBarView) view).setMilestones(count, nodeSize, nodeGap);
        // Dot radius and dot colors are applied only when their keys are present. Both colors fall
        // back to the current fillColor when their string cannot be parsed.
        if (data.has("dot_radius")) {
            ((UGProgressBarView) view).setMilestoneDotRadius(DimenUtils.parseDimension(context, data.optString("dot_radius")));
        }
        if (data.has("dot_color")) {
            ((UGProgressBarView) view).setMilestoneDotColor(ColorParser.parseColor(data.optString("dot_color"), fillColor));
        }
        if (data.has("dot_reached_color")) {
            ((UGProgressBarView) view).setMilestoneDotReachedColor(
                    ColorParser.parseColor(data.optString("dot_reached_color"), fillColor));
        }
        // Type 0 is the not-yet-reached icon and type 1 the reached one; a missing key gives an
        // empty string from optString, so no load starts.
        loadMilestoneImage(data.optString("normal_src"), 0);
        loadMilestoneImage(data.optString("reached_src"), 1);
    }

    /** 里程碑段数解析（兼容 ${...} 表达式） */
    private int parseCount(String raw) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214843")) {
            return (Integer) change.ipc$dispatch("214843", new Object[]{this, raw});
        }
        // Null or empty input means no milestones.
        if (raw == null || raw.length() == 0) {
            return 0;
        }
        // Only strings containing "${" are evaluated against the same data; the result, or the raw
        // string, is parsed as an int with 0 as fallback.
        String resolved = raw.contains("${") ? ExpressionEvaluator.evaluate(raw, getData()) : raw;
        return NumberUtils.parseInt(resolved, 0);
    }

    /** 加载里程碑图标（type 0=待完成 1=已完成），空串不加载 */
    private void loadMilestoneImage(String src, final int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214857")) {
            change.ipc$dispatch("214857", new Object[]{this, src, type});
            return;
        }
        if (src == null || src.length() == 0) {
            return;
        }
        // The request is queued and finishes later, so the bitmap may arrive after further
        // applyProperties calls.
        ImageLoader2.load(src).setLoadMode(2).enqueue(new Callback2<Bitmap>() {
            @Override
            public void onSuccess(Response2<Bitmap> response) {
                Bitmap bitmap = response != null ? response.getResult() : null;
                // The view is read again when the callback runs; a null response, result or view
                // drops the bitmap.
                if (bitmap != null && ProgressBarComponent.this.view != null) {
                    ((UGProgressBarView) ProgressBarComponent.this.view).setMilestoneImage(type, bitmap);
                }
            }

            // Failures are ignored, and the view keeps no icon for that type.
            @Override
            public void onFailure(int code, String message, Throwable error) {
            }
        });
    }

    @Override
    public void setAttribute(String attr, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "214864")) {
            change.ipc$dispatch("214864", new Object[]{this, attr, value});
            return;
        }
        // The superclass receives every attribute first. Only the names below are also captured
        // here, and unknown names pass through the switch with no effect.
        super.setAttribute(attr, value);

        switch (attr) {
            case "progress":
                // Unparseable progress becomes 0.
                progress = NumberUtils.parseFloat(value, 0f);
                break;
            case "track_color":
                trackColor = ColorParser.parseColor(value, 0xFFF1E5DD);
                break;
            case "fill_color":
                fillColor = ColorParser.parseColor(value, 0xFFFF6A55);
                break;
            case "line_height":
                lineHeight = DimenUtils.parseDimension(context, value);
                break;
            case "corner_radius":
                cornerRadius = DimenUtils.parseDimension(context, value);
                break;
            case "thumb_size":
                thumbSize = DimenUtils.parseDimension(context, value);
                break;
            case "thumb_color":
                thumbColor = ColorParser.parseColor(value, 0xFFFFFFFF);
                break;
            case "thumb_border_color":
                thumbBorderColor = ColorParser.parseColor(value, 0xFFF6F1EE);
                break;
            case "thumb_border_width":
                thumbBorderWidth = DimenUtils.parseDimension(context, value);
                break;
            case "horizontal_inset":
                horizontalInset = DimenUtils.parseDimension(context, value);
                break;
            case "interactive":
                // Only "true", in any letter case, gives true; any other string, including null,
                // gives false.
                interactive = Boolean.parseBoolean(value);
                break;
        }
    }

}
