/*
 * Shows a white horizontal bar with a close icon while a menu is expanded, and animates it in and
 * out. open() fades the bar and icon in, turning the icon to 180 degrees, and arms the icon's
 * click only once that animation ends; a tap then calls close(). close() disarms the icon,
 * notifies any registered OnMenuCloseListener as its animation starts, and fades everything out
 * while turning the icon to 360 degrees. It then hides the bar and resets the rotation. Each
 * method other than the constructors first checks the $ipChange hook and, if it reports support
 * for that method's key, forwards the call there and skips its own body.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.shopping.ui.shops.cate.ViewAnimations;

/**
 * <h><font color="blue">ChannelTabCloseLayout.java 菜单展开时显示的关闭布局</font></h>
 * 点击关闭按钮后收起菜单
 */
public class ChannelTabCloseLayout extends LinearLayout {
    /**
     * Consulted at the top of each method: when AndroidInstantRuntime.support returns true for the
     * method's key, ipc$dispatch gets the arguments and the local body does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Close icon found in the inflated layout; it has a click listener only while the bar is fully
     * open.
     */
    ImageView mImgClose;
    /**
     * Optional, so close() checks it for null before calling it.
     */
    private OnMenuCloseListener onMenuCloseListener;

    static {
        // Reports the class to ReportUtil when the class is loaded.
        ReportUtil.addClassCallTime(-1049690578);
    }

    public ChannelTabCloseLayout(Context context) {
        this(context, null);
    }

    public ChannelTabCloseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chain ends here, so initView runs once per instance.
     */
    public ChannelTabCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8583")) {
            ipChange.ipc$dispatch("8583", new Object[]{this});
            return;
        }
        // Inflating with this as the root attaches the layout's children here, which lets
        // findViewById on the next line find the icon.
        inflate(getContext(), R.layout.channel_tab_close_layout, this);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        // Starts transparent and GONE, so the bar takes no space until opened and open()'s fade to
        // alpha 1 is visible from the first call.
        setAlpha(0);
        setVisibility(GONE);
        setBackgroundColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setOnClickListener(null);
        mImgClose.setColorFilter(0xFF666666);
    }

    public void open() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8588")) {
            ipChange.ipc$dispatch("8588", new Object[]{this});
            return;
        }
        // Rotation is absolute: open turns the icon from 0 to 180, close from 180 to 360, then
        // resets it to 0, so each open turns it the same half circle.
        ViewAnimations.fadeIn(mImgClose).rotation(180).setListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(564670267);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8741")) {
                    ipChange.ipc$dispatch("8741", new Object[]{this, animation});
                    return;
                }
                // The bar is GONE until now, so it must become visible here or the fade-in would
                // not be seen.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8733")) {
                    ipChange.ipc$dispatch("8733", new Object[]{this, animation});
                    return;
                }
                // The click is armed only after the opening animation ends, so a tap during the
                // fade-in cannot start close midway.
                mImgClose.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1482248456);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "8725")) {
                            ipChange.ipc$dispatch("8725", new Object[]{this, v});
                            return;
                        }
                        close();
                    }
                });
            }
        }).start();
        // The bar itself fades to alpha 1 alongside the icon animation.
        ViewAnimations.fadeIn(this).alpha(1).start();
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8578")) {
            ipChange.ipc$dispatch("8578", new Object[]{this});
            return;
        }
        ViewAnimations.fadeOut(mImgClose).rotation(360).setListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(564670268);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8618")) {
                    ipChange.ipc$dispatch("8618", new Object[]{this, animation});
                    return;
                }
                // Clearing the listener first stops repeated taps from starting close again while
                // the fade-out runs.
                mImgClose.setOnClickListener(null);
                if (onMenuCloseListener != null) {
                    // Fired at the start of closing, not after it, so the menu can collapse while
                    // the bar fades.
                    onMenuCloseListener.onMenuClosed();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8608")) {
                    ipChange.ipc$dispatch("8608", new Object[]{this, animation});
                    return;
                }
                // Hidden only once the fade-out ends; rotation goes from 360 back to 0 so the next
                // open turns 0 to 180 again.
                setVisibility(GONE);
                mImgClose.setRotation(0);
            }
        }).start();
        // Alpha 0 restores the state initView set, ready for the next open.
        ViewAnimations.fadeOut(this).alpha(0).start();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnMenuCloseListener(OnMenuCloseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8595")) {
            ipChange.ipc$dispatch("8595", new Object[]{this, listener});
            return;
        }
        onMenuCloseListener = listener;
    }

    /**
     * Called as close() begins its animation.
     */
    public interface OnMenuCloseListener {
        void onMenuClosed();
    }
}
