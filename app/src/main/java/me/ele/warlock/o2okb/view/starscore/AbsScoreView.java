/*
 * A base rating bar that inflates a row container and, once init receives a BaseFeature, fills the
 * row with totalCount item views of the given size, spacing and optional captions. Clicking an
 * item converts its index to a score through the subclass and passes it to setScore. setScore
 * clamps the score, derives the selected index, lets the subclass repaint through updateGrade and,
 * only when clicking is enabled, notifies the listener. Subclasses define the score-to-index
 * mapping and the drawing; init must run before setScore or isScoreValid can do anything useful.
 */
package me.ele.warlock.o2okb.view.starscore;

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

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;

public abstract class AbsScoreView extends FrameLayout {

    /**
     * 笑脸模式
     */
    public static final int MODE_SMILE = 0;
    /**
     * 星星模式
     */
    public static final int MODE_STAR = 1;
    /**
     * 空心星模式
     */
    public static final int MODE_STAR_HOLLOW = 2;

    /**
     * One view per item in display order, allocated by init; currentIndex indexes into it.
     */
    protected View[] ratingImage;       //评价view
    protected OnGradeRatingChangedListener onGradeRatingChangedListener;
    /**
     * Null until init gets a non-null feature; checkScoreValid dereferences it, so isScoreValid
     * fails before init.
     */
    protected BaseFeature currentFeature;     // 评分配置
    protected float currentScore = 0f;
    /**
     * Always derived from currentScore through score2index inside setScore.
     */
    protected int currentIndex = 0;
    /**
     * False by default: clicks are ignored and setScore does not notify the listener.
     */
    protected boolean supportClick;

    private LinearLayout container;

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

    //是否支持点击
    public void enableSupportClick(boolean enable) {
        this.supportClick = enable;
    }

    /**
     * Valid when the mapped index falls in 0..totalCount-1; for example, with 5 items, indexes 0
     * to 4.
     */
    protected boolean checkScoreValid(float score) {
        return score2index(score) >= 0 && score2index(score) <= currentFeature.totalCount - 1;
    }

    private void initView() {
        // Attached to this view; container is the row that addSmileView clears and refills.
        LayoutInflater.from(getContext()).inflate(R.layout.comment_score_grade, this, true);
        container = (LinearLayout) findViewById(R.id.comment_smile_container);
    }

    /**
     * A null feature is ignored and earlier state is kept; the array is sized before addSmileView
     * fills it.
     */
    protected void init(AbsScoreView.BaseFeature feature) {
        if (feature != null) {
            currentFeature = feature;
            ratingImage = new View[currentFeature.totalCount];
            addSmileView();
        }
    }

    protected void addSmileView() {
        if (currentFeature == null) {
            return;
        }
        int resId = R.layout.comment_star_item;
        // Clearing first lets a repeated init replace the items instead of adding to them.
        container.removeAllViews();
        for (int i = 0; i < currentFeature.totalCount; i++) {
            // Inflated without a parent, so the root may have no layout params, hence the
            // LinearLayout fallback below.
            View ratingItem = LayoutInflater.from(getContext()).inflate(resId, null);
            ViewGroup.LayoutParams parentLp = ratingItem.getLayoutParams();
            if (!(parentLp instanceof LinearLayout.LayoutParams)) {
                parentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ((LinearLayout.LayoutParams) parentLp).rightMargin = (i == currentFeature.totalCount - 1 ? 0 : currentFeature.marginRight);
            ratingItem.setLayoutParams(parentLp);
            View ratingIcon = ratingItem.findViewById(R.id.grade_icon);
            ViewGroup.LayoutParams layoutParams = ratingIcon.getLayoutParams();
            // FrameLayout params are replaced by fresh square params, so margins or gravity from
            // the item layout are not kept; other param types are resized in place.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams = new FrameLayout.LayoutParams(currentFeature.size, currentFeature.size);
            } else {
                layoutParams.height = currentFeature.size;
                layoutParams.width = currentFeature.size;
            }
            ratingIcon.setLayoutParams(layoutParams);

            // Indexing by i is in range because BaseFeature keeps captions only when their count
            // equals totalCount.
            if (currentFeature.gradeDesc != null) {
                TextView textView = (TextView) ratingItem.findViewById(R.id.grade_desc);
                textView.setText(currentFeature.gradeDesc[i]);
                textView.setVisibility(View.VISIBLE);
            }

            ratingImage[i] = ratingItem;
            final int index = i;
            ratingImage[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored when clicking is disabled or when taps come too fast, as judged by
                    // CommonUtils.isFastClick.
                    if (!supportClick || CommonUtils.isFastClick()) {
                        return;
                    }

                    int score = index2score(index);
                    setScore(score);
                }
            });

            container.addView(ratingItem);
        }
        // Runs after every item exists so that the subclass can paint the current score onto them.
        updateGrade();
    }

    /**
     * 根据分值更新Grade
     */
    protected abstract void updateGrade();

    /**
     * 根据分值获取index
     */
    protected abstract int score2index(float score);

    /**
     * 根据index获取分值
     */
    protected abstract int index2score(int index);

    /**
     * Does nothing before init.
     */
    public void setScore(float score) {
        if (currentFeature != null) {
            // Clamping applies only to invalid scores: with 5 items, -1 becomes 0 and 7 becomes 5.
            // Other invalid values are stored unchanged.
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

            // The bounds check keeps an out-of-range index from the subclass mapping from reaching
            // the array, so the listener is skipped for such scores.
            if (supportClick && currentIndex >= 0 && currentIndex < ratingImage.length && onGradeRatingChangedListener != null) {
                onGradeRatingChangedListener.onRatingChanged(ratingImage[currentIndex],
                        currentIndex, currentScore);
            }
        }
    }

    public float getScore() {
        return currentScore;
    }

    public int getSelectedIndex() {
        return currentIndex;
    }

    public void setGradeRatingChangedListener(OnGradeRatingChangedListener listener) {
        onGradeRatingChangedListener = listener;
    }

    public interface OnGradeRatingChangedListener {
        void onRatingChanged(View rattingBar, int gradeIndex, float ratingValue);
    }

    /**
     * Item layout settings: size is used directly as the icon's width and height in layout params,
     * and marginRight as the gap in the same units.
     */
    static class BaseFeature {
        protected int size;
        protected int marginRight;
        protected int totalCount;
        protected String[] gradeDesc;

        BaseFeature(int size, int marginRight, int totalCount) {
            this(size, marginRight, totalCount, null);
        }

        BaseFeature(int size, int marginRight, int totalCount, String[] gradeDesc) {
            // Mismatched captions leave every field at zero or null, so init creates no items; for
            // example, 5 items with 4 captions give an empty bar.
            if (null != gradeDesc && gradeDesc.length != totalCount) {
                return;
            }
            this.size = size;
            this.marginRight = marginRight;
            this.totalCount = totalCount;
            this.gradeDesc = gradeDesc;
        }
    }
}
