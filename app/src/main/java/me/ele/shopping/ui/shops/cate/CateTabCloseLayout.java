/*
 * A bar with a close icon that fades and rotates in when a menu opens, and fades back out when the
 * menu closes. It starts hidden and fully transparent. open() makes it visible when its animation
 * starts and arms the icon's click only after the rotation ends, so a tap mid-animation does
 * nothing. close() disarms the click and notifies the OnMenuCloseListener as its animation starts.
 * At the end it hides the bar and resets the icon's rotation to 0, so the next open rotates from
 * the same start.
 */
package me.ele.shopping.ui.shops.cate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class CateTabCloseLayout extends LinearLayout {

    ImageView mImgClose;

    private OnMenuCloseListener onMenuCloseListener;

    void initButterKnife_CateTabCloseLayout(View view) {
        mImgClose = (ImageView) view.findViewById(R.id.img_close);
    }

    public CateTabCloseLayout(Context context) {
        this(context, null);
    }

    public CateTabCloseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateTabCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_cate_tab_close_layout, this);
        initButterKnife_CateTabCloseLayout(this);

        // Transparent and GONE, so the fade in open() starts from invisible and the bar takes no
        // space until opened.
        setAlpha(0.0F);
        setVisibility(View.GONE);
        setBackgroundColor(ResourceHelper.getColor(R.color.gray_bg));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // On a View, setting even a null click listener makes it clickable, so taps on the bar are
        // consumed rather than reaching views behind it.
        setOnClickListener(null);

        // Tints the icon with one fixed color whatever the drawable's own color is.
        mImgClose.setColorFilter(0xFF999999);
    }

    public void open() {
        SortFilterAnimations.animateIn(mImgClose)
                .rotation(180)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Armed only here, at the end of the open animation, so close() cannot
                        // start while the icon is still rotating in.
                        mImgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                close();
                            }
                        });
                    }
                })
                .start();
        SortFilterAnimations.animateIn(this)
                .alpha(1.0F)
                .start();
    }

    public void close() {
        // Rotating to 360 continues from the 180 left by open() to a full turn. The reset to 0 at
        // the end then looks the same on screen.
        SortFilterAnimations.animateOut(mImgClose)
                .rotation(360)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The click is cleared first, so repeated taps during the close animation
                        // cannot start close() again and notify the listener twice.
                        mImgClose.setOnClickListener(null);
                        if (onMenuCloseListener != null) {
                            onMenuCloseListener.onClose();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                        mImgClose.setRotation(0.0F);
                    }
                })
                .start();
        SortFilterAnimations.animateOut(this)
                .alpha(0.0F)
                .start();
    }

    /**
     * May be null; close() checks before calling it.
     */
    public void setOnMenuCloseListener(OnMenuCloseListener onMenuCloseListener) {
        this.onMenuCloseListener = onMenuCloseListener;
    }

    public interface OnMenuCloseListener {
        void onClose();
    }
}
