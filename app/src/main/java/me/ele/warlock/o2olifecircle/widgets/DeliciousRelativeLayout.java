package me.ele.warlock.o2olifecircle.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;

/**
 * Header bar with three text tabs plus head-icon and live-entrance images. Clicks go to the
 * IDeliciousTab callback, and do nothing while no callback is set.
 */
public class DeliciousRelativeLayout extends FrameLayout implements View.OnClickListener {
    private EleImageView ivHead;
    private View ivFocusIcon;
    private EleImageView ivLiving;
    private final String LOG_TAG = "DeliciousRelativeLayout";
    private TextView tvRecommend, tvNearby, tvFocus;
    private ImageView ivIndicator;
    private final int TAB_DISTANCE = 24;
    private int mCurIndex = 1;
    private List<TextView> mTabViews = new ArrayList<>();

    private ObjectAnimator translateAnimator;

    private static final int SELECTED_TEXT_SIZE = 20;
    private static final int NORMAL_TEXT_SIZE = 18;
    private float mIndicatorOffset;
    private IDeliciousTab mListener;

    public DeliciousRelativeLayout(Context context) {
        this(context, null);
    }

    public DeliciousRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliciousRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.o2olifecircle_m_delicious_layout, this);
        ivLiving = (EleImageView) findViewById(R.id.iv_living);
        tvFocus = (TextView) findViewById(R.id.tv_focus);
        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        tvNearby = (TextView) findViewById(R.id.tv_nearby);
        // The order added here sets the tab indices used by selectPageAt: 0 recommend, 1 nearby, 2
        // focus.
        mTabViews.add(tvRecommend);
        mTabViews.add(tvNearby);
        mTabViews.add(tvFocus);
        ivIndicator = (ImageView) findViewById(R.id.iv_indicator);
        ivHead = (EleImageView) findViewById(R.id.iv_head);
        ivFocusIcon = findViewById(R.id.iv_focus_icon);

        ivLiving.setOnClickListener(this);
        tvFocus.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        tvNearby.setOnClickListener(this);
        ivHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_focus) {
            if (mListener != null) {
                mListener.onSelectFocus();
            }
        } else if (v.getId() == R.id.tv_recommend) {
            if (mListener != null) {
                mListener.onSelectRecommend();
            }
        } else if (v.getId() == R.id.tv_nearby) {
            if (mListener != null) {
                mListener.onSelectNearby();
            }
        } else if (v.getId() == R.id.iv_head) {
            if (mListener != null) {
                mListener.onClickIcon();
            }
        } else if (v.getId() == R.id.iv_living) {
            if (mListener != null) {
                mListener.onClickLivingEntrance();
            }
        }
    }

    public void selectPageAt(int index) {
        selectPageAt(index, true);
    }

    /**
     * index must be 0..2, since the posted move reads mTabViews.get(index). The selected tab
     * becomes 20sp bold and the others 18sp normal.
     */
    public void selectPageAt(final int index, final boolean animate) {
        for (int i = 0; i < mTabViews.size(); i++) {
            if (index == i) {
                mTabViews.get(i).setTextSize(SELECTED_TEXT_SIZE);
                mTabViews.get(i).setTypeface(null, Typeface.BOLD);
            } else {
                if (mTabViews.get(i).getTextSize() != NORMAL_TEXT_SIZE) {
                    mTabViews.get(i).setTextSize(NORMAL_TEXT_SIZE);
                    mTabViews.get(i).setTypeface(null, Typeface.NORMAL);
                }
            }
        }
        // Posted so that tab and indicator widths are read after layout; before the first layout
        // pass getWidth() returns 0.
        post(new Runnable() {
            @Override
            public void run() {
                moveIndicatorInner(index, animate);
            }
        });
    }

    // Centers the indicator under the tab at the given index.
    private void moveIndicatorInner(int index, boolean animate) {
        int left = 0;
        for (int i = 0; i < mTabViews.size() && i < index; i++) {
            left += mTabViews.get(i).getWidth();
        }
        // Assumes every gap between tabs is TAB_DISTANCE dp. Example: tab widths 60 and 50, a gap
        // of 72px, index 2, tab 2 width 40 and indicator width 20 give 110 + 144 + 10 = 264.
        left += CommonUtils.dp2Px(TAB_DISTANCE) * index + (mTabViews.get(index).getWidth() - ivIndicator.getWidth()) / 2;
        move(mIndicatorOffset, left, animate);
    }

    /**
     * A running slide is stopped before the new one starts. Without animation the indicator is
     * placed at `to` directly.
     */
    private void move(float from, float to, boolean animare) {
        releaseAnimator();
        if (!animare) {
            ivIndicator.setTranslationX(to);
            return;
        }

        // releaseAnimator has just cleared the field, so each call builds a new animator with the
        // current from/to.
        if (translateAnimator == null) {
            translateAnimator = ObjectAnimator.ofFloat(ivIndicator, "translationX", from, to);
            translateAnimator.setInterpolator(new LinearInterpolator());
            translateAnimator.setDuration(300);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Keeps the last animated position as the start point of the next slide.
                    mIndicatorOffset = (float) animation.getAnimatedValue();
                }
            });
        }

        translateAnimator.start();
    }

    /**
     * end() rather than cancel() snaps the indicator to the running slide's target. The reference
     * is then dropped.
     */
    private void releaseAnimator() {
        if (translateAnimator != null) {
            if (translateAnimator.isRunning()) {
                translateAnimator.end();
            }

            translateAnimator = null;
        }
    }

    /**
     * A null or empty URL shows defaultResId at once. Otherwise a 24dp square image at quality 75
     * is loaded, with defaultResId as the placeholder.
     */
    public void showUserHeadIcon(String headIconUrl, int defaultResId) {
        ivHead.setVisibility(VISIBLE);
        ivHead.setPlaceHoldImageResId(defaultResId);
        if (!TextUtils.isEmpty(headIconUrl)) {
            ImageUrlBuilder imageUrls = ImageUrlBuilder.of(headIconUrl);
            imageUrls.setWidth(DensityUtils.dp2px(24f));
            imageUrls.setHeight(DensityUtils.dp2px(24f));
            imageUrls.setQuality(75);
            ivHead.setImageUrl(imageUrls);
        } else {
            ivHead.setImageResource(defaultResId);
        }
    }

    public void updateLiveEntrance(String url) {
        ImageUrlBuilder imageUrls = ImageUrlBuilder.of(url);
        imageUrls.setWidth(DensityUtils.dp2px(24f));
        imageUrls.setHeight(DensityUtils.dp2px(24f));
        ivLiving.setImageUrl(imageUrls);
        ivLiving.setVisibility(View.VISIBLE);
    }

    public void hideLiveEntrance() {
        // INVISIBLE keeps the entrance's space so the other header views do not shift.
        ivLiving.setVisibility(View.INVISIBLE);
    }

    public void showUserHeadIconByLocal(Drawable drawable) {
        ivHead.setVisibility(VISIBLE);
        ivHead.setImageDrawable(drawable);
    }


    /**
     * Stops any slide still running once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        releaseAnimator();
        super.onDetachedFromWindow();
    }

    public void hideUserHeadIcon() {
        ivHead.setVisibility(INVISIBLE);
    }

    public void showFollowIcon() {
        ivFocusIcon.setVisibility(VISIBLE);
    }

    public void hideFollowIcon() {
        ivFocusIcon.setVisibility(INVISIBLE);
    }

    public void setCallBack(IDeliciousTab listener) {
        this.mListener = listener;
    }

    public interface IDeliciousTab {
        void onSelectFocus();

        void onSelectRecommend();

        void onSelectNearby();

        void onClickIcon();

        void onClickLivingEntrance();
    }
}
