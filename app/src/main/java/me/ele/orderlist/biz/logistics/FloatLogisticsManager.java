/*
 * Hosts a floating tab view inside a FrameLayout that the caller supplies, and passes screen
 * lifecycle events on to it. The app-wide TabFactory creates the view for the "ORDER_LIST" scene.
 * initPager must run first: it stores the created TabView2 in service, pins its view to the
 * bottom-right corner of the container and forwards the tab's callbacks to the caller's listener.
 * Every later method checks service for null, so they do nothing until initPager succeeds. Each
 * method also catches and logs any exception instead of letting it reach the caller.
 */
package me.ele.orderlist.biz.logistics;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtils2;
import me.ele.orderlist.util.LogUtils2;
import me.ele.service.tab.TabFactory;
import me.ele.service.tab.TabListener;
import me.ele.service.tab.TabView2;

public class FloatLogisticsManager {

    private static final String TAG = "FloatLogisticsManager";

    /**
     * 12dp converted to pixels once, when the class loads; it is used as the bottom margin and is
     * what getMargin returns.
     */
    private static final int margin = ScreenUtils2.dp2px(12.0F);

    private TabView2 service;
    public interface FloatLogisticsListener extends TabListener {
    }

    public void initPager(@NonNull Context context, @NonNull FrameLayout container, FloatLogisticsListener listener) {
        LogUtils2.info(TAG, "initPager");
        try {
            service = BaseApplication.getInstance(TabFactory.class).createTab(context, "ORDER_LIST");
            if (service != null) {
                View view = service.getView();
                FrameLayout.LayoutParams layoutParams;
                if (view.getLayoutParams() != null) {
                    // Only width and height are copied from the view's own params, so any margins
                    // or gravity it carried are replaced by the values set below.
                    layoutParams = new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height);
                } else {
                    // With no existing params, the view sizes itself to its content.
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.bottomMargin = margin;
                layoutParams.rightMargin = ScreenUtils2.dp2px(12.0F);
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                container.addView(view, layoutParams);
                // Wraps the caller's listener so that the listener may be null; each callback is
                // logged and then passed on unchanged.
                service.setListener(new TabListener() {
                    @Override
                    public void onTabSelected() {
                        LogUtils2.info(TAG, "OnChangeListener onCountDownFinish");
                        if (listener != null) {
                            listener.onTabSelected();
                        }
                    }

                    @Override
                    public void onVisibilityChanged(boolean show) {
                        LogUtils2.info(TAG, "OnChangeListener onViewVisibilityChange show=" + show);
                        if (listener != null) {
                            listener.onVisibilityChanged(show);
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "initPager error, e=" + e);
        }
    }

    /**
     * This is the only method here that calls show(), so after a hide() from selection or resume
     * the view stays hidden until this runs.
     */
    public void updateState() {
        LogUtils2.info(TAG, "updateState");
        try {
            if (service != null) {
                service.show();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateState error, e=" + e);
        }
    }

    /**
     * Returns the tab's getSelectedIndex value as it is, or 0 when no tab was created or the call
     * throws.
     */
    public int getHeight() {
        try {
            if (service != null) {
                int height = service.getSelectedIndex();
                LogUtils2.info(TAG, "getHeight height=" + height);
                return height;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getHeight error, e=" + e);
        }
        return 0;
    }

    /**
     * Same pixel value as the bottom margin applied in initPager.
     */
    public int getMargin() {
        return margin;
    }

    /**
     * Selecting the fragment hides the floating view, as onResume does; unselecting the fragment
     * and pausing refresh it instead.
     */
    public void onFragmentSelected() {
        try {
            if (service != null) {
                service.hide();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onFragmentSelected error, e=" + e);
        }
    }

    public void onFragmentUnSelected() {
        try {
            if (service != null) {
                service.refresh();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onFragmentUnSelected error, e=" + e);
        }
    }

    public void onResume() {
        try {
            if (service != null) {
                service.hide();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onResume error, e=" + e);
        }
    }

    public void onPause() {
        try {
            if (service != null) {
                service.refresh();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onPause error, e=" + e);
        }
    }
}
