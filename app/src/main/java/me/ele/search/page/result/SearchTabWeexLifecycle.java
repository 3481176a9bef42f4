/*
 * Keeps horizontal gestures inside a Weex page hosted in a search tab from being taken over by the
 * surrounding SearchViewPager. Pagers are registered per tab id in a static map of weak
 * references, and the fragment finds its tab id in its arguments. onCreate then raises the pager's
 * touch slop through reflection and expects a pager to be registered for that id already. After
 * rendering, a gesture listener blocks the pager's tab scrolling until the next touch down, unless
 * the pager is already dragging.
 */
package me.ele.search.page.result;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.listeners.IWeexGestureEventListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.muise.expand.WeexPageLifecycleListener;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.search.page.result.tabs.SearchViewPager;

public class SearchTabWeexLifecycle extends WeexPageLifecycleListener {

    public static final String TAB_KEY = "_searchTabFullWeex";
    private String tabId;

    /**
     * Keyed by tab id and created lazily by the first registration; registering the same id again
     * replaces the earlier pager, and weak references let a pager be collected while still listed.
     */
    private static Map<String, WeakReference<SearchViewPager>> pagerRefs;

    public static void registerPager(String tabId, SearchViewPager viewPager) {
        if (pagerRefs == null) {
            pagerRefs = new HashMap<>();
        }
        pagerRefs.put(tabId, new WeakReference<>(viewPager));
    }

    @Override
    public void onCreate(WeexCommonFragment fragment) {
        super.onCreate(fragment);
        // An empty or missing id means the fragment is not tied to a pager, so both this method
        // and onRenderSuccess do nothing.
        tabId = fragment.getArguments().getString(TAB_KEY);
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        SearchViewPager searchViewPager = pagerRefs.get(tabId).get();
        if (searchViewPager == null) return;
        try {
            // Raise the pager's private touch slop so that horizontal gestures inside the weex page win more often
            Field field = ViewPager.class.getDeclaredField("mTouchSlop");
            field.setAccessible(true);
            int mTouchSlop = field.getInt(searchViewPager);
            float density = searchViewPager.getContext().getResources().getDisplayMetrics().density;
            // Example: at density 3, ceil(18 * 3) + 5 gives 59 px.
            int newThrottle = (int) Math.ceil(18 * density) + 5;
            // The slop is only ever raised, never lowered below the pager's current value.
            if (mTouchSlop <= newThrottle) {
                field.setInt(searchViewPager, newThrottle);
            }
            Logger2.debug(TAB_KEY, "SearchViewPager touchSlop: "+ mTouchSlop + " newThrottle: " + newThrottle + " screenDensity:" + density);
        } catch (Exception e) {
            Logger2.error(TAB_KEY, "SearchViewPager touchSlop exception");
            e.printStackTrace();
        }
    }

    @Override
    public void onRenderSuccess(final MUSInstance instance) {
        super.onForeground(instance);
        if (TextUtils.isEmpty(tabId)) {
            return;
        }
        instance.setGestureEventListener(new IWeexGestureEventListener() {
            @Override
            public void onGestureEvent(Map<String, Object> params) {
                // A missing "state" counts as off, so the listener reacts only when the page
                // reports an accepted gesture type other than "Unknown" and an active state.
                final boolean isOldGestureDirection = params.containsKey("acceptGestureType") && !(TextUtils.equals("Unknown", params.get("acceptGestureType").toString()));
                final boolean isGestureStateOn = params.containsKey("state") && (boolean) params.get("state");
                if (!isOldGestureDirection || !isGestureStateOn) {
                    return;
                }
                if (pagerRefs.get(tabId) != null) {
                    SearchViewPager modSearchViewPager = pagerRefs.get(tabId).get();
                    if (modSearchViewPager != null) {
                        try {
                            // Only block the pager while it has not started dragging yet
                            Field field = ViewPager.class.getDeclaredField("mIsBeingDragged");
                            field.setAccessible(true);
                            boolean mIsBeingDragged = field.getBoolean(modSearchViewPager);
                            // Once the pager has begun dragging, it keeps the gesture and is left
                            // alone.
                            if (!mIsBeingDragged) {
                                modSearchViewPager.disableScrollTabUntilTouchDown();
                                Logger2.debug(TAB_KEY, "block vp horizontal interecpt success");
                            } else {
                                Logger2.debug(TAB_KEY, "vp horizontal interecpt already， your gesture is tricky");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
