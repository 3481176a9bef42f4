/*
 * Shows a bottom panel that slides up over a fading mask and slides back down to hide, with both
 * the mask and a cancel button closing it. update supplies the shop info and listener that toggle
 * reads, so it must run before the panel is first shown. Each show builds a fresh content view
 * once the slide ends, and each hide removes it.
 */
package me.ele.shopdetailv2.floatlayer.discount.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DisplayUtils2;
import me.ele.shopdetailv2.R;
import me.ele.shopdetailv2.floatlayer.discount.ShopInfo;

public class Spd2DiscountHelperLayout extends FrameLayout {

    /**
     * Slide and mask fade share this millisecond length, so they start and finish together.
     */
    private static final int DURATION = 200;

    static {
        ReportUtil.addClassCallTime(-1510730153);
    }

    @NonNull
    private DiscountHelperListener mListener;

    public interface DiscountHelperListener {
        void onShow();

        void onHide();
    }

    public Spd2DiscountHelperLayout(Context context) {
        this(context, null);
    }

    public Spd2DiscountHelperLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every creation path inflates the layout into this
     * frame and binds its children before use.
     */
    public Spd2DiscountHelperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.spd2_layout_discount_helper, this);

        findViewByIds();
    }

    ViewGroup vContainer;
    ViewGroup vContentLayout;
    View vDiscountMask;

    /**
     * The mask and the cancel button do the same thing: both start the hide animation.
     */
    private void findViewByIds() {
        vContainer = findViewById(R.id.container);
        vContentLayout = findViewById(R.id.contentLayout);
        vDiscountMask = findViewById(R.id.discountMask);

        vDiscountMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
            }
        });
        findViewById(R.id.vDiscountHelperCancelBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
            }
        });
    }

    private ShopInfo mShopInfo;

    /**
     * This only stores the values; content already on screen is not rebuilt, and the new info is
     * used at the next show.
     */
    public void update(ShopInfo info, @NonNull DiscountHelperListener listener) {
        this.mShopInfo = info;
        this.mListener = listener;
    }

    /**
     * On show with a height of 600, the container starts at translationY 600 and animates to 0. On
     * hide it animates back to its current height, which moves it just below its own bottom edge.
     */
    public void toggle(boolean show) {
        final int height = vContainer.getHeight();
        if (show) {
            // Not laid out yet: start the slide-in from the screen height instead
            vContainer.setTranslationY(height == 0 ? DisplayUtils2.getScreenHeight() : height);
            vContainer.animate().setDuration(DURATION).translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // onShow is called with no null check, so showing before update has set a
                    // listener would fail here.
                    mListener.onShow();
                    Spd2DiscountHelperLayout.this.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The content is built only when the slide ends. It reads mShopInfo at that
                    // moment and fills the content area, since -1 is MATCH_PARENT in both
                    // dimensions.
                    Spd2DiscountHelperContentLayout contentLayout = new Spd2DiscountHelperContentLayout(getContext());
                    contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    contentLayout.update(mShopInfo);

                    vContentLayout.addView(contentLayout);
                }
            }).start();

            // The mask is reset to fully transparent so the fade starts from 0 on every show.
            vDiscountMask.setAlpha(0);
            vDiscountMask.animate().setDuration(DURATION).alpha(1).start();
        } else {
            vContainer.animate().setDuration(DURATION).translationY(height).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the content here is what lets each show add a single new view;
                    // otherwise repeated shows would stack copies.
                    vContentLayout.removeAllViews();
                    Spd2DiscountHelperLayout.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (mListener != null) {
                        mListener.onHide();
                    }
                }
            }).start();

            vDiscountMask.animate().setDuration(DURATION).alpha(0).start();
        }
    }
}
