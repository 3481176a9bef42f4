/*
 * Adapts a FlashController and a FlashSaleHost to the PageHost interface, holding the activity
 * only weakly. Most queries delegate to the controller or return empty values. Over-scroll
 * detection spans three methods: dispatchTouch stores an OverScrollListener, updateParams turns
 * scroll parameters into a true/false result, and setPageVisible forwards that result to the
 * stored listener. Until dispatchTouch has received a listener, every result from updateParams is
 * dropped.
 */
package me.ele.taobao.flash.sale.proxy;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrolia.android.ltracker.ext.ETVirtualContainer;
import com.ut.mini.UTVirtualContainer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.FlashController;
import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.api.PageHost;
import me.ele.taobao.flash.sale.log.Logger2;

import org.json.JSONObject;

/**
 * EPHomeProxy 的实现。
 */
public class HomeProxyImpl implements PageHost {
    private final FlashSaleHost ability;
    private final FlashController pageHost;
    /**
     * A weak reference does not keep the activity alive, so getActivity returns null once the
     * activity has been collected.
     */
    private final WeakReference<Activity> activityRef;
    private FlashHost callback;

    public HomeProxyImpl(FlashSaleHost ability, FlashController pageHost, Activity activity) {
        this.ability = ability;
        this.pageHost = pageHost;
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void bindSaleContext(FlashHost callback) {
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return activityRef.get() != null ? activityRef.get() : null;
    }

    @Override
    public UTVirtualContainer getVirtualContainer() {
        // A tracking container exists only while the controller currently holds a fragment;
        // otherwise callers get null.
        Fragment fragment = pageHost.getFragment();
        if (fragment != null) {
            return new ETVirtualContainer(fragment);
        }
        return null;
    }

    @Override
    public String getPageName() {
        // The page name comes from the runtime environment name, not from the controller.
        return AppServices.getIPRuntime().getEnvName();
    }

    @Override
    public String getPageUrl() {
        return "";
    }

    @Override
    public void reset() {
        pageHost.reset();
    }

    @Override
    public String getPageId() {
        return pageHost.getPageId();
    }

    @Override
    public FlashSaleHost getAbility() {
        return ability;
    }

    @Override
    public List<String> getTrackingKeys() {
        return Collections.emptyList();
    }

    @Override
    public List<String> queryIds(String space) {
        return Collections.emptyList();
    }

    @Override
    public void dispatchTouch(View view, MotionEvent ev, Object ignore) {
        // The third argument doubles as the listener slot. Only an OverScrollListener replaces the
        // stored listener; any other value leaves the previous one in place.
        if (ignore instanceof OverScrollListener) {
            overScrollListener = (OverScrollListener) ignore;
        }
    }

    @Override
    public void setPageVisible(boolean visible) {
        // The visibility flag is forwarded as the over-scroll state, and this does nothing until a
        // listener has been stored.
        if (overScrollListener != null) {
            overScrollListener.onOverScroll(visible);
        }
    }

    OverScrollListener overScrollListener = null;

    /**
     * This field is static, so the threshold is shared by all instances, and pixels must be
     * strictly greater than it.
     */
    static double scrollThreshold = 10.0;

    @Override
    public void updateParams(@Nullable Map<String, ?> params) {
        // Null params, a missing or non-JSONObject contentOffset, and any exception all report
        // false.
        if (params == null) {
            setPageVisible(false);
            return;
        }
        try {
            Object contentOffset = params.get("contentOffset");
            if (!(contentOffset instanceof JSONObject)) {
                setPageVisible(false);
                return;
            }
            JSONObject contentJson = (JSONObject) contentOffset;
            // A missing x or y defaults to 0, which counts as not offset.
            double x = contentJson.optDouble("x", 0);
            double y = contentJson.optDouble("y", 0);
            Object pixels = params.get("pixels");
            Logger2.debug("EPHomeProxy", "DEBUGTouch>> onOverScrolling x=" + x + ", y=" + y + ", pixels=" + pixels);
            // If pixels is absent or not a Number, the threshold stays 0 and the result is false.
            // For example, x=0, y=0 and pixels=12 gives true; pixels=10 gives false; y=3 gives
            // false.
            double threshold = 0;
            if (pixels instanceof Number) {
                Number pixelsN = (Number) pixels;
                threshold = pixelsN.doubleValue();
            }
            // 仅当内容未偏移且越界像素超过阈值时视为越界滚动
            setPageVisible(x == 0 && y == 0 && threshold > scrollThreshold);
        } catch (Exception e) {
            Logger2.error("EPHomeProxy", "onOverScrolling error: " + e.getMessage(), e);
            setPageVisible(false);
        }
    }

    @Override
    public View createView(@NonNull Context context) {
        return null;
    }

    public interface OverScrollListener extends FlashController.OverScrollCallback {
        /**
         * This receives the result of each updateParams evaluation through setPageVisible.
         */
        void onOverScroll(boolean overScrolled);
    }
}
