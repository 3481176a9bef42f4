/*
 * A Mist addon that renders an O2OCommentScoreView for a template node. handleStyle parses the
 * known style names into fields, applyAttribute copies those fields into the view's live
 * ScoreStyle (converting dp to pixels) and then calls setScore, which redraws with everything
 * applied. onMeasure reports a fixed layout of five icons and four gaps, expressed in dp.
 */
package me.ele.warlock.o2okb.view.starscore;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.FlexParseUtil;

import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

public class StarScoreAddonImpl extends AbsAddonStub implements DisplayFlexNode.IMeasure{
    private float score = 0.0f;
    /**
     * 1 equals AbsScoreView.MODE_STAR; widths and spacings here are in dp.
     */
    private int modeStyle = 1;
    private String normalIcon = null;
    private String selectIcon = null;
    private int emoticonWidth = 12;
    private int emoticonSpacing = 1;
    private boolean showTitle = false;

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new O2OCommentScoreView(context);
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        // All nodes of this addon share one view type key, the view class itself.
        return O2OCommentScoreView.class;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        if ("score".equals(name)) {
            // An unparsable score falls back to 0, while width and spacing fall back to their
            // current values; rounding turns "12.6" into 13.
            score = FlexParseUtil.parseNumber(String.valueOf(value), 0.0f);
        } else if ("emoticonWidth".equals(name)) {
            emoticonWidth = Math.round(FlexParseUtil.parseNumber(String.valueOf(value), emoticonWidth));
        } else if ("emoticonSpacing".equals(name)) {
            emoticonSpacing = Math.round(FlexParseUtil.parseNumber(String.valueOf(value), emoticonSpacing));
        } else if ("showTitle".equals(name)) {
            showTitle = FlexParseUtil.parseBoolean(String.valueOf(value), false);
        } else if ("modeStyle".equals(name)) {
            // Only "starHollow" selects mode 2 (hollow star); any other value selects star mode,
            // so smile mode is never chosen here.
            modeStyle = ("starHollow".equals(value) ? 2 : 1);
        } else if ("normalIcon".equals(name) && value != null) {
            normalIcon = value.toString();
        } else if ("selectIcon".equals(name) && value != null) {
            selectIcon = value.toString();
        }
        return false;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        if (view instanceof O2OCommentScoreView) {
            O2OCommentScoreView commentScoreView = (O2OCommentScoreView) view;
            O2OCommentScoreView.ScoreStyle scoreStyle = commentScoreView.getScoreStyle();
            scoreStyle.setMode(modeStyle);
            scoreStyle.showTitle(showTitle);
            scoreStyle.setIcon(normalIcon, selectIcon);
            // Non-positive width or spacing leaves the style's existing pixel size in place.
            if (emoticonWidth > 0) {
                scoreStyle.setStarSize(CommonUtils.dp2Px(emoticonWidth));
            }
            if (emoticonSpacing > 0) {
                scoreStyle.setStarSpacing(CommonUtils.dp2Px(emoticonSpacing));
            }
            // Called last because setScore triggers the redraw that reads every style field set
            // above.
            commentScoreView.setScore(score);
        }
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        return this;
    }

    @Override
    public float[] onMeasure(float mistWidth, float mistHeight) {
        float outerWidth = 0;
        float outerHeight = mistHeight;
        if(emoticonWidth > 0){
            float scale = CommonUtils.getApplicationContext().getApplicationContext().getResources().getDisplayMetrics().density;
            outerWidth = ((CommonUtils.dp2Px(emoticonWidth) * 5 + CommonUtils.dp2Px(emoticonSpacing) * 4) / scale);
            outerHeight = emoticonWidth;
        }
        return new float[]{outerWidth, outerHeight};
    }

    @Override
    public float onBaseline(float mistWidth, float mistHeight) {
        return 0;
    }
}
