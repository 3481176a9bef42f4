/*
 * Renders an order-detail card from the JSON fields of a CardModel, with a channel image entry and
 * a rotating service bar. onUpdate first checks "showMap", then hands the model to updateChannel
 * for the image, then builds a ServiceBarAdapter for the VerticalScrollView from
 * "serviceBarItemList". Both paths read orderId and eleShopHash from "traceData" for exposure and
 * click tracking. While attached to a window, the layout observes the page Lifecycle so the scroll
 * view's playback resumes, pauses and is destroyed with the page. Detaching removes the observer
 * and destroys the scroll view.
 */
package me.ele.newretail.order.emagex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.mrt.utils.JsonUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.model.ScheduleBanner;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;
import me.ele.newretail.order.ui.detail.widget.VerticalScrollView;

public class RetailPhoneProtectLayout extends LinearLayout implements LifecycleObserver {
    /**
     * Supplies the Lifecycle that is observed between attach and detach. When it or its Lifecycle
     * is null, no lifecycle callbacks arrive and playback is only started by onUpdate.
     */
    private PageContext2 lMagexContext;
    private VerticalScrollView mSlideScrollView;
    private FrameLayout scrollLayout;
    private TUrlImageView ivChannelPage;

    public RetailPhoneProtectLayout(Context context, PageContext2 pageContext) {
        super(context);
        lMagexContext = pageContext;
        init(context);
    }

    /**
     * The ids looked up here must exist in nr_od_detail_phone_protect. The card casts its view to
     * this class, so this layout is the card's root view.
     */
    private void init(Context context) {
        setId(R.id.phone_protection);
        inflate(context, R.layout.nr_od_detail_phone_protect, this);
        mSlideScrollView = findViewById(R.id.iv_order_scroll_view);
        scrollLayout = findViewById(R.id.scroll_layout);
        ivChannelPage = findViewById(R.id.iv_order_channel_page);
    }

    /**
     * Always returns true, even when data is absent or an exception is caught; failures are only
     * printed.
     */
    public boolean onUpdate(CardModel fields) {

        try {
            JSONObject data = fields.getFields();
            // Without fields the method returns early and leaves the current visibility and
            // content untouched.
            if (data == null) {
                return true;
            }
            // a missing "showMap" key hides the layout
            boolean showMap = false;
            if (data != null && data.containsKey("showMap")) {
                showMap = data.getBoolean("showMap");
            }

            if (!showMap) {
                setVisibility(View.GONE);
                return true;
            }

            // 更新频道页图标
            updateChannel(fields, data);

            List<OrderInfo.ServiceBar> serviceBarItemList = null;
            if (data != null && data.containsKey("serviceBarItemList")) {
                // fastjson maps each array element onto OrderInfo.ServiceBar; a failure here is
                // caught by the outer catch.
                serviceBarItemList = data.getJSONArray("serviceBarItemList").toJavaList(OrderInfo.ServiceBar.class);
            }

            if (serviceBarItemList != null && serviceBarItemList.size() != 0) {
                // The adapter is rebuilt only when none exists yet or the item count changed. For
                // example, an old list of 3 and a new list of 3 with different texts keeps the old
                // adapter and its items. Exposure is tracked only on a rebuild.
                if (mSlideScrollView.getAdapter() == null || serviceBarItemList
                        .size() != ((ServiceBarAdapter)mSlideScrollView.getAdapter()).getServiceItems().size()) {
                    scrollLayout.setVisibility(View.VISIBLE);
                    // track曝光
                    long orderId = 0;
                    String eleShopHash = "";
                    try {
                        if(data != null && data.containsKey("traceData")) {
                            JSONObject traceData = data.getJSONObject("traceData");
                            if (traceData != null && traceData.containsKey("orderId")) {
                                orderId = traceData.getLong("orderId");
                            }
                            if (traceData != null && traceData.containsKey("eleShopHash")) {
                                eleShopHash = traceData.getString("eleShopHash");
                            }
                        }
                        OrderTrackUtil.trackExposure(
                                "/eleme-nr-tb-trade.order-detail.service-bar--expose",
                                orderId,
                                eleShopHash,
                                "service-bar",
                                "1"
                        );
                        ServiceBarAdapter serviceBarAdapter = new ServiceBarAdapter(mSlideScrollView.getContext(), serviceBarItemList);
                        serviceBarAdapter.setEleShopHash(eleShopHash);
                        serviceBarAdapter.setOrderId(orderId);
                        // The adapter is given the same ids so its click tracking matches this
                        // exposure. resumePlay runs after setAdapter so rotation starts on the new
                        // items.
                        mSlideScrollView.setAdapter(serviceBarAdapter);
                        mSlideScrollView.resumePlay();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            } else {
                // A missing or empty list hides only the scroll view; scrollLayout keeps its
                // visibility.
                mSlideScrollView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * Reads the "channel" render field as a ScheduleBanner. A null banner leaves the image view as
     * it was. A banner with no background URL makes the view INVISIBLE, which keeps its space in
     * the layout. Any exception, including a field of another type, is printed and swallowed.
     */
    private void updateChannel(CardModel cardModel, JSONObject data) {
        try {
            if(cardModel != null && cardModel.getTemplateRenderFields() != null) {
                final ScheduleBanner a = (ScheduleBanner) cardModel.getTemplateRenderFields().get("channel");
                if(a != null) {
                    if(StringUtils2.isNotEmpty(a.getBackgroundImageUrl())) {
                        ivChannelPage.setVisibility(VISIBLE);
                        ivChannelPage.setImageUrl(a.getBackgroundImageUrl());
                        long orderId = 0;
                        String eleShopHash = "";
                        if(data != null && data.containsKey("traceData")) {
                            JSONObject traceData = data.getJSONObject("traceData");
                            if (traceData != null && traceData.containsKey("orderId")) {
                                orderId = traceData.getLong("orderId");
                            }
                            if (traceData != null && traceData.containsKey("eleShopHash")) {
                                eleShopHash = traceData.getString("eleShopHash");
                            }
                        }
                        // Final copies let the click listener capture the tracking ids as they
                        // were at bind time.
                        final long b = orderId;
                        final String c = eleShopHash;
                        OrderTrackUtil.trackScheduleExposure("/eleme-nr-tb-trade.order-detail.map--game_entry--expose",
                                b, c, a.getScheduleId(), "map--game_entry", "1");
                        // Each update replaces the previous listener. The click URL is checked
                        // when the tap happens, so a banner without one ignores taps and sends no
                        // click tracking.
                        ivChannelPage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(StringUtils2.isNotEmpty(a.getClickUrl())) {
                                    SchemeDispatcher.dispatchUrl(getContext(), a.getClickUrl());
                                    OrderTrackUtil.trackScheduleClick("/eleme-nr-tb-trade.order-detail.map--game_entry--click",
                                            b, c, a.getScheduleId(), "map--game_entry", "1");
                                }
                            }
                        });
                    } else {
                        ivChannelPage.setVisibility(INVISIBLE);
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Gives the card nothing to pre-render, so RetailPhoneProtectCard.onPreRender also yields
     * null.
     */
    public Object onPreRender() {
        return null;
    }

    public void onStickyChanged(boolean isSticky) {

    }

    /**
     * These callbacks arrive only while the layout is registered in onAttachedToWindow.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mSlideScrollView != null) {
            mSlideScrollView.resumePlay();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mSlideScrollView != null) {
            mSlideScrollView.pausePlay();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mSlideScrollView != null) {
            mSlideScrollView.destroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lMagexContext != null && lMagexContext.getLifecycle() != null) {
            lMagexContext.getLifecycle().addObserver(this);
        }
    }

    /**
     * Besides unregistering, detaching destroys the scroll view directly, so teardown does not
     * depend on an ON_DESTROY event arriving.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lMagexContext != null && lMagexContext.getLifecycle() != null) {
            lMagexContext.getLifecycle().removeObserver(this);
        }
        if (mSlideScrollView != null) {
            mSlideScrollView.destroy();
        }
    }

    /**
     * Keeps its own copy of the service items, so later changes to the caller's list are not seen.
     * It holds the context through a SoftReference that is used only for broadcasting. The
     * tracking ids are set after construction.
     */
    public static class ServiceBarAdapter extends BaseAdapter {

        private List<OrderInfo.ServiceBar> serviceItems = new ArrayList<>();
        private SoftReference<Context> contextRef;
        private long orderId;
        private String eleShopHash;

        @Override
        public Object getItem(int position) {
            return getServiceItem(position);
        }

        /**
         * serviceItems must be non-null, because addAll throws on null.
         */
        public ServiceBarAdapter(Context context, List<OrderInfo.ServiceBar> serviceItems) {
            this.serviceItems.addAll(serviceItems);
            contextRef = new SoftReference<>(context);
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getEleShopHash() {
            return eleShopHash;
        }

        public void setEleShopHash(String eleShopHash) {
            this.eleShopHash = eleShopHash;
        }

        @Override
        public int getCount() {
            return serviceItems != null ? serviceItems.size() : 0;
        }

        public OrderInfo.ServiceBar getServiceItem(int position) {
            return serviceItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row gets its holder and click listener once and stores the holder as its tag.
         * Recycled rows reuse the tag. Every call rebinds the item at this position.
         */
        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            ServiceBarViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nr_od_member_slide_show, null);
                holder = new ServiceBarViewHolder();
                holder.icon = v.findViewById(R.id.member_slideshow_icon);
                holder.title = v.findViewById(R.id.member_slideshow_title);
                holder.detailButton = v.findViewById(R.id.member_slideshow_detail_btn);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMemberWindow(position);
                    }
                });
                v.setTag(holder);
            } else {
                holder = (ServiceBarViewHolder)v.getTag();
            }

            bindItem(holder, serviceItems.get(position));
            return v;
        }

        /**
         * Returns silently once the soft-referenced context has been collected. Otherwise it
         * broadcasts the whole item list as JSON, not just the tapped item. The index only labels
         * the click tracking; position 2 is sent as "2".
         */
        private void openMemberWindow(int index) {
            if (contextRef.get() == null) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("serviceLists", JsonUtil.toJson(serviceItems));
            Intent intent = new Intent();
            intent.setAction("naRequestPopupMemberWindow");
            intent.putExtra("params", params);
            LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
            try {
                OrderTrackUtil.trackClick("/eleme-nr-tb-trade.order-detail.service-bar--click",
                        getOrderId(), getEleShopHash(), "service-bar", "" + index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only non-empty text, icon and color are applied. An empty value leaves whatever the
         * holder's view already shows, which on a recycled row comes from an earlier item.
         */
        private void bindItem(ServiceBarViewHolder holder, OrderInfo.ServiceBar serviceBar) {
            if (serviceBar == null) {
                return;
            }
            try {
                if (!TextUtils.isEmpty(serviceBar.getText())) {
                    holder.title.setText(serviceBar.getText());
                }
                if (!TextUtils.isEmpty(serviceBar.getIcon())) {
                    RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams)holder
                            .icon.getLayoutParams();
                    // The icon becomes a square 16dp on each side. The cast requires the icon's
                    // parent to be a RelativeLayout; otherwise the exception is caught and the
                    // rest of the binding is skipped.
                    iconLayoutParams.width = ScreenUtil2.dpToPxRounded(16.0F);
                    iconLayoutParams.height = ScreenUtil2.dpToPxRounded(16.0F);
                    holder.icon.setLayoutParams(iconLayoutParams);
                    holder.icon.setImageUrl(serviceBar.getIcon());
                }
                if (!TextUtils.isEmpty(serviceBar.getColor())) {
                    holder.title.setTextColor(ColorUtils2.parseColor(serviceBar.getColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the internal list itself. onUpdate compares its size against new data to decide
         * whether to rebuild.
         */
        public List<OrderInfo.ServiceBar> getServiceItems() {
            return serviceItems;
        }

        /**
         * Caches the row's child views, found once in getView, so rebinding avoids repeated
         * findViewById calls.
         */
        static class ServiceBarViewHolder {

            private TUrlImageView icon;
            private TextView title;
            private ImageView detailButton;

        }
    }
}
