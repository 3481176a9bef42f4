/*
 * Shows a rating either as a row of stars, through an embedded StarScoreView, or as a single face
 * image chosen from the rounded score, plus an optional title. A ScoreStyle holds the mode, icon
 * size, spacing, icon strings and title visibility. Callers change it through getScoreStyle or
 * replace it. setScore then stores the score and rebuilds the display from the current style.
 */
package me.ele.warlock.o2ohome.view.starscore;

import me.ele.warlock.o2okb.view.starscore.StarScoreView;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

public class O2OCommentScoreView extends LinearLayout {

    private StarScoreView starScoreView;

    private ImageView smileView;

    private TextView titleView;

    /**
     * -1 marks that no score has been set yet; setScoreStyle redraws only once a non-negative
     * score exists.
     */
    private float currentScore = -1f;

    private ScoreStyle starStyle;

    public O2OCommentScoreView(Context context) {
        super(context);
        initView();
    }

    public O2OCommentScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public O2OCommentScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public O2OCommentScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_grade_item, this, true);
        starScoreView = (StarScoreView) findViewById(R.id.grade_view);
        titleView = (TextView) findViewById(R.id.title);
        smileView = (ImageView) findViewById(R.id.comment_score);
        starStyle = new ScoreStyle();
    }

    @Deprecated
    public void setScoreStyle(ScoreStyle style) {
        if (style != null) {
            starStyle = style;
        }
        if (currentScore >= 0) {
            update();
        }
    }

    public ScoreStyle getScoreStyle() {
        return starStyle;
    }

    public void setScore(float score) {
        currentScore = score;
        update();
    }

    /**
     * Only MODE_SMILE selects the face image. MODE_STAR, MODE_STAR_HOLLOW and any other value fall
     * to star mode, which passes the mode on to the star feature.
     */
    private void update() {
        switch (starStyle.mode) {
            case AbsScoreView.MODE_SMILE:
                setSmileMode();
                break;
            case AbsScoreView.MODE_STAR:
            default:
                setStarMode();
                break;
        }
        checkTitleViewShown();
    }

    private void setSmileMode() {
        starScoreView.setVisibility(GONE);
        int imgId = getMatchFace();
        // getMatchFace returns -1 for rounded scores above 5, which hides this whole view along
        // with the face.
        if (imgId > 0) {
            smileView.setVisibility(VISIBLE);
            smileView.setImageResource(imgId);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            smileView.setVisibility(GONE);
        }
    }

    private void setStarMode() {
        smileView.setVisibility(GONE);
        starScoreView.setVisibility(VISIBLE);
        // A fresh feature is built from the style on every update, so style changes take effect
        // the next time setScore runs.
        StarScoreView.StarFeature feature = new StarScoreView.StarFeature(starStyle.starSize, starStyle.starSpacing);
        feature.setModeIcon(starStyle.mode, starStyle.normal, starStyle.select);
        starScoreView.updateFeature(feature);
        starScoreView.setScore(currentScore);
        starScoreView.setGradeRatingChangedListener(null);
    }

    private void checkTitleViewShown() {
        titleView.setVisibility(starStyle.showTitle ? VISIBLE : GONE);
    }

    private int getMatchFace() {
        int drawable = -1;
        // Rounds half up for non-negative scores: 2.4 gives 2 (bad), 2.5 gives 3 (common), 4.6
        // gives 5 (recommend). Anything rounding to 2 or less picks the bad face, including the
        // initial -1, which becomes 0. A score that rounds to 6 or more returns -1.
        int r = (int)(currentScore + 0.5);
        if (r <= 2) {
            drawable = R.drawable.bad;
        } else if (r == 3) {
            drawable = R.drawable.common;
        } else if (r == 4) {
            drawable = R.drawable.satisfy;
        } else if (r == 5) {
            drawable = R.drawable.recommend;
        }
        return drawable;
    }

    public static class ScoreStyle {
        /**
         * Defaults read by StarScoreAddonImpl, which passes them through dp2Px. The fields below
         * start from dp2Px(14) and dp2Px(1) instead.
         */
        public static final int DEFAULT_STAR_SIZE = 12;
        public static final int DEFAULT_START_SPACING = 1;

        /**
         * Fields are package-private and read directly by update; every setter returns this for
         * chaining.
         */
        int mode = AbsScoreView.MODE_STAR;
        int starSize = CommonUtils.dp2Px(14);
        int starSpacing = CommonUtils.dp2Px(1);
        boolean showTitle = true;
        /**
         * Icon strings handed to the star feature together with the mode; null when not set.
         */
        String normal = null;
        String select = null;

        @Deprecated
        public static ScoreStyle defaultStyle() {
            return new ScoreStyle();
        }

        public ScoreStyle setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public ScoreStyle setIcon(String normal, String select) {
            this.normal = normal;
            this.select = select;
            return this;
        }

        public ScoreStyle showTitle(boolean show) {
            showTitle = show;
            return this;
        }

        public ScoreStyle setStarSize(int size) {
            starSize = size;
            return this;
        }

        public ScoreStyle setStarSpacing(int spacing) {
            starSpacing = spacing;
            return this;
        }
    }
}
