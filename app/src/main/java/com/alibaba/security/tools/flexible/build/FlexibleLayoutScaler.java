/*
 * Holds the shared scaling state: the ratio of screen width in pixels to designWidth, helpers that
 * multiply sizes by that ratio, and a static list of ScaleAction objects. The actions run in the
 * order padding, layout params, text size, extra. The display metrics and the action list are
 * static, so every instance and caller shares them.
 */
package com.alibaba.security.tools.flexible.build;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * 按设计宽度缩放视图尺寸
 */
public class FlexibleLayoutScaler {

    public static final FlexibleLayoutScaler INSTANCE = new FlexibleLayoutScaler();

    public int designWidth = 750;

    /**
     * 计算屏幕宽度相对设计宽度的缩放比例
     * @return 缩放比例
     */
    public BigDecimal getScaleRatio(Context context) {
        // Metrics and fontScale are read only on the first call and kept afterwards, so later
        // contexts do not change them.
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
            fontScale = (float) displayMetrics.scaledDensity / displayMetrics.density;
        }
        int screenWith = displayMetrics.widthPixels;
        BigDecimal screenWithBD = new BigDecimal(screenWith);
        BigDecimal designWithBD = new BigDecimal(designWidth);
        // Rounded half-up to two places: 1080/750 gives 1.44, and 720/750 gives 0.96.
        return screenWithBD.divide(designWithBD, 2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * @Description: 缩放浮点类型
     *  @param format
     *  @param value
     *  @return
     */
    public float scaleFloat(BigDecimal format,float value) {
        BigDecimal valueBD = new BigDecimal(value);
        float result= valueBD.multiply(format).floatValue();
        // Any non-positive product is raised to 1.0, so a scaled size never reaches zero.
        if (result<=0) {
            result=1.0f;
        }
        return result;
    }

    /**
     * @Description: 缩放整型
     *  @param fromat
     *  @param value
     *  @return
     */
    public int scaleInt(BigDecimal fromat,int value) {
        BigDecimal valueBD = new BigDecimal(value);
        // intValue truncates: 20 at ratio 0.96 gives 19.2, stored as 19; 1 at ratio 0.48 gives 0,
        // which the check below raises to 1.
        int result=valueBD.multiply(fromat).intValue();
        if (result<=0) {
            result= 1;
        }
        return result;
    }

    public static DisplayMetrics displayMetrics = null;

    public float fontScale = 1.0f;

    /**
     * 缩放动作列表
     */
    public static final LinkedList<ScaleAction> scaleActions = new LinkedList<ScaleAction>();

    /**
     * 默认内补丁缩放动作
     */
    public static final ScaleAction paddingScaler = new PaddingScaler();

    /**
     * 默认LayoutParams缩放动作
     */
    public static final ScaleAction layoutParamsScaler = new LayoutParamsScaler();

    /**
     * 默认文字缩放动作
     */
    public static final ScaleAction textSizeScaler = new TextSizeScaler();

    public static final ScaleAction extraScaler = new ExtraScaler();


    public List<ScaleAction> getScaleActions() {
        return scaleActions;
    }

    public void addScaleAction(ScaleAction action) {
        scaleActions.add(action);
    }

    static {
        // Static initializers run in textual order, so this block must stay below the list and
        // scaler fields or it would add nulls.
        INSTANCE.addScaleAction(paddingScaler);
        INSTANCE.addScaleAction(layoutParamsScaler);
        INSTANCE.addScaleAction(textSizeScaler);
        INSTANCE.addScaleAction(extraScaler);
    }
}
