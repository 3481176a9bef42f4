/*
 * A row combining a title, a StarScoreView and a smile image that shows one score in the mode
 * chosen by a ScoreStyle. setScore stores the score and calls update, which picks smile or star
 * mode and then sets the title's visibility. Smile mode shows a face drawable chosen from the
 * rounded score and hides the whole row when no face matches. Star mode, which is also used for
 * hollow-star and unknown modes, builds a fresh StarFeature from the style on every update.
 * Changes made to the object from getScoreStyle take effect only at the next update.
 */
package me.ele.warlock.o2okb.view.starscore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

/**
 * 点评打分样式：结合了模式切换，微调支持点样式，图标文案等
 */

public class O2OCommentScoreView extends LinearLayout {
    private StarScoreView starScoreView;
    private ImageView smileView;
    private TextView titleView;

    /**
     * -1 marks that no score has been set yet; setScoreStyle re-renders only after a score of 0 or
     * more exists.
     */
    private float currentScore = -1;
    /**
     * Created in initView and never set to null, because setScoreStyle ignores null.
     */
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
    public O2OCommentScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
    public void setScoreStyle(ScoreStyle starStyle) {
        if (starStyle != null) {
            this.starStyle = starStyle;
        }

        if (currentScore >= 0) {
            update();
        }
    }

    /**
     * Returns the live style object: mutations show up at the next setScore, which is how the Mist
     * addon applies its settings.
     */
    public ScoreStyle getScoreStyle(){
        return starStyle;
    }

    public void setScore(float score) {
        currentScore = score;
        update();
    }

    private void update() {
        // MODE_STAR_HOLLOW and any unknown value fall through to star mode; the mode value is
        // still passed on to the StarFeature.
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
        int icon = getMatchFace();
        if (icon > 0) {
            smileView.setVisibility(VISIBLE);
            smileView.setImageResource(icon);
            setVisibility(VISIBLE);
        } else {
            // With no matching face the whole row is hidden, not just the image; for example, a
            // score of 6.
            setVisibility(GONE);
            smileView.setVisibility(GONE);
        }
    }

    private void setStarMode() {
        smileView.setVisibility(GONE);
        starScoreView.setVisibility(VISIBLE);
        // A new feature is built on each update, so style changes reach the star bar every time.
        StarScoreView.StarFeature starFeature = new StarScoreView.StarFeature(starStyle.starSize, starStyle.starSpacing);
        starFeature.setModeIcon(starStyle.mode, starStyle.normal, starStyle.select);
        starScoreView.updateFeature(starFeature);
        starScoreView.setScore(currentScore);
        // Cleared after each update so that this row only displays a score and never reports
        // rating changes.
        starScoreView.setGradeRatingChangedListener(null);
    }

    private void checkTitleViewShown() {
        titleView.setVisibility(starStyle.showTitle ? VISIBLE : GONE);
    }

    private int getMatchFace() {
        // Adding 0.5 and truncating rounds half up for non-negative scores: 3.4 gives 3 (common),
        // 3.5 gives 4 (satisfy). A score of -1 truncates to 0 and shows bad; 5.5 or more gives 6,
        // which has no face.
        int rating = (int) (currentScore + 0.5);
        int faceImage = -1;
        if (rating <= 2) {
            faceImage = R.drawable.bad;
        } else if (rating == 3) {
            faceImage = R.drawable.common;
        } else if (rating == 4) {
            faceImage = R.drawable.satisfy;
        } else if (rating == 5) {
            faceImage = R.drawable.recommend;
        }
        return faceImage;
    }

    /**
     * Display settings with chaining setters; sizes are in pixels, converted from dp by the
     * constructor and by callers.
     */
    public static class ScoreStyle {
        public static final int DEFAULT_START_SPACING = 1;
        public static final int DEFAULT_STAR_SIZE = 12;

        int mode;
        int starSize;
        int starSpacing;
        boolean showTitle;
        String normal;
        String select;

        public ScoreStyle() {
            this.mode = AbsScoreView.MODE_STAR;
            // The default icon size is 14dp (12 + 2), converted to pixels.
            this.starSize = CommonUtils.dp2Px(DEFAULT_STAR_SIZE + 2);
            this.starSpacing = CommonUtils.dp2Px(DEFAULT_START_SPACING);
            this.showTitle = true;
            this.normal = null;
            this.select = null;
        }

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
            this.showTitle = show;
            return this;
        }

        public ScoreStyle setStarSize(int starSize) {
            this.starSize = starSize;
            return this;
        }

        public ScoreStyle setStarSpacing(int starSpacing) {
            this.starSpacing = starSpacing;
            return this;
        }
    }
}
