/*
 * Lets a flex-layout template node display an O2OCommentScoreView. handleStyle collects score,
 * icon size, spacing, title, mode and icon settings from style keys. applyAttribute copies them
 * onto the view's own ScoreStyle and then sets the score. onMeasure reports the size of a
 * five-icon row, and view reuse is keyed by the view class.
 */
package me.ele.warlock.o2ohome.view.starscore;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.FlexParseUtil;

import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

public class StarScoreAddonImpl extends AbsAddonStub implements DisplayFlexNode.IMeasure {

    private float score = 0;
    private int modeStyle = AbsScoreView.MODE_STAR;
    private String normalIcon = null;
    private String selectIcon = null;
    /**
     * Size and spacing are kept in dp and converted with dp2Px only when they are applied or
     * measured.
     */
    private int starSize = O2OCommentScoreView.ScoreStyle.DEFAULT_STAR_SIZE;
    private int starSpacing = O2OCommentScoreView.ScoreStyle.DEFAULT_START_SPACING;
    private boolean showTitle = false;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        return new O2OCommentScoreView(context);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        return O2OCommentScoreView.class;
    }

    @Override
    public boolean handleStyle(String s, Object o) {
        if ("score".equals(s)) {
            // Values arrive as objects and are turned into strings before parsing; sizes are
            // rounded to whole dp.
            score = FlexParseUtil.parseNumber(String.valueOf(o), 0);
        } else if ("emoticonWidth".equals(s)) {
            starSize = Math.round(FlexParseUtil.parseNumber(String.valueOf(o), starSize));
        } else if ("emoticonSpacing".equals(s)) {
            starSpacing = Math.round(FlexParseUtil.parseNumber(String.valueOf(o), starSpacing));
        } else if ("showTitle".equals(s)) {
            showTitle = FlexParseUtil.parseBoolean(String.valueOf(o), false);
        } else if ("modeStyle".equals(s)) {
            // Only the exact value starHollow selects the hollow mode. Every other value,
            // including null, gives MODE_STAR, so smile mode is never chosen here.
            modeStyle = "starHollow".equals(o) ? AbsScoreView.MODE_STAR_HOLLOW : AbsScoreView.MODE_STAR;
        } else if ("normalIcon".equals(s)) {
            if (o != null) {
                normalIcon = o.toString();
            }
        } else if ("selectIcon".equals(s)) {
            if (o != null) {
                selectIcon = o.toString();
            }
        }
        // Returns false for every key, including the ones it stored.
        return false;
    }

    @Override
    public boolean handleAttribute(String s, Object o) {
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayAddonNode) {
        if (view instanceof O2OCommentScoreView) {
            O2OCommentScoreView starScoreView = (O2OCommentScoreView) view;
            // getScoreStyle returns the view's own style object, so these setters change it in
            // place before setScore redraws.
            starScoreView.getScoreStyle().setMode(modeStyle);
            starScoreView.getScoreStyle().showTitle(showTitle);
            starScoreView.getScoreStyle().setIcon(normalIcon, selectIcon);
            // A size or spacing of 0 or less leaves the view's current style value unchanged.
            if (starSize > 0) {
                starScoreView.getScoreStyle().setStarSize(CommonUtils.dp2Px(starSize));
            }

            if (starSpacing > 0) {
                starScoreView.getScoreStyle().setStarSpacing(CommonUtils.dp2Px(starSpacing));
            }
            // setScore runs last so update sees the complete style.
            starScoreView.setScore(score);
        }
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        return this;
    }

    @Override
    public float[] onMeasure(float width, float height) {
        // Without a positive starSize, the width is 0 and the given height passes through
        // unchanged.
        float w = 0;
        float h = height;
        if (starSize > 0) {
            DisplayMetrics display = CommonUtils.getApplicationContext().getApplicationContext().getResources().getDisplayMetrics();
            float den = display.density;
            // Width covers five icons and four gaps, computed in pixels and then divided by
            // density. For example, if dp2Px gives 36 and 3 at density 3, w = (180 + 12) / 3 = 64.
            // Height is starSize as given, without conversion.
            w = (CommonUtils.dp2Px(starSize) * 5 + CommonUtils.dp2Px(starSpacing) * 4) / den;
            h = starSize;
        }
        return new float[] {w, h};
    }

    @Override
    public float onBaseline(float width, float height) {
        return 0;
    }
}
