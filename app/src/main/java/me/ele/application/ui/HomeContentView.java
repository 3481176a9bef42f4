/*
 * A fragment container that keeps the bottom home tab drawn above every other child and briefly
 * shows a launch-screen image with a margin view when a first-type splash event arrives. The
 * constructors register it as a sticky event-bus subscriber, so onEvent receives SplashTypeInfo
 * events. A first-type event raises needMaskScreen and hides the mask after one second, and a
 * second-type event hides it at once. needMaskScreen is shared by onEvent, onFinishInflate and the
 * insets callback, so an event handled before inflation finishes is applied when the views are
 * found. The owner must call unregister to detach from the bus.
 */
package me.ele.application.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.splash.SplashTypeInfo;
import me.ele.application.ui.splash.util.NavigationBarUtils;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.base.EventBusWrapper;
import me.ele.tabcontainer.view.HomeTab;

public class HomeContentView extends FragmentSwitcher {

    /**
     * Found by id in onFinishInflate and null until then, so addView and removeView skip the
     * reordering while inflation is still adding children.
     */
    private HomeTab homeTab;

    private ImageView screen;

    private View marginView;

    /**
     * Set by a first-type event and cleared whenever the mask is hidden; read during inflation and
     * in the insets callback.
     */
    private boolean needMaskScreen = false;

    /**
     * Checked at the top of every method: when it reports support for that method's key, the call
     * is passed to it with the receiver and arguments, and the local body is skipped.
     */
    private transient static IpChange $ipChange;

    public HomeContentView(Context context) {
        super(context);
        init();
    }

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36191")) {
            ipChange.ipc$dispatch("36191", new Object[]{this});
            return;
        }
        // Sticky registration lets a SplashTypeInfo posted before this view existed still reach
        // onEvent, possibly while screen is still null.
        EventBusWrapper.getDefault().registerSticky(this);
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36201")) {
            ipChange.ipc$dispatch("36201", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        this.homeTab = findViewById(R.id.home_bottom_bar);
        this.screen = findViewById(R.id.iv_launch_screen);
        this.marginView = findViewById(R.id.mask_view_margin);
        // True here only if a first-type event was handled before inflation ended, when onEvent
        // could not show the views itself; the cast requires the context to be an Activity.
        if (needMaskScreen) {
            NavigationBarUtils.applyBottomInsetListener((Activity) getContext(), new NavigationBarUtils.OnInsetsChangedListener() {

                @Override
                public void onInsetsChanged(boolean hasNavigation, int navigationHeight) {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "36810")) {
                        ipChange1.ipc$dispatch("36810", new Object[]{this, hasNavigation, navigationHeight});
                        return;
                    }
                    // needMaskScreen is checked again because the one-second timer in onEvent may
                    // already have cleared it; with a 48 px navigation bar the image's top margin
                    // becomes 48.
                    if (hasNavigation && needMaskScreen) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) screen.getLayoutParams();
                        layoutParams.topMargin = navigationHeight;
                    }
                }
            });
            screen.setVisibility(VISIBLE);
            marginView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36187")) {
            ipChange.ipc$dispatch("36187", new Object[]{this, child, index, params});
            return;
        }
        super.addView(child, index, params);

        // If the tab is not the last child it is moved to the end so it draws on top; for example,
        // adding a fourth child while the tab sits at index 0 moves the tab to index 3.
        if (homeTab != null && indexOfChild(homeTab) != getChildCount() - 1) {
            homeTab.bringToFront();
        }
    }

    @Override
    public void removeView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36205")) {
            ipChange.ipc$dispatch("36205", new Object[]{this, view});
            return;
        }
        super.removeView(view);

        // Removing a child can leave the tab somewhere other than last, so the same move-to-end
        // rule applies here as in addView.
        if (homeTab != null && indexOfChild(homeTab) != getChildCount() - 1) {
            homeTab.bringToFront();
        }
    }

    public void onEvent(SplashTypeInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36195")) {
            ipChange.ipc$dispatch("36195", new Object[]{this, info});
            return;
        }
        AltriaXLaunchTime.v("HomeContentView#onEvent: " + info.isTypeOne() + "needMaskScreen:" + needMaskScreen);
        // Repeated first-type events while the mask is already up are ignored here and fall
        // through to the type-two check.
        if (info.isTypeOne() && !needMaskScreen) {
            needMaskScreen = true;
            AltriaXLaunchTime.v("screen is null: " + (screen == null));
            // While screen is still null only the flag is set, and onFinishInflate shows both
            // views later.
            if (screen != null && screen.getVisibility() != View.VISIBLE) {
                AltriaXLaunchTime.v("onEvent set homeContentView screen visible");
                screen.setVisibility(View.VISIBLE);
                marginView.setVisibility(VISIBLE);
            }
            // Scheduled even before inflation; after 1000 ms it hides both views and clears the
            // flag, but only if screen has been found by then.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "36799")) {
                        ipChange1.ipc$dispatch("36799", new Object[]{this});
                        return;
                    }
                    if (screen != null) {
                        needMaskScreen = false;
                        screen.setVisibility(View.GONE);
                        marginView.setVisibility(GONE);
                    }
                }
            }, 1000);
        } else if (info.isTypeTwo()) {
            // A second-type event hides the mask immediately; a timer still pending from a
            // first-type event only repeats the hide.
            if (screen != null) {
                needMaskScreen = false;
                screen.setVisibility(View.GONE);
                marginView.setVisibility(GONE);
                AltriaXLaunchTime.v("onEvent set homeContentView screen gone");
            }
        }
    }

    /**
     * Detaches this view from the event bus; nothing in this class calls it, so its owner must.
     */
    public void unregister() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36209")) {
            ipChange.ipc$dispatch("36209", new Object[]{this});
            return;
        }

        EventBusWrapper.getDefault().unregister(this);
    }

}
