/*
 * A custom map-marker view for delivery tracking that shows an icon for a rider, shop,
 * rider-at-shop or user, plus an optional info bubble with title, subtitle, notice, a rolling
 * carousel and a navigation button. A caller first sets the type with configMarkerWithType, then
 * fills the bubble with renderBubble or renderConnectBubble, and positions the view with
 * setAnchorPoint. For the rider type, jumpToFrame is called repeatedly to swap between 36
 * animation frames. Frames come from decoded files, from slices of a downloaded sprite strip, or
 * from bundled drawables. The static icon URLs are shared by every instance, while the frame cache
 * and the exposure flag belong to each view.
 */
package me.ele.newretail.emagex.map.delivery;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.NumTextView;
import me.ele.component.widget.util.AvatarIconHelper;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.emagex.map.VerticalRollingLayout;
import me.ele.newretail.emagex.map.overlayer.SwipeInfoAdapter;
import me.ele.newretail.order.model.MapInfo;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;
import me.ele.newretail.submit.checkout.MapUtils2;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.utils.ImageCacheUtils;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

/**
 * Hides the bubble root at construction, so only the marker icon shows until a render call finds
 * title text.
 */
public class DeliveryMarkerView extends RelativeLayout {

    private static final String TAG = "DeliveryMarkerView";

    public static final int TYPE_RIDER_MARKER = 0;
    public static final int TYPE_SHOP_MARKER = 1;
    public static final int TYPE_SHOP_RIDER_IN_MARKER = 2;
    public static final int TYPE_USER_MARKER = 3;
    public static final int TYPE_OTHER_MARKER = 4;
    public static final int TYPE_LINKER_MARKER = 5;
    private static final int DIMEN_RIDER_SIZE = 60;
    private static final int DIMEN_RIDER_IN_SHOP_WIDTH = 58;
    private static final int DIMEN_RIDER_IN_SHOP_HEIGHT = 54;
    private static final int DIMEN_SHOP_SIZE_HEIGHT = 52;
    private static final int DIMEN_SHOP_SIZE_WIDTH = 44;
    /**
     * 骑手动画帧数
     */
    private static final int IMG_COUNT = 36;
    /**
     * Static and so shared by every marker: the URL of a horizontal sprite strip holding all rider
     * frames, which setRiderDrawable slices by frame index.
     */
    public static String rideIcon;
    /**
     * Static image URL for the rider-at-shop icon; when empty, a bundled drawable is used instead.
     */
    public static String rideShopIcon;
    public LinearLayout ll_delivery_root;
    protected AccountFacade userService = BaseApplication.getInstance(AccountFacade.class);
    /**
     * Screen point at which the marker is placed; the view is centred horizontally on it and sits
     * above it, with a vertical shift per marker type.
     */
    private Point anchorPoint;
    /**
     * Starts as TYPE_OTHER_MARKER, so a first configMarkerWithType with any other type is never
     * skipped by the same-type check.
     */
    private int markerType = TYPE_OTHER_MARKER;
    /**
     * Set once the carousel exposure tag has been bound, so later renders of the same view do not
     * bind it again.
     */
    private boolean isShowSwipe;
    private String logoUrl;
    private DeliveryPasteSimpleDraweeView markerIconView;
    public LinearLayout ll_bubble_container;
    private VerticalRollingLayout vl_delivery_temperature;
    private RelativeLayout rl_bubble_root;
    private DeliveryPasteSimpleDraweeView marker_icon_hor;
    private DeliveryTextLayout tv_delivery_title;
    private LinearLayout ll_delivery_text_container;
    private DeliveryTextLayout tv_delivery_subtitle;
    private TextView navigation_button_delivery;
    private View.OnClickListener markerClickListener;
    private ImageView iv_delivery_arrow;
    private ImageView iv_delivery_dot;
    private ImageView iv_delivery_timeline_arrow;
    private View divider_delivery;
    /**
     * 反向播放标识 true 反向
     */
    private boolean counterClockWise = false;
    /**
     * Bundled fallback frames, one per animation step; their count matches IMG_COUNT, so frame
     * indices 0 to 35 line up with sprite slices.
     */
    private int[] shadowArr = {
            R.drawable.nr_od_tshirts_00,
            R.drawable.nr_od_tshirts_01,
            R.drawable.nr_od_tshirts_02,
            R.drawable.nr_od_tshirts_03,
            R.drawable.nr_od_tshirts_04,
            R.drawable.nr_od_tshirts_05,
            R.drawable.nr_od_tshirts_06,
            R.drawable.nr_od_tshirts_07,
            R.drawable.nr_od_tshirts_08,
            R.drawable.nr_od_tshirts_09,
            R.drawable.nr_od_tshirts_10,
            R.drawable.nr_od_tshirts_11,
            R.drawable.nr_od_tshirts_12,
            R.drawable.nr_od_tshirts_13,
            R.drawable.nr_od_tshirts_14,
            R.drawable.nr_od_tshirts_15,
            R.drawable.nr_od_tshirts_16,
            R.drawable.nr_od_tshirts_17,
            R.drawable.nr_od_tshirts_18,
            R.drawable.nr_od_tshirts_19,
            R.drawable.nr_od_tshirts_20,
            R.drawable.nr_od_tshirts_21,
            R.drawable.nr_od_tshirts_22,
            R.drawable.nr_od_tshirts_23,
            R.drawable.nr_od_tshirts_24,
            R.drawable.nr_od_tshirts_25,
            R.drawable.nr_od_tshirts_26,
            R.drawable.nr_od_tshirts_27,
            R.drawable.nr_od_tshirts_28,
            R.drawable.nr_od_tshirts_29,
            R.drawable.nr_od_tshirts_30,
            R.drawable.nr_od_tshirts_31,
            R.drawable.nr_od_tshirts_32,
            R.drawable.nr_od_tshirts_33,
            R.drawable.nr_od_tshirts_34,
            R.drawable.nr_od_tshirts_35,
    };
    /**
     * Remains null until initDrawableArr runs, which happens for the rider type in
     * configMarkerWithType; every fallback path in setRiderDrawable indexes it.
     */
    private int[] drawableArr;

    private Runnable animation;
    private int displayFrame;
    /**
     * Per-frame file paths, used by jumpToFrame only when the list holds exactly IMG_COUNT
     * entries.
     */
    private List<String> riderMarkerPathList = new ArrayList<>();
    /**
     * Drawables decoded from riderMarkerPathList, keyed by path, so each file is decoded once
     * while the view stays attached.
     */
    private Map<String, Drawable> riderMarkerCache = new HashMap<>();

    public DeliveryMarkerView(Context context) {
        this(context, null);
    }

    public DeliveryMarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and caches the child references that every render method
     * uses.
     */
    public DeliveryMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.nr_od_map_marker_info_window_layout_new, this);
        ll_delivery_root = findViewById(R.id.ll_delivery_root);
        vl_delivery_temperature = findViewById(R.id.vl_delivery_temperature);
        rl_bubble_root = findViewById(R.id.rl_bubble_root);
        ll_bubble_container = findViewById(R.id.ll_bubble_container);
        marker_icon_hor = findViewById(R.id.marker_icon_hor);
        tv_delivery_title = findViewById(R.id.tv_delivery_title);
        ll_delivery_text_container = findViewById(R.id.ll_delivery_text_container);
        tv_delivery_subtitle = findViewById(R.id.tv_delivery_subtitle);
        divider_delivery = findViewById(R.id.divider_delivery);
        navigation_button_delivery = findViewById(R.id.navigation_button_delivery);
        tv_delivery_notice = findViewById(R.id.tv_delivery_notice);
        iv_delivery_arrow = findViewById(R.id.iv_delivery_arrow);
        iv_delivery_dot = findViewById(R.id.iv_delivery_dot);
        iv_delivery_timeline_arrow = findViewById(R.id.iv_delivery_timeline_arrow);
        markerIconView = (DeliveryPasteSimpleDraweeView) findViewById(R.id.iv_delivery_marker_icon);
        ll_delivery_root.setVisibility(GONE);
    }

    /**
     * Repositions at once using the current measured size; onSizeChanged repeats the move when the
     * size changes later.
     */
    public void setAnchorPoint(Point point) {
        this.anchorPoint = point;
        updateLocation(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLocation(w, h);
    }

    /**
     * Worked example: anchor (500, 800) on a 200 by 300 view gives translation (400, 500); a rider
     * marker then moves 25dp down, shop and user markers 10dp down, and other markers 10dp up.
     */
    private void updateLocation(int w, int h) {
        if (anchorPoint == null) {
            return;
        }

        float translationX = anchorPoint.x - w / 2f;
        float translationY = anchorPoint.y - h;
        if (markerType == TYPE_OTHER_MARKER) {
            translationY -= ScreenUtil2.dpToPxRounded(10f);
        } else if (markerType == TYPE_RIDER_MARKER) {
            translationY += ScreenUtil2.dpToPxRounded(25f);
        } else if (markerType == TYPE_SHOP_MARKER || markerType == TYPE_USER_MARKER) {
            translationY += ScreenUtil2.dpToPxRounded(10f);
        }

        // The rider-at-shop icon is shifted 11dp left in renderIcons, so the whole view moves 7dp
        // left; calWidth adds the same 7dp back.
        translationX = markerType == TYPE_SHOP_RIDER_IN_MARKER ? translationX - ScreenUtil2.dpToPx(7f) : translationX;
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    /**
     * Any exception is logged remotely and rendering stops; a null order or missing delivery map
     * leaves the view unchanged.
     */
    public void renderBubble(OrderInfo orderInfo) {
        try {
            if (orderInfo == null || orderInfo.getDeliveryMapDTO() == null) {
                return;
            }

            MapInfo.MapDetail data = null;
            // Other and linker types match no case, so data stays null and the method returns
            // without rendering.
            switch (markerType) {
                case TYPE_RIDER_MARKER:
                    data = orderInfo.getDeliveryMapDTO().getRiderMapDTO();
                    break;
                case TYPE_SHOP_MARKER:
                case TYPE_SHOP_RIDER_IN_MARKER:
                    data = orderInfo.getDeliveryMapDTO().getMerchantMapDTO();
                    break;
                case TYPE_USER_MARKER:
                    data = orderInfo.getDeliveryMapDTO().getUserMapDTO();
                    break;
            }

            if (data == null) {
                return;
            }
            // A non-null title list decides whether the bubble shows at all; the subtitle, the
            // carousel and the click handler are set up only in this branch.
            if (data.getTitleTextList() != null) {
                ll_delivery_root.setVisibility(VISIBLE);
                ll_bubble_container.setVisibility(VISIBLE);
                tv_delivery_title.setData(data.getTitleTextList());
                tv_delivery_subtitle.setData(data.getSubTitleTextList());
                reportSubTitleUt(data, orderInfo);

                // The bubble text becomes clickable only when a timeline is shown; clicks go
                // through mTextClickListener to the caller's listener.
                iv_delivery_timeline_arrow.setVisibility(data.isNeedShowTimeLine() ? VISIBLE : GONE);
                if (data.isNeedShowTimeLine()) {
                    ll_delivery_text_container.setOnClickListener(mTextClickListener);
                }
                renderSwiperInfos(data, orderInfo);
            } else {
                ll_delivery_root.setVisibility(GONE);
            }

            // The notice is made visible only when tips are present; an empty tips value leaves
            // its visibility as it was.
            if (!TextUtils.isEmpty(data.getTips())) {
                tv_delivery_notice.setVisibility(VISIBLE);
                tv_delivery_notice.setText(data.getTips());
            }

            // Icons are rendered even when the bubble is hidden, because the marker icon must show
            // on its own.
            renderIcons(data);
        } catch (Exception e) {
            NrLog.remoteError("newretail-renderBubble", e.getMessage());
        }
    }

    /**
     * Renders a bubble from a single MapDetail with no order. The bubble appears if either the
     * title list or the subtitle list is present.
     */
    public void renderConnectBubble(MapInfo.MapDetail mapDetail) {
        if (mapDetail == null) {
            return;
        }
        try {
            if (mapDetail.getSubTitleTextList() == null && mapDetail.getTitleTextList() == null) {
                ll_delivery_root.setVisibility(GONE);
            } else {
                ll_delivery_root.setVisibility(VISIBLE);
                ll_bubble_container.setVisibility(VISIBLE);
                tv_delivery_title.setData(mapDetail.getTitleTextList());
                tv_delivery_subtitle.setData(mapDetail.getSubTitleTextList());
                iv_delivery_timeline_arrow.setVisibility(mapDetail.isNeedShowTimeLine() ? VISIBLE : GONE);

                // This bubble carries no icons, so both icon views and the dot are hidden and
                // symmetric 12dp padding is used.
                markerIconView.setVisibility(GONE);
                marker_icon_hor.setVisibility(GONE);
                iv_delivery_dot.setVisibility(GONE);
                int paddingLeft = ScreenUtil2.dpToPx(12f);
                int paddingRight = ScreenUtil2.dpToPx(12f);
                int paddingVerticle = ScreenUtil2.dpToPx(4f);
                ll_bubble_container.setPadding(paddingLeft, paddingVerticle, paddingRight, paddingVerticle);
                if (mapDetail.isNeedShowTimeLine()) {
                    ll_delivery_text_container.setOnClickListener(mTextClickListener);
                }
                reportSubTitleUt(mapDetail, null);
            }
        } catch (Exception e) {
            NrLog.remoteError("newretail-renderConnectBubble", e.getMessage());
        }

    }

    /**
     * Sends a subtitle exposure event only when the tracking JSON has a non-empty "spmc". The
     * trace data is merged with the order's tracking parameters when an order is given, so order
     * keys overwrite trace keys of the same name.
     */
    private void reportSubTitleUt(MapInfo.MapDetail data, @Nullable OrderInfo orderInfo) {
        if (data != null) {
            try {
                JSONObject subTitleTrackingInfo = data.getSubTitleTrackingInfo();
                if (subTitleTrackingInfo != null && subTitleTrackingInfo.containsKey("spmc")) {
                    String spmC = subTitleTrackingInfo.getString("spmc");
                    if (TextUtils.isEmpty(spmC)) {
                        return;
                    }
                    String eventId = subTitleTrackingInfo.getString("eventName");
                    Map<String, Object> objectMap = MapUtils2.toMap(subTitleTrackingInfo.getJSONObject("traceData"));
                    if (orderInfo != null) {
                        objectMap.putAll(OrderTrackUtil.buildTrackParams(orderInfo.getOrderId(), orderInfo));
                    }
                    SubmitTracker.trackExposure(eventId, MapUtils2.toStringMap(objectMap), spmC);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses between the standalone marker icon and a horizontal icon with a dot inside the
     * bubble, based on the iconUp flag. Example: iconUp true gives a 4dp left padding next to the
     * inline icon; otherwise the padding is 12dp.
     */
    private void renderIcons(MapInfo.MapDetail mapDetail) {
        if (mapDetail == null) {
            return;
        }
        try {
            boolean isIconUp = false;
            if (mapDetail.getIconOperateDTO() != null) {
                isIconUp = mapDetail.getIconOperateDTO().isIconUp();
            }

            markerIconView.setVisibility(isIconUp ? GONE : VISIBLE);
            marker_icon_hor.setVisibility(isIconUp ? VISIBLE : GONE);
            iv_delivery_dot.setVisibility(isIconUp ? VISIBLE : GONE);
            int paddingLeft = marker_icon_hor.getVisibility() == VISIBLE ? ScreenUtil2.dpToPx(4f) : ScreenUtil2.dpToPx(12f);
            int paddingRight = ScreenUtil2.dpToPx(12f);
            int paddingVerticle = ScreenUtil2.dpToPx(4f);
            ll_bubble_container.setPadding(paddingLeft, paddingVerticle, paddingRight, paddingVerticle);
            // The user marker loads the account avatar first; a non-empty detail icon below then
            // starts a second load, and each load pastes onto the same logo when it finishes.
            if (markerType == TYPE_USER_MARKER) {
                render(userService.getAvatarUrl());
            }
            // Rider markers skip the detail icon, because their image comes from the animation
            // frames set by jumpToFrame.
            if (markerType != TYPE_RIDER_MARKER && !TextUtils.isEmpty(mapDetail.getIcon())) {
                marker_icon_hor.setImageUrl(mapDetail.getIcon());
                render(mapDetail.getIcon());
            }

            // Resizes the rider-at-shop icon and pulls it 11dp left. updateLocation and calWidth
            // compensate with 7dp.
            if (markerType == TYPE_SHOP_RIDER_IN_MARKER) {
                RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) markerIconView.getLayoutParams();
                layoutParams.width = ScreenUtil2.dpToPx(DIMEN_RIDER_IN_SHOP_WIDTH);
                layoutParams.height = ScreenUtil2.dpToPx(DIMEN_RIDER_IN_SHOP_HEIGHT);
                if (!TextUtils.isEmpty(rideShopIcon)) {
                    markerIconView.setImageUrl(rideShopIcon);
                    render(mapDetail.getIcon());
                } else {
                    markerIconView.setImageResource(R.drawable.nr_od_shop_marker_in_shop_logo_white);
                }
                markerIconView.setLayoutParams(layoutParams);
                markerIconView.setTranslationX(-ScreenUtil2.dpToPx(11f));
            }

            // Shrink mode sets the inline icon to 32dp square, overriding its size from the
            // layout.
            if (mapDetail.getIconOperateDTO() != null && mapDetail.getIconOperateDTO().isShrink()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) marker_icon_hor.getLayoutParams();
                layoutParams.width = ScreenUtil2.dpToPxRounded(32f);
                layoutParams.height = ScreenUtil2.dpToPxRounded(32f);
                marker_icon_hor.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            NrLog.remoteError("retail-renderIcons", e.getMessage());
        }
    }

    /**
     * 渲染体温轮播信息
     */
    private void renderSwiperInfos(MapInfo.MapDetail data, OrderInfo orderInfo) {
        // Shows the carousel only when the swiper list is non-empty and hides it otherwise;
        // failures are logged remotely.
        if (data == null) {
            return;
        }
        try {
            if (data.getSwiperInfos() != null && data.getSwiperInfos().size() > 0) {
                // A single background drawable is recoloured for each item, so the carousel
                // background follows the colour of the item currently shown.
                final GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.newretail_order_detail_temperature_bg);
                vl_delivery_temperature.setVisibility(VISIBLE);

                SwipeInfoAdapter adapter = new SwipeInfoAdapter(getContext(), data.getSwiperInfos());
                vl_delivery_temperature.setAdapter(adapter);
                // Only lists with more than one item rotate. Each roll-in fades the carousel from
                // 0.7 to full alpha over 800ms and applies the new item's background colour.
                if (data.getSwiperInfos().size() > 1) {
                    vl_delivery_temperature.startFlipping();
                    final ObjectAnimator alphaAn = ObjectAnimator.ofFloat(vl_delivery_temperature, "alpha", 0.7f, 1.0f);
                    alphaAn.setDuration(800);
                    vl_delivery_temperature.getRollingAnimIn().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            try {
                                alphaAn.start();
                                // The current view's tag is expected to be the adapter's
                                // ViewHolder; a bad tag or colour string is caught here, so the
                                // roll continues.
                                SwipeInfoAdapter.ViewHolder holder = (SwipeInfoAdapter.ViewHolder) vl_delivery_temperature.getCurrentView().getTag();
                                if (holder.getSwiperInfo() != null && !TextUtils.isEmpty(holder.getSwiperInfo().getBackgroundColor())) {
                                    drawable.setColor(Color.parseColor(holder.getSwiperInfo().getBackgroundColor()));
                                    vl_delivery_temperature.setBackground(drawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // With one item there is no roll-in callback, so its colour is applied once
                    // here.
                    SwipeInfoAdapter.ViewHolder holder = (SwipeInfoAdapter.ViewHolder) vl_delivery_temperature.getCurrentView().getTag();
                    if (holder.getSwiperInfo() != null && !TextUtils.isEmpty(holder.getSwiperInfo().getBackgroundColor())) {
                        drawable.setColor(Color.parseColor(holder.getSwiperInfo().getBackgroundColor()));
                        vl_delivery_temperature.setBackground(drawable);
                    }
                }
                // Posted so that both widths are read after layout. The narrower of the carousel
                // and the bubble is widened to match the other, so both share one width.
                vl_delivery_temperature.post(new Runnable() {
                    @Override
                    public void run() {
                        // 让轮播条与气泡取相同宽度
                        int temW = vl_delivery_temperature.getMeasuredWidth();
                        int laybubbleRootW = rl_bubble_root.getMeasuredWidth();
                        if (temW < laybubbleRootW) {
                            LinearLayout.LayoutParams rollLP = (LinearLayout.LayoutParams) vl_delivery_temperature.getLayoutParams();
                            rollLP.width = laybubbleRootW;
                            vl_delivery_temperature.setLayoutParams(rollLP);
                        } else {
                            RelativeLayout.LayoutParams parentLp = (RelativeLayout.LayoutParams) ll_bubble_container.getLayoutParams();
                            parentLp.width = temW;
                            ll_bubble_container.setLayoutParams(parentLp);
                        }
                    }
                });
                // orderInfo must be non-null here; renderBubble guarantees that, and a null value
                // would be caught by the outer handler.
                if (!isShowSwipe) {
                    Map<String, String> spmObj = OrderTrackUtil.buildTrackParams(orderInfo.getOrderId(), orderInfo);
                    SubmitTracker.bindExposureTag(vl_delivery_temperature, "/eleme-nr-tb-trade.order-detail.map-bubble-rider-swiper---expose", spmObj, "map-bubble-rider-swiper", "1");
                    isShowSwipe = true;
                }
            } else {
                vl_delivery_temperature.setVisibility(GONE);
            }
        } catch (Exception e) {
            NrLog.remoteError("renderSwiperInfos", e.getMessage());
        }
    }

    /**
     * marker 头像显示
     *
     * @param url 头像地址
     */
    public void render(String url) {
        // Loads asynchronously and pastes the bitmap onto the marker icon's logo, using the
        // markerType current when the load finishes. Empty URLs are ignored.
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        EleImageLoader.load(url).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {

                Bitmap bitmap = drawable.getBitmap();
                markerIconView.pasteBitmapToLogo(bitmap, markerType);
            }

        }).fetch();
    }

    /**
     * 导航按钮
     */
    public void setNavigationButton(boolean isSelfPosition, final LatLng start, final LatLng dest, final long orderId, final String shopId) {
        // The button appears only for the user's own position with both coordinates known;
        // otherwise the button and its divider are hidden.
        if (!isSelfPosition || start == null || dest == null) {
            divider_delivery.setVisibility(GONE);
            navigation_button_delivery.setVisibility(GONE);
            return;
        }

        divider_delivery.setVisibility(VISIBLE);
        navigation_button_delivery.setVisibility(VISIBLE);
        // The switch picks a 16sp or a 12sp label, and the width is fixed at 60dp in both cases.
        if (SwitchHelper.isEnabled()) {
            navigation_button_delivery.setTextSize(16f);
        } else {
            navigation_button_delivery.setTextSize(12f);

        }
        ViewUtils3.setViewWidth(navigation_button_delivery, ScreenUtil2.dpToPx(60));
        navigation_button_delivery.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                // Coordinates are passed as "longitude,latitude", longitude first, for both start
                // and destination.
                RouteRequest.newBuilder(getContext(), "eleme://third_party_maps")
                        .param("start", String.format("%s,%s", start.longitude, start.latitude))
                        .param("dest", String.format("%s,%s", dest.longitude, dest.latitude))
                        .param("order_id", orderId)
                        .param("shop_id", shopId)
                        .param("come_from", 2)
                        .open();
            }
        });

    }

    /**
     * 切换骑手动画帧
     */
    public int jumpToFrame(int count) {
        // Returns 200 on every path, whether or not a frame was set. Any Throwable, such as an
        // out-of-range index, is printed and swallowed.
        try {
            // The per-file frames are used only when the path list holds exactly 36 entries; count
            // indexes it directly, so it must be 0 to 35.
            if (isRiderMarkerPathListValid()) {
                String path = riderMarkerPathList.get(count);
                Drawable drawable = riderMarkerCache.get(path);
                if (drawable == null) {
                    drawable = Drawable.createFromPath(path);
                    riderMarkerCache.put(path, drawable);
                }
                markerIconView.setImageDrawable(drawable);
            } else {
                setRiderDrawable(markerIconView, count);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // A fixed value returned to the caller that is independent of count and of success.
        return 200;
    }

    /**
     * Resolves frame index in this order: bundled drawable when the rider switch is off or
     * rideIcon is empty; a slice of the already cached sprite file; otherwise a download, followed
     * by a slice or the bundled frame. The drawableArr fallback needs index 0 to 35 and needs
     * initDrawableArr to have run.
     */
    private void setRiderDrawable(DeliveryPasteSimpleDraweeView imageView, int index) {
        if (!RetailConfig.isRiderSwitchEnabled()) {
            imageView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
            return;
        }

        if (StringUtils2.isEmpty(rideIcon)) {
            NrLog.remoteInfo("region_decode", "rideIcon: %s", rideIcon);
            imageView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
            return;
        }
        // When the file exists but cannot be decoded, the code falls through and downloads the
        // sprite again.
        final File riderFile = ImageCacheUtils.getCacheFile(getContext(), rideIcon);
        if (riderFile != null && riderFile.exists()) {
            Bitmap bitmap = getRegionBitmap(riderFile, index);
            if (bitmap != null) {
                imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                return;
            }
        }
        // The download callbacks do not run on the main thread by guarantee, so image changes are
        // posted to this view's thread.
        ImageCacheUtils.downloadImage(getContext(), rideIcon, new ImageCacheUtils.DownloadCallback() {

            @Override
            public void onFileAvailable(File rideFile) {
                NrLog.remoteInfo("download_rider_icon", "success: %s", rideIcon);
                // The slice is decoded inside the callback, and only the resulting bitmap is
                // handed to the posted runnable.
                final Bitmap bitmap = getRegionBitmap(riderFile, index);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                        } else {
                            imageView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                NrLog.remoteInfo("download_rider_icon", "failure: %s", rideIcon);
                post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
                    }
                });
            }
        });
    }

    /**
     * 从横向拼接的帧图中截取第 index 帧
     */
    private Bitmap getRegionBitmap(File riderFile, int index) {
        // Reads only the image bounds first, so the full strip is never decoded into memory; null
        // bounds mean no bitmap.
        BitmapFactory.Options options = ImageCacheUtils.decodeBounds(riderFile);
        if (options == null) {
            return null;
        }

        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
        // Example: a 3600px-wide strip gives 100px per frame; index 37 wraps to 1 and selects
        // columns 100 to 200 across the full height.
        int singleWidth = Math.round(originWidth * 1.0f / IMG_COUNT);
        Bitmap bitmap = null;
        try {
            // The modulo keeps indices past 35 on the strip, unlike the drawableArr fallback,
            // which needs 0 to 35.
            int newIndex = index % IMG_COUNT;
            Rect rect = new Rect();
            rect.left = singleWidth * newIndex;
            rect.right = singleWidth * (newIndex + 1);
            rect.top = 0;
            rect.bottom = originHeight;
            // Decodes just the chosen rectangle. Success and IOException are both logged and
            // tracked with the strip size and slice width.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(riderFile.getAbsolutePath(), true);
            bitmap = decoder.decodeRegion(rect, new BitmapFactory.Options());
            NrLog.remoteInfo("region_decode", "getRiderBitmap: outWidth=%d outHeight=%d, singleWidth: %d", originWidth, originHeight, singleWidth);
            Tracking.newTimingEvent("nr_region_decode", 1L).putParam("outWidth", originWidth)
                    .putParam("outHeight", originHeight).putParam("errMsg", (Object) "success")
                    .putStringParam("singleWidth", String.valueOf(singleWidth)).track();
        } catch (IOException e) {
            NrLog.remoteError("region_decode_error", "exception: %s", e.getMessage());
            Tracking.newTimingEvent("nr_region_decode", 0L).putParam("outWidth", originWidth)
                    .putParam("outHeight", originHeight).putStringParam("singleWidth", String.valueOf(singleWidth))
                    .putParam("errMsg", (Object) e.getMessage()).track();
        }
        return bitmap;
    }

    /**
     * Calling again with the current type does nothing, so icon state set by earlier renders is
     * kept. Switching to TYPE_OTHER_MARKER only records the type and leaves the icon as it was.
     */
    public void configMarkerWithType(int type) {
        if (this.markerType == type) {
            return;
        }
        markerType = type;
        if (markerType == TYPE_OTHER_MARKER) {
            return;
        }
        logoUrl = null;
        markerIconView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markerIconView.getLayoutParams();
        // The user branch applies its own layout params and returns, so it skips the shared
        // setLayoutParams at the end.
        if (markerType == TYPE_USER_MARKER) {
            layoutParams.height = ScreenUtil2.dpToPx(DIMEN_SHOP_SIZE_HEIGHT);
            layoutParams.width = ScreenUtil2.dpToPx(DIMEN_SHOP_SIZE_WIDTH);
            markerIconView.setImageResource(R.drawable.nr_od_user_marker_logo_bg_white);
            markerIconView.pasteBitmapToLogo(AvatarIconHelper.getAvatarIcon(userService.getUserAvatar()), TYPE_USER_MARKER);
            markerIconView.setLayoutParams(layoutParams);
            return;
        } else if (markerType == TYPE_RIDER_MARKER) {
            initDrawableArr();
            // The rider icon is square, 60dp on each side. initDrawableArr has already shown frame
            // 0.
            layoutParams.height = layoutParams.width = ScreenUtil2.dpToPx(DIMEN_RIDER_SIZE);
        } else if (markerType == TYPE_SHOP_MARKER) {
            layoutParams.height = ScreenUtil2.dpToPx(DIMEN_SHOP_SIZE_HEIGHT);
            layoutParams.width = ScreenUtil2.dpToPx(DIMEN_SHOP_SIZE_WIDTH);
            markerIconView.setImageResource(R.drawable.nr_od_user_marker_logo_bg_white);
            markerIconView.pasteBitmapToLogo(R.drawable.nr_od_shop_logo_eleme, markerType);
        } else if (markerType == TYPE_SHOP_RIDER_IN_MARKER) {
            layoutParams.width = ScreenUtil2.dpToPx(DIMEN_RIDER_IN_SHOP_WIDTH);
            layoutParams.height = ScreenUtil2.dpToPx(DIMEN_RIDER_IN_SHOP_HEIGHT);
            // The remote rider-at-shop image is used only when its URL is set and the rider switch
            // is on; otherwise the bundled one is used.
            if (StringUtils2.isNotEmpty(rideShopIcon) && RetailConfig.isRiderSwitchEnabled()) {
                markerIconView.setImageUrl(rideShopIcon);
            } else {
                markerIconView.setImageResource(R.drawable.nr_od_shop_marker_in_shop_logo_white);
            }
            markerIconView.pasteBitmapToLogo(R.drawable.nr_od_shop_logo_eleme, markerType);
        }
        // Applies the size chosen by the rider, shop and rider-at-shop branches.
        markerIconView.setLayoutParams(layoutParams);
    }

    /**
     * Must run before any frame fallback, because setRiderDrawable indexes drawableArr.
     */
    public void initDrawableArr() {
        configDefaultDrawableArr();
    }

    private void configDefaultDrawableArr() {
        drawableArr = shadowArr;
        NrLog.remoteInfo("region_decode", "configDefaultDrawableArr: %s", rideIcon);
        // Shows frame 0 right away, so the rider marker has an image before the first jumpToFrame.
        setRiderDrawable(markerIconView, 0);
    }

    /**
     * Both checks are needed: the frame count must equal IMG_COUNT so that every index 0 to 35
     * maps to a path.
     */
    private boolean isRiderMarkerPathListValid() {
        return CollectionUtils2.isCollectionNotEmpty(riderMarkerPathList)
                && riderMarkerPathList.size() == IMG_COUNT;
    }

    /**
     * Forwards bubble-text clicks to the listener given to setInfoWindowClickListener; clicks with
     * no listener set are ignored.
     */
    private SafeClickListener2 mTextClickListener = new SafeClickListener2() {
        @Override
        public void onSingleClick(View v) {
            if (markerClickListener == null) {
                return;
            }
            markerClickListener.onClick(v);
        }
    };

    private NumTextView tv_delivery_notice;

    /**
     * May be called before or after rendering, because mTextClickListener reads the field at click
     * time.
     */
    public void setInfoWindowClickListener(View.OnClickListener onClickListener) {
        markerClickListener = onClickListener;
    }

    /**
     * Gives the width the marker occupies: 0 when the view is gone, the icon width when the bubble
     * is hidden, otherwise the wider of the bubble plus 10px and the icon.
     */
    public int calWidth() {
        if (getVisibility() == GONE) {
            return 0;
        }

        if (ll_delivery_root.getVisibility() == GONE) {
            return markerIconView.getMeasuredWidth();
        }

        // A 0 spec is MeasureSpec.UNSPECIFIED, so the bubble reports its natural width even before
        // layout.
        ll_delivery_root.measure(0, 0);

        int width = Math.max(ll_delivery_root.getMeasuredWidth() + 10, markerIconView.getMeasuredWidth());

        // Adds back the 7dp that updateLocation shifts the rider-at-shop marker to the left.
        return markerType == TYPE_SHOP_RIDER_IN_MARKER ? width + ScreenUtil2.dpToPx(7f) : width;
    }

    /**
     * Drops decoded frames on detach to release bitmaps; they are decoded again if frames are
     * requested later.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (CollectionUtils2.isMapNotEmpty(riderMarkerCache)) {
            riderMarkerCache.clear();
        }
    }

    /**
     * Releases the title and subtitle layouts and removes any pending animation runnable from the
     * shared UI handler; the caller must call it explicitly.
     */
    public void onDestroy() {
        if (tv_delivery_title != null) {
            tv_delivery_title.onDestroy();
        }
        if (tv_delivery_subtitle != null) {
            tv_delivery_subtitle.onDestroy();
        }
        if (animation != null) {
            MainHandler2.UiHandler.removeCallbacks(animation);
        }
    }
}
