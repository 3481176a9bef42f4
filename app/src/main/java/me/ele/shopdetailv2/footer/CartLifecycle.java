/*
 * Lifecycle observer that keeps a shop detail ViewPager in step with the cart footer. Between
 * ON_CREATE and ON_DESTROY it is registered on the app event bus and holds a local broadcast
 * receiver. A "WMFocusMustBuyEvent" broadcast for this shop moves the pager back to page 0. A
 * CartHeightChangedEvent sets a bottom padding equal to the cart height on the chosen pages. Pages
 * already present are padded at once, and a hierarchy listener pads pages the pager adds later.
 * The owner must add it to a Lifecycle so both callbacks run.
 */
package me.ele.shopdetailv2.footer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.WMViewPagerHelper;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import me.ele.base.AppEventBus;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.shopdetailv2.ShopDetailNavigator;
import me.ele.shopdetailv2.callback.ShopDetailCallback;
import me.ele.shopdetailv2.utils.MistValueUtils;
import me.ele.shopdetailv2.workers.WMPreloadManager;

public class CartLifecycle implements LifecycleObserver {
    private final ViewPager pager;
    private final ShopDetailCallback shopProvider;
    /**
     * Pager positions that get cart padding. The set belongs to the caller and is read on each
     * event; it is never copied or changed here.
     */
    private final Set<Integer> paddedPositions;

    /**
     * Built on the first height event and reused afterwards; it is set on the pager again at each
     * event.
     */
    private ViewGroup.OnHierarchyChangeListener hierarchyListener;

    public CartLifecycle(ViewPager pager, ShopDetailCallback shopProvider, Set<Integer> paddedPositions) {
        this.pager = pager;
        this.shopProvider = shopProvider;
        this.paddedPositions = paddedPositions;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // This registration is matched by the unregister in onDestroy, so height events only reach
        // onEvent between the two callbacks.
        AppEventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WMFocusMustBuyEvent");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With a pager present, stop when the navigator check returns false. With no pager
                // this check is skipped and the shop match below still runs.
                if (pager != null && !ShopDetailNavigator.tryNavigateToShopDetail(shopProvider.getLabel(), pager.getContext())) {
                    return;
                }
                Serializable params = intent.getSerializableExtra("params");
                if (!(params instanceof Map)) {
                    return;
                }
                // Broadcasts for other stores are ignored: the "storeId" in the params map must
                // match this shop's label.
                if(!StringUtils.equalsIgnoreNull(MistValueUtils.getString((Map) params, "storeId"), shopProvider.getLabel())){
                    return;
                }
                if (pager != null && pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(0);
                }
            }
        };
        // The receiver is registered only within the app process and through the pager's context,
        // so the pager must be non-null by ON_CREATE.
        LocalBroadcastManager.getInstance(pager.getContext()).registerReceiver(receiver, intentFilter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppEventBus.getDefault().unregister(this);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(pager.getContext()).unregisterReceiver(receiver);
        }
    }

    /**
     * Assigned in onCreate and null until then, which onDestroy checks before unregistering.
     */
    private BroadcastReceiver receiver;

    public void onEvent(CartHeightChangedEvent event) {
        if (event == null) {
            return;
        }
        // An event with a null shop id applies to every shop; an event with another shop's id is
        // dropped.
        String shopId = event.getShopId();
        if (shopId != null && !shopId.equals(shopProvider.getLabel())) {
            return;
        }
        int height = event.getHeight();
        // In fixed-height mode the padding is at least 60dp, so a height of 0 still pads by 60dp
        // in pixels. Otherwise a height of 0 means no change, and the existing padding stays.
        if (WMPreloadManager.isFixedCartHeight()) {
            if (height < DimenUtils.dpToPxRounded(60f)) {
                height = DimenUtils.dpToPxRounded(60f);
            }
        } else if (height == 0) {
            return;
        }

        if (pager == null) {
            return;
        }


        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            // Walks index 0 to count-1 and pads each child by the position the helper reports for
            // it, not by the loop index.
            for (int i = 0; i < adapter.getCount(); i++) {
                View childAt = WMViewPagerHelper.getChildAt(pager, i);
                applyPadding(height, WMViewPagerHelper.getPosition(childAt), childAt);
            }
        }

        final int listenerHeight = height;
        if (hierarchyListener == null) {
            hierarchyListener = new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, final View child) {
                    if (child != null) {
                        // Padding runs in a later pass, after the add call has returned, rather
                        // than inside the callback.
                        child.post(new Runnable() {
                            @Override
                            public void run() {
                                int position = WMViewPagerHelper.getPosition(child);
                                applyPadding(listenerHeight, position, child);
                            }
                        });
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            };
        }
        // A ViewGroup keeps a single hierarchy listener, so this replaces any other listener set
        // on the pager.
        pager.setOnHierarchyChangeListener(hierarchyListener);
    }

    private void applyPadding(int height, int position, View item) {
        // Page 0 is never padded even if it is in the set, and null views are skipped. For
        // example, positions {0, 2} pad only the page at position 2. Only the bottom padding
        // changes; the other sides keep their current values.
        if (item != null && paddedPositions.contains(position) && position > 0) {
            item.setPadding(item.getPaddingLeft(), item.getPaddingTop(), item.getPaddingRight(), height);
        }
    }
}
