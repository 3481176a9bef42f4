/*
 * Bar with a close icon that fades in when the menu opens and out when it closes. It starts hidden
 * and transparent. show makes it visible and arms the icon's click handler only when the icon
 * animation ends. hide, from that click or from a caller, first disarms the click and tells the
 * close listener, then hides the bar when its animation finishes. The rotation is reset after each
 * hide, so every show turns from the same angle.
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

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class CateTabCloseLayout extends LinearLayout {
    @BindView(R.id.push_big_notification_content)
    ImageView mImgClose;

    private OnMenuCloseListener mMenuCloseListener;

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
        ViewInjector.inject(this);

        // Zero alpha plus GONE keeps the bar out of layout until show; show's fade then raises
        // alpha to 1.
        setAlpha(0f);
        setVisibility(GONE);
        setBackgroundColor(ResourceUtils.getColor(R.color.gray_bg));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // A null listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching views behind it.
        setOnClickListener(null);

        mImgClose.setColorFilter(0xFF999999);
    }

    public void show() {
        ViewAnimations.fadeIn(mImgClose).rotation(180f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Arming the click only here means a tap during the fade-in cannot start hide
                // mid-animation.
                mImgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

        ViewAnimations.fadeIn(this).alpha(1f).start();
    }

    public void hide() {
        ViewAnimations.fadeOut(mImgClose).rotation(360f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Dropping the handler first stops repeated taps from calling hide again. The
                // listener is told now, before the fade ends.
                mImgClose.setOnClickListener(null);
                if (mMenuCloseListener != null) mMenuCloseListener.onMenuClose();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                // Back to 0 so the next show's turn to 180 degrees starts from the same angle.
                mImgClose.setRotation(0f);
            }
        }).start();

        ViewAnimations.fadeOut(this).alpha(0f).start();
    }

    public void setOnMenuCloseListener(OnMenuCloseListener listener) {
        mMenuCloseListener = listener;
    }

    public interface OnMenuCloseListener {
        void onMenuClose();
    }
}
