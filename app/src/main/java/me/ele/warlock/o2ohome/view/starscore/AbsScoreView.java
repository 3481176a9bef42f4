/*
 * Base for a row of rating icons. A subclass passes a BaseFeature to init, giving the icon count,
 * size, spacing and optional labels. init then inflates one child per icon into a horizontal
 * container and wires each child's click to setScore. Subclasses decide how a score maps to an
 * icon index and back, and how the icons are redrawn in updateGrade. setScore clamps the score,
 * stores it with its derived index, redraws, and notifies the listener only when clicking is
 * enabled.
 */
package me.ele.warlock.o2ohome.view.starscore;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;

/**
 * 真正的根类，不提供模式的变更
 */
public abstract class AbsScoreView extends FrameLayout {

    /**
     * Mode constants shared with O2OCommentScoreView and StarScoreAddonImpl; this class does not
     * act on them itself.
     */
    public static final int MODE_SMILE = 0;
    public static final int MODE_STAR = 1;
    public static final int MODE_STAR_HOLLOW = 2;

    /**
     * When false, icon taps are ignored and setScore does not notify the listener.
     */
    protected boolean supportClick;

    private LinearLayout container;

    /**
     * One child per icon, sized to totalCount by init. Each array index matches the child's
     * position in the container.
     */
    protected View[] ratingImage;

    protected float currentScore = 0;
    /**
     * Derived from currentScore by score2index in setScore.
     */
    protected int currentIndex = 0;

    /**
     * Null until init receives a non-null feature. checkScoreValid dereferences it, so
     * isScoreValid must not run before init.
     */
    protected BaseFeature currentFeature;

    protected OnGradeRatingChangedListener onGradeRatingChangedListener;

    public AbsScoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AbsScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbsScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsScoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public boolean isScoreValid() {
        return checkScoreValid(currentScore);
    }

    public void enableSupportClick(boolean support) {
        supportClick = support;
    }

    protected boolean checkScoreValid(float score) {
        // Valid means the subclass mapping places the score on an existing icon index, from 0 to
        // totalCount - 1.
        return score2index(score) >= 0 && score2index(score) <= currentFeature.totalCount - 1;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_score_grade, this, true);
        container = (LinearLayout) findViewById(R.id.comment_smile_container);
    }

    protected abstract void updateGrade();

    protected abstract int score2index(float score);

    protected abstract int index2score(int index);

    /**
     * A null feature is ignored, leaving any earlier feature and its children in place.
     */
    protected void init(BaseFeature feature) {
        if (feature != null) {
            currentFeature = feature;
            ratingImage = new View[currentFeature.totalCount];
            addSmileView();
        }
    }

    protected void addSmileView() {
        if (currentFeature != null) {
            // Rebuilding starts from an empty container so a new feature does not stack its icons
            // onto old ones.
            container.removeAllViews();
            for (int i = 0; i < currentFeature.totalCount; i++) {
                View child = LayoutInflater.from(getContext()).inflate(R.layout.comment_star_item, null);
                //set item layout parameters
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Children are inflated without a parent, so they may lack LinearLayout params; a
                // wrap-content LinearLayout params object is created when needed.
                if (!(params instanceof LinearLayout.LayoutParams)) {
                    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                // Spacing goes only between icons. With 5 icons, the first four get marginRight
                // and the last gets 0.
                if (i == currentFeature.totalCount - 1) {
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.rightMargin = currentFeature.marginRight;
                }
                child.setLayoutParams(layoutParams);

                // set icon layout parameters
                View icon = child.findViewById(R.id.grade_icon);
                ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
                // Existing FrameLayout params are replaced by fresh ones of the feature size; any
                // other params type is resized in place.
                if (iconParams instanceof FrameLayout.LayoutParams) {
                    iconParams = new FrameLayout.LayoutParams(currentFeature.size, currentFeature.size);
                } else {
                    iconParams.height = currentFeature.size;
                    iconParams.width = currentFeature.size;
                }
                icon.setLayoutParams(iconParams);

                // BaseFeature keeps gradeDesc only when it has exactly totalCount entries, so
                // indexing by i stays in range.
                if (currentFeature.gradeDesc != null) {
                    TextView tv = (TextView) child.findViewById(R.id.grade_desc);
                    tv.setText(currentFeature.gradeDesc[i]);
                    tv.setVisibility(VISIBLE);
                }

                ratingImage[i] = child;
                // Captured per child so each click maps its own position through index2score.
                final int index = i;
                ratingImage[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (supportClick) {
                            if (!CommonUtils.isFastClick()) {
                                int score = index2score(index);
                                setScore(score);
                            }
                        }
                    }
                });
                container.addView(child);
            }

            // The grade is redrawn once all icons exist so the current score shows on the new row.
            updateGrade();
        }
    }

    public void setScore(float score) {
        if (currentFeature != null) {
            // Out-of-range scores are clamped: a negative score becomes 0, and one above
            // totalCount becomes totalCount (7 with 5 icons becomes 5). A score that the mapping
            // rejects but that lies between 0 and totalCount is kept as given.
            if (!checkScoreValid(score)) {
                if (score < 0) {
                    score = 0;
                } else if (score > currentFeature.totalCount) {
                    score = currentFeature.totalCount;
                }
            }
            currentScore = score;
            currentIndex = score2index(currentScore);
            updateGrade();

            // The bounds check covers a mapping that yields an index outside ratingImage. The
            // listener receives the selected child, its index and the stored score.
            if (supportClick && currentIndex >= 0 && currentIndex < ratingImage.length && onGradeRatingChangedListener != null) {
                onGradeRatingChangedListener.onRatingChanged(ratingImage[currentIndex], currentIndex, currentScore);
            }
        }
    }

    public float getScore() {
        return currentScore;
    }

    public int getSelectedIndex() {
        return currentIndex;
    }

    public void setGradeRatingChangedListener(OnGradeRatingChangedListener onGradeRatingChangedListener) {
        this.onGradeRatingChangedListener = onGradeRatingChangedListener;
    }

    static class BaseFeature {

        protected int size;
        protected int marginRight;
        protected int totalCount;
        protected String[] gradeDesc;

        BaseFeature(int size, int marginRight, int totalCount) {
            this(size, marginRight, totalCount, null);
        }

        BaseFeature(int size, int marginRight, int totalCount, String[] gradeDesc) {
            // Fields are set only when gradeDesc is null or has one entry per icon; otherwise all
            // stay 0. For example, totalCount 5 with 3 labels gives a feature with 0 icons, so
            // init builds an empty row.
            if (gradeDesc == null || gradeDesc.length == totalCount) {
                this.size = size;
                this.marginRight = marginRight;
                this.totalCount = totalCount;
                this.gradeDesc = gradeDesc;
            }
        }
    }

    public interface OnGradeRatingChangedListener {
        void onRatingChanged(View child, int index, float score);
    }
}
