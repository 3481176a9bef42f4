/*
 * Reports one tracking event the first time the cell's horizontal logo list is scrolled forward.
 * The flag that limits it lives on the cell, not on this listener, so every listener the cell
 * attaches shares it. The event carries the shop's weight and rank id and is tied to the cell's
 * recycler view.
 */
package me.ele.shopping.widget;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.TrackUtils2;
import me.ele.shopping.biz.model.BoughtShopModel;

public class ShopBoughtLogosCell$4 extends RecyclerView.OnScrollListener {

    public static transient volatile IpChange $ipChange;

    public final ShopBoughtLogosCell cell;
    public final BoughtShopModel shop;

    public ShopBoughtLogosCell$4(ShopBoughtLogosCell cell, BoughtShopModel shop) {
        this.cell = cell;
        this.shop = shop;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
            return;
        }

        super.onScrolled(recyclerView, dx, dy);
        // Only a positive dx counts, meaning content moving toward later items; a scroll back or a
        // purely vertical move leaves the flag unset and sends nothing.
        if (!this.cell.mOnScrolled && dx > 0) {
            this.cell.mOnScrolled = true;
            Map<String, Object> properties = new ArrayMap<>();
            properties.put("weight", String.valueOf(this.shop.b()));
            properties.put("rank_id", this.shop.a());
            TrackUtils2.a(this.cell.vRecycler, 105883, properties);
        }
    }

    /**
     * Lets a replacement implementation reach this class's super onScrolled; the hash code of the
     * method name selects the call, and any other name throws.
     */
    public static Object ipc$super(ShopBoughtLogosCell$4 listener, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case 806944192:
                listener.super$onScrolled((RecyclerView) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/shopping/widget/ShopBoughtLogosCell$4"));
        }
    }

    private void super$onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
