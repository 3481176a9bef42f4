/*
 * A blank Magex cell view that takes on the height of the shop's cart. When cellInited runs, it
 * finds its ShopBasketComponent in the engine's extra params under "wm_basket_placeholder" and
 * keeps that component's shop id. It then copies the component's cart height into its layout
 * params on attach, on init and after each bind. While attached it is registered on the EventBus
 * and follows each CartHeightChangedEvent for its shop, with a 60dp floor when the cart height is
 * fixed. Until cellInited finds a component, the no-argument resize does nothing.
 */
package me.ele.shopdetailv2.magex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.component.magex.MagexCellListener;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.PageContext2;
import me.ele.shopdetailv2.workers.WMPreloadManager;

public class ShopBasketPlaceHolderView extends View implements MagexCellListener {
    private transient static IpChange $ipChange;

    /**
     * Set by cellInited. It stays null when the engine has no matching extra, which makes the
     * no-argument updateLayoutParams a no-op.
     */
    private ShopBasketComponent mShopBasketComponent;
    /**
     * Shop id taken from the component and used to filter cart events; it stays null without a
     * component.
     */
    private String mShopId;

    public ShopBasketPlaceHolderView(Context context) {
        super(context);
    }

    public ShopBasketPlaceHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopBasketPlaceHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        // When AndroidInstantRuntime reports a replacement for this method id, the call is
        // forwarded to $ipChange and the rest of the body is skipped; every method here follows
        // the same pattern.
        if (AndroidInstantRuntime.support($ipChange, "23894")) {
            $ipChange.ipc$dispatch("23894", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow keeps the pair balanced, so
        // height events arrive only while attached; the view is then sized from the component's
        // current height.
        EventBusWrapper.getDefault().register(this);
        updateLayoutParams();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "23900")) {
            $ipChange.ipc$dispatch("23900", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Receives cart height changes posted on the bus this view registers with while attached.
     */
    public void onEvent(CartHeightChangedEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "23906")) {
            $ipChange.ipc$dispatch("23906", new Object[]{this, event});
            return;
        }

        if (event == null) {
            return;
        }

        String shopId = event.getShopId();
        // An event without a shop id applies to every placeholder, while an event with one applies
        // only on a match; while mShopId is null, events that carry a shop id are dropped.
        if (shopId != null && !shopId.equals(mShopId)) {
            return;
        }

        int height = event.getHeight();
        // With a fixed cart height, anything under 60dp, including 0, is raised to
        // dpToPxRounded(60). Otherwise a height of 0 is ignored and the previous height stays.
        if (WMPreloadManager.isFixedCartHeight()) {
            if (height < ScreenUtil2.dpToPxRounded(60.0F)) {
                height = ScreenUtil2.dpToPxRounded(60.0F);
            }
        } else {
            if (height == 0) {
                return;
            }
        }
        updateLayoutParams(height);
    }

    @Override
    public void cellInited(JSONObject data, PageContext2 c) {
        if (AndroidInstantRuntime.support($ipChange, "23874")) {
            $ipChange.ipc$dispatch("23874", new Object[]{this, data, c});
            return;
        }

        // The engine is reachable only through the PageContext2 passed here, so the component and
        // shop id are looked up at cell init and the view is sized right after.
        mShopBasketComponent = getShopBasketComponent(c);
        if (mShopBasketComponent != null) {
            mShopId = mShopBasketComponent.getShopId();
        }

        updateLayoutParams();
    }

    /**
     * Reads the object that ShopMagexActivity put into the engine's extra params. A missing
     * engine, a missing map or a value of another type all give null.
     */
    private ShopBasketComponent getShopBasketComponent(PageContext2 ctx) {
        if (AndroidInstantRuntime.support($ipChange, "23885")) {
            return (ShopBasketComponent) $ipChange.ipc$dispatch("23885", new Object[]{this, ctx});
        }

        MagexEngine engine = ctx.getEngine();
        if (engine == null) {
            return null;
        }

        Map<String, Object> extras = engine.getExtraParams();
        if (extras == null) {
            return null;
        }

        Object component = extras.get("wm_basket_placeholder");
        if (component instanceof ShopBasketComponent) {
            return (ShopBasketComponent) component;
        }

        return null;
    }

    @Override
    public void postBindView(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "23911")) {
            $ipChange.ipc$dispatch("23911", new Object[]{this, data});
            return;
        }

        // Resizes after each bind from the component's current cart height.
        updateLayoutParams();
    }

    /**
     * Nothing is released on unbind; the bus registration follows attach and detach instead.
     */
    @Override
    public void postUnBindView(JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "23918")) {
            $ipChange.ipc$dispatch("23918", new Object[]{this, data});
        }
    }

    /**
     * Does nothing until cellInited has found a component.
     */
    private void updateLayoutParams() {
        if (AndroidInstantRuntime.support($ipChange, "23929")) {
            $ipChange.ipc$dispatch("23929", new Object[]{this});
            return;
        }

        if (mShopBasketComponent != null) {
            updateLayoutParams(mShopBasketComponent.getCartHeight());
        }
    }

    /**
     * Without layout params, this creates MATCH_PARENT width with the given height. Otherwise
     * setLayoutParams, which requests a new layout, runs only when the height actually differs.
     */
    private void updateLayoutParams(int height) {
        if (AndroidInstantRuntime.support($ipChange, "23936")) {
            $ipChange.ipc$dispatch("23936", new Object[]{this, height});
            return;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else if (lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
