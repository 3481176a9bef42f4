/*
 * Shows a horizontal gray bar with a close icon. It starts fully transparent and GONE. open()
 * fades the bar in and turns the icon to 180 degrees, and wires the icon's click to close() only
 * after that turn finishes. close() drops the click handler and notifies the listener as its
 * animation starts, turns the icon on to 360 degrees while fading the bar out, then hides the bar.
 * It resets the rotation so each open starts from the same angle.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.newretail.channel.widget.category.CategoryAnimator;

public class ChannelTabCloseLayout extends LinearLayout {

    ImageView mImgClose;

    private OnMenuCloseListener onMenuCloseListener;

    public ChannelTabCloseLayout(Context context) {
        this(context, null);
    }

    public ChannelTabCloseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelTabCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.newretail_channel_tab_close_layout, this);
        mImgClose  = (ImageView) findViewById(R.id.img_close);
        setAlpha(0.0f);
        setVisibility(GONE);
        setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // On an Android View, passing null here still marks the bar clickable, so taps on its
        // empty area are consumed instead of reaching views behind it.
        setOnClickListener(null);
        mImgClose.setColorFilter(0xff999999);
    }
    

    public void open() {
        CategoryAnimator.animateIn(mImgClose).rotation(180)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The icon gets its click handler only once the opening turn has finished,
                        // so a tap during the animation does nothing.
                        mImgClose.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                close();
                            }
                        });
                    }
                })
                .start();
        CategoryAnimator.animateIn(this)
                .alpha(1.0f)
                .start();
    }


    public void close() {
        CategoryAnimator.animateOut(mImgClose).rotation(360)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Clearing the handler first keeps repeated taps from restarting close;
                        // the listener hears about the close at the start, not after the fade.
                        mImgClose.setOnClickListener(null);
                        if (onMenuCloseListener != null) {
                            onMenuCloseListener.onMenuClosed();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                        // Rotation 360 looks the same as 0, so the reset is invisible. It makes
                        // the next open() turn 0 to 180 forward again, rather than spinning back
                        // from 360.
                        mImgClose.setRotation(0);
                    }
                })
                .start();
        CategoryAnimator.animateOut(this)
                .alpha(0.0f)
                .start();
    }

    /**
     * Only one close listener is kept; a later call replaces it, and null silences the
     * notification.
     */
    public void setOnMenuCloseListener(OnMenuCloseListener onMenuCloseListener) {
        this.onMenuCloseListener = onMenuCloseListener;
    }

    public interface OnMenuCloseListener {
        void onMenuClosed();
    }

}
