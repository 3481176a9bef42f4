/*
 * Draws one map marker, an icon with an info bubble above it, and places it by translating itself
 * so its bottom centre sits near an anchor point in the parent. configMarkerWithType sets
 * markerType, which decides the icon's size and image, the vertical offset in updateLocation, how
 * render(String) loads a logo and the extra width in calWidth. The render methods build styled
 * spannable text for the bubble's two lines, highlighting a distance and a subtitle key, and
 * renderRiderTips adds a notice plus either a rolling info strip or temperature and vaccination
 * texts. For rider markers animateLogo steps through 36 heading frames on the UI handler, taking
 * each frame from downloaded frame files, a sprite strip cut with BitmapRegionDecoder, or bundled
 * drawables. destFrame, displayFrame and counterClockWise are shared between animateLogo, its
 * Runnable and determineDirection, so a new call cancels the pending step and restarts from the
 * previous target.
 */
package me.ele.newretail.emagex.map.overlayer;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.util.AvatarIconHelper;
import me.ele.newretail.emagex.map.delivery.DeliveryPasteSimpleDraweeView;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.emagex.map.VerticalRollingLayout;
import me.ele.newretail.emagex.map.widget.CenteredImageSpan;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;
import me.ele.newretail.order.util.TradeResourceCache;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.utils.ImageCacheUtils;
import me.ele.newretail.utils.RetailConfig;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Marker view used as a child of a map overlay; the layout it inflates supplies every child view
 * that the fields below look up by id.
 */
public class MarkerView extends RelativeLayout {

    private static final String TAG = "MarkerView";
    /**
     * Icon sizes in dp that configMarkerWithType converts with dpToPx: shop 40 wide by 52 high,
     * rider 60 square, rider-in-shop 56 wide by 52 high.
     */
    private static final int DIMEN_SHOP_SIZE_WIDTH = 40;
    private static final int DIMEN_SHOP_SIZE_HEIGHT = 52;
    private static final int DIMEN_RIDER_SIZE = 60;
    private static final int DIMEN_RIDER_IN_SHOP_HEIGHT = 52;
    private static final int DIMEN_RIDER_IN_SHOP_WIDTH = 56;
    /**
     * Marker type codes stored in markerType; TYPE_OTHER_MARKER is the starting value and makes
     * configMarkerWithType leave the icon untouched.
     */
    public static final int TYPE_RIDER_MARKER = 0;
    public static final int TYPE_SHOP_MARKER = 1;
    public static final int TYPE_SHOP_RIDER_IN_MARKER = 2;
    public static final int TYPE_USER_MARKER = 3;
    public static final int TYPE_OTHER_MARKER = 4;

    /**
     * Number of heading frames; frame indices wrap modulo this value, a downloaded frame list
     * counts only with exactly this many paths, and the sprite strip is cut into this many equal
     * slices.
     */
    private static final int IMG_COUNT = 36;

    private TextView vaccinationStatusText;

    protected DeliveryPasteSimpleDraweeView markerIconView;
    protected RelativeLayout messageView;
    protected TextView messageText;
    protected TextView messageTextL2;
    protected TextView noticeView;
    /**
     * Looked up once at construction; only the user marker reads its avatar.
     */
    protected AccountFacade userService = BaseApplication.getInstance(AccountFacade.class);
    private Point anchorPoint; // 锚点在父布局中的坐标位置
    /**
     * Last URL accepted by render(String), used to skip reloading the same logo;
     * configMarkerWithType resets it to null so the next call loads again.
     */
    private String logoUrl;
    private TextView temperatureText;
    private LinearLayout temperature;
    private VerticalRollingLayout temperatureScrollView;
    /**
     * Set after the first exposure tag is bound in renderTempSwipe, so later calls on this view do
     * not bind it again.
     */
    private boolean isShowSwipe;

    /**
     * Spans shared across renders; the detail-line spans are rebuilt on every render call because
     * one span object holds a single range per spannable.
     */
    private TypefaceSpan standardTypeface;
    private TypefaceSpan mirrorStandardTypeface;
    private StyleSpan highLightBoldSpan;
    private StyleSpan boldStyleSpan;
    private ForegroundColorSpan msgTipsColorSpan;
    private ForegroundColorSpan highLightTipColorSpan;
    private AbsoluteSizeSpan msgTipSizeSpan;

    /**
     * Read by updateLocation, render(String), calWidth and the logo paste calls; changed only
     * through configMarkerWithType.
     */
    private int markerType = TYPE_OTHER_MARKER;

    private LinearLayout messageContainer;
    /**
     * 骑手各朝向的图片资源, 共36个状态
     */
    private int[] drawableArr = null;

    /***
     * 司机静止状态下的显示方向
     */
    private int destFrame = OverLayerManager.lastAngle;
    /**
     * Frame currently shown by the animation Runnable; it moves one step per run until it equals
     * destFrame.
     */
    private int displayFrame;
    /**
     * When true the animation increments the frame index, otherwise it decrements it; set by
     * determineDirection at the start of each animateLogo call.
     */
    private boolean counterClockWise = false;
    /**
     * Created lazily by the first animateLogo call and reused, so removeCallbacks can cancel the
     * one pending step before a new run starts.
     */
    private Runnable animation;

    private View divider;
    private TextView navigationButton;
    /**
     * Static, so all marker instances share it; used as the key for the cached or downloaded
     * sprite strip in setRiderDrawable and configMarkerWithType.
     */
    public static String rideIcon;
    /**
     * Static image URL for the rider-in-shop marker, used only when the rider strip is cached and
     * the rider switch is on.
     */
    public static String rideShopIcon;

    /**
     * Absolute paths of downloaded frame files; jumpToFrame uses them only while
     * isRiderMarkerPathListValid holds, indexing them by frame number.
     */
    private List<String> riderMarkerPathList = new ArrayList<>();

    // 默认的骑手朝向图片, 共36帧
    private int[] shadowArr = new int[]{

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
     * Drawables decoded from riderMarkerPathList keyed by path, filled lazily in jumpToFrame;
     * cleared when a new list arrives and when the view is detached.
     */
    private Map<String, Drawable> riderMarkerCache = new HashMap<>();
    // 点击事件
    private SafeClickListener2 mTextClickListener = new SafeClickListener2() {
        @Override
        public void onSingleClick(View v) {
            if (markerClickListener == null) {
                return;
            }
            markerClickListener.onClick(v);
        }
    };
    /**
     * Set through setInfoWindowClickListener; it receives the tapped text view, not this marker.
     */
    private OnClickListener markerClickListener;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.nr_od_map_marker_info_window_layout, this);
        messageView = (RelativeLayout) findViewById(R.id.message);

        // 骑手体温和疫苗状态
        temperature = (LinearLayout) findViewById(R.id.ll_order_detail_tp);
        temperatureText = (TextView) findViewById(R.id.tv_newretail_tmp);
        vaccinationStatusText = (TextView) findViewById(R.id.tv_newretail_vaccination_status);
        // 体温滚动文案
        temperatureScrollView = (VerticalRollingLayout) findViewById(R.id.vs_temp);

        messageContainer = (LinearLayout) findViewById(R.id.message_container);
        messageText = (TextView) findViewById(R.id.message_text);
        messageTextL2 = (TextView) findViewById(R.id.message_text_line2);
        markerIconView = (DeliveryPasteSimpleDraweeView) findViewById(R.id.marker_icon);
        noticeView = (TextView) findViewById(R.id.notice);
        standardTypeface = new TypefaceSpan("sans-serif");
        boldStyleSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        // Both lines share one listener, so a tap on either reaches the same markerClickListener.
        messageText.setOnClickListener(mTextClickListener);
        messageTextL2.setOnClickListener(mTextClickListener);

        divider = findViewById(R.id.divider);
        navigationButton = (TextView) findViewById(R.id.navigation_button);
    }

    /**
     * Positions with the current measured size; before the first measure that size is 0, and
     * onSizeChanged repositions once the real size is known.
     */
    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
        updateLocation(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The anchor stays fixed while the bubble text changes size, so each size change must
        // recompute the translation.
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算size之后有可能需要调整一下位置
        updateLocation(w, h);
    }

    // 根据测量之后的宽高再设置一下在父布局中的位置
    private void updateLocation(int width, int height) {
        if (anchorPoint == null) {
            return;
        }

        float translationX, translationY;
        translationX = anchorPoint.x - width / 2f;
        translationY = anchorPoint.y - height;

        // Type offset: other markers are lifted 10dp, rider markers lowered 25dp, and shop,
        // rider-in-shop and user markers lowered 10dp.
        translationY += markerType == TYPE_OTHER_MARKER ? -ScreenUtil2
                .dpToPxRounded(10) : (markerType == TYPE_RIDER_MARKER
                ? ScreenUtil2.dpToPxRounded(25) : ScreenUtil2.dpToPxRounded(10));
        // Rider-in-shop markers also shift 7dp left, matching the 7dp that calWidth adds for this
        // type.
        if (markerType == TYPE_SHOP_RIDER_IN_MARKER) {
            translationX -= ScreenUtil2.dpToPx(7);
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    public void render(@NonNull String text, String detail, String distance, OrderInfo orderInfo) {
        render(text, detail, distance, ResourceHelper.getColor(R.color.color_9), orderInfo);
    }

    public void render(@NonNull String text, String detail, String distance, int colorStyle, OrderInfo orderInfo) {

        Drawable drawable = ResourceHelper.getDrawable(R.drawable.nr_od_map_marker_right_indicator);
        // The arrow's bounds start 9dp to the right, leaving a gap after the text, and make it 6dp
        // wide and 12dp tall.
        drawable.setBounds(ScreenUtil2.dpToPx(9), 0, ScreenUtil2.dpToPx(15), ScreenUtil2.dpToPx(12));

        // The trailing space is the placeholder character that the image span covers, from
        // text.length() to the end.
        String displayText = text + " ";
        int index = -1;
        if (!StringUtils2.isEmpty(distance)) {
            // index stays -1 when distance is empty; detail is only read here when distance is
            // non-empty.
            index = detail.indexOf(distance);
        }

        SpannableString mTextSpan = new SpannableString(displayText);

        if (SwitchHelper.isEnabled()) {
            AbsoluteSizeSpan ads = new AbsoluteSizeSpan(ScreenUtil2.spToPx(18));
            mTextSpan.setSpan(ads, 0, displayText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // Bold and typeface cover only the status text, not the image placeholder.
        mTextSpan.setSpan(boldStyleSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextSpan.setSpan(standardTypeface, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextSpan.setSpan(new CenteredImageSpan(drawable), text.length(), mTextSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.setText(mTextSpan);

        if (!StringUtils2.isEmpty(detail)) {
            int start = -1;
            try {
                // start is the position of "$" in the subtitle template, and the subtitle value is
                // appended after a one-character full-width comma.
                if (orderInfo != null && StringUtils2.isNotEmpty(orderInfo.getBubbleSubTitleText())) {
                    start = orderInfo.getBubbleSubTitleText().indexOf("$");
                    String bubbleText = orderInfo.getBubbleSubTitleTextValue();
                    if (StringUtils2.isNotEmpty(bubbleText)) {
                        detail = detail + "，" + bubbleText;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            SpannableString detailTextSpan = new SpannableString(detail);


            if (SwitchHelper.isEnabled()) {
                // The size span is rebuilt each call because a span object can hold only one range
                // in a spannable.
                msgTipSizeSpan = new AbsoluteSizeSpan(ScreenUtil2.spToPx(16));
            } else {
                msgTipSizeSpan = new AbsoluteSizeSpan(ScreenUtil2.spToPx(12));
            }
            highLightTipColorSpan = new ForegroundColorSpan(ColorUtils2.parseColor("#FF6200"));
            msgTipsColorSpan = new ForegroundColorSpan(colorStyle);
            highLightBoldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            mirrorStandardTypeface = new TypefaceSpan(standardTypeface.getFamily());

            //整体文本颜色和字号
            detailTextSpan.setSpan(msgTipsColorSpan, 0, detailTextSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailTextSpan.setSpan(msgTipSizeSpan, 0, detailTextSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Requires the distance after position 0; a detail that starts with the distance gets
            // no highlight.
            if (index > 0) {
                detailTextSpan.setSpan(standardTypeface, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A second TypefaceSpan instance is needed because setting standardTypeface again
                // on this spannable would only move its range.
                detailTextSpan.setSpan(mirrorStandardTypeface, index + distance.length(), detailTextSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //米数 加粗高亮
                detailTextSpan.setSpan(highLightTipColorSpan, index, index + distance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailTextSpan.setSpan(highLightBoldSpan, index, index + distance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                try {

                    // Example: original detail "away 300m" has distance at index 5 with length 4,
                    // so the comma sits at 9 and the value starts at 10; a "$" at 3 in the
                    // template gives start 13 and end 13 plus the key length. This assumes the
                    // distance ends the original detail.
                    if (StringUtils2.isNotEmpty(orderInfo.getBubbleSubTitleText()) && start != -1) {
                        start += (index + distance.length()) + 1;
                        int length = orderInfo.getBubbleSubTitleKeyLength();
                        int end = start + length;
                        // end > start holds only for a positive key length; zero or negative skips
                        // the highlight.
                        if (end > start) {
                            TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif");
                            TypefaceSpan mirrorStandardTypeface = new TypefaceSpan(typefaceSpan.getFamily());

                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils2.parseColor("#FF6200"));
                            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);

                            detailTextSpan.setSpan(typefaceSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            detailTextSpan.setSpan(mirrorStandardTypeface, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            detailTextSpan.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            detailTextSpan.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            messageTextL2.setVisibility(View.VISIBLE);
            messageTextL2.setText(detailTextSpan);
        } else {
            messageTextL2.setVisibility(View.GONE);
        }
    }

    /**
     * 预配送 显示订单的拓展信息
     */
    public void renderTips(OrderInfo orderInfo) {
        // Falls back to status-only text when there is no position info or subtitle, or the
        // distance is empty.
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.getPositionInfo() == null || TextUtils.isEmpty(orderInfo.getSubTitle())) {
            renderArrowImgJustStatus(orderInfo, orderInfo.getStatusDesc());
            return;
        }
        String distance = orderInfo.getPositionInfo().getDistance();
        if (!TextUtils.isEmpty(distance)) {
            // Each "#" in the subtitle becomes the distance, e.g. "Rider is # away" with "300m"
            // gives "Rider is 300m away", where render finds the distance at index 9.
            String detailMsg = orderInfo.getSubTitle().replace("#", distance);
            render(orderInfo.getStatusDesc(), detailMsg, distance, orderInfo);
        } else {
            renderArrowImgJustStatus(orderInfo, orderInfo.getStatusDesc());
        }
    }

    /**
     * 骑手气泡: 提示、状态文案和配送信息
     */
    public void renderRiderTips(OrderInfo orderInfo) {
        // Like renderTips but also shows the tips notice and the delivery info below the bubble.
        if (orderInfo == null) {
            return;
        }

        if (StringUtils2.isNotEmpty(orderInfo.getTips())) {
            noticeView.setVisibility(VISIBLE);
            noticeView.setText(orderInfo.getTips());
        } else {
            noticeView.setVisibility(GONE);
        }

        // renderArrowImgJustStatus also calls renderDeliveryInfo, so on this status-only path the
        // delivery info is rendered twice.
        if (orderInfo.getPositionInfo() == null || TextUtils.isEmpty(orderInfo.getSubTitle())) {
            renderArrowImgJustStatus(orderInfo, orderInfo.getStatusDesc());
        } else {
            String distance = orderInfo.getPositionInfo().getDistance();
            if (!TextUtils.isEmpty(distance)) {
                String detailMsg = orderInfo.getSubTitle().replace("#", distance);
                render(orderInfo.getStatusDesc(), detailMsg, distance, orderInfo);
            } else {
                renderArrowImgJustStatus(orderInfo, orderInfo.getStatusDesc());
            }
        }

        renderDeliveryInfo(orderInfo);
    }

    /**
     * 配送信息: 开启轮播时展示轮播, 否则展示体温和疫苗状态
     */
    private void renderDeliveryInfo(OrderInfo orderInfo) {
        // Chooses the rolling strip when the delivery info enables it, otherwise the separate
        // temperature and vaccination texts; exceptions from either are printed.
        if (orderInfo == null) {
            return;
        }
        try {
            if (orderInfo != null && orderInfo.getDeliveryInfo() != null && orderInfo.getDeliveryInfo().isSwiperInfoEnable()) {
                renderTempSwipe(orderInfo);
            } else {
                renderDeliveryInfoOld(orderInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The row is only made visible here; with both texts empty just the two text views are hidden,
     * and setDeliveryInfoVisiable is what hides the row.
     */
    private void renderDeliveryInfoOld(OrderInfo orderInfo) {
        try {
            if (orderInfo.getDeliveryInfo() != null) {
                if (StringUtils2.isNotEmpty(orderInfo.getDeliveryInfo().getDriverHeat())) {
                    temperature.setVisibility(VISIBLE);
                    temperatureText.setVisibility(VISIBLE);
                    temperatureText.setText(orderInfo.getDeliveryInfo().getDriverHeat());
                    if (SwitchHelper.isEnabled()) {
                        temperatureText.setTextSize(14);
                    }
                } else {
                    temperatureText.setVisibility(GONE);
                }

                //疫苗状态
                if (StringUtils2.isNotEmpty(orderInfo.getDeliveryInfo().getDriverIsVaccinate())) {
                    temperature.setVisibility(VISIBLE);
                    vaccinationStatusText.setVisibility(VISIBLE);
                    vaccinationStatusText.setText(orderInfo.getDeliveryInfo().getDriverIsVaccinate());
                    if (SwitchHelper.isEnabled()) {
                        vaccinationStatusText.setTextSize(14);
                    }
                } else {
                    vaccinationStatusText.setVisibility(GONE);
                }

                if (orderInfo.getDeliveryInfo() != null) {
                    // Posted so it runs after layout, when measured widths are real; both the row
                    // and the bubble container take the wider width, e.g. 120px and 180px give
                    // 180px to both.
                    temperature.post(new Runnable() {
                        @Override
                        public void run() {
                            int max = Math.max(temperature.getMeasuredWidth(), messageView.getMeasuredWidth());
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) temperature.getLayoutParams();
                            layoutParams.width = max;
                            temperature.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) messageContainer.getLayoutParams();
                            layoutParams1.width = max;
                            messageContainer.setLayoutParams(layoutParams1);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With more than one item the strip flips and recolors per item; with one it is colored once;
     * afterwards the narrower of strip and bubble is widened and the exposure tag is bound once.
     */
    public void renderTempSwipe(OrderInfo orderInfo) {
        try {

            // Missing data or a disabled flag hides only the strip; the temperature row keeps
            // whatever state it had.
            if (orderInfo == null || orderInfo.getDeliveryInfo() == null || !orderInfo.getDeliveryInfo().isSwiperInfoEnable() || orderInfo.getDeliveryInfo().getSwiperInfos() == null) {
                temperatureScrollView.setVisibility(GONE);
                return;
            }
            final GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.newretail_order_detail_temperature_bg);
            temperatureScrollView.setVisibility(VISIBLE);
            SwipeInfoAdapter swipeInfoAdapter = new SwipeInfoAdapter(getContext(), orderInfo.getDeliveryInfo().getSwiperInfos());
            temperatureScrollView.setAdapter(swipeInfoAdapter);

            if (orderInfo.getDeliveryInfo().getSwiperInfos().size() > 1) {
                temperatureScrollView.startFlipping();
                // Each flip fades the strip from 0.7 to full opacity over 800ms while the new item
                // slides in.
                final ObjectAnimator alphaAn = ObjectAnimator.ofFloat(temperatureScrollView, "alpha", new float[]{0.7F, 1.0F});
                alphaAn.setDuration(800L);
                temperatureScrollView.getRollingAnimIn().setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        try {
                            alphaAn.start();
                            // The current child's tag is cast to SwipeInfoAdapter.ViewHolder, so
                            // the adapter must tag each item view with its holder.
                            SwipeInfoAdapter.ViewHolder lessonsModel = (SwipeInfoAdapter.ViewHolder) temperatureScrollView.getCurrentView().getTag();
                            if (lessonsModel.getSwiperInfo() != null && !TextUtils.isEmpty(lessonsModel.getSwiperInfo().getBackgroundColor())) {
                                // Color.parseColor throws on a malformed color string; that is
                                // caught here and the background stays as it was.
                                gradientDrawable.setColor(Color.parseColor(lessonsModel.getSwiperInfo().getBackgroundColor()));
                                temperatureScrollView.setBackground(gradientDrawable);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onAnimationEnd(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // One item: no flipping, so the background is colored once from that item; an
                // exception here ends the method in the outer catch, skipping width sync and
                // tracking.
                SwipeInfoAdapter.ViewHolder lessonsModel = (SwipeInfoAdapter.ViewHolder) temperatureScrollView.getCurrentView().getTag();
                if (lessonsModel.getSwiperInfo() != null && !TextUtils.isEmpty(lessonsModel.getSwiperInfo().getBackgroundColor())) {
                    gradientDrawable.setColor(Color.parseColor(lessonsModel.getSwiperInfo().getBackgroundColor()));
                    temperatureScrollView.setBackground(gradientDrawable);
                }
            }

            // After layout, widens whichever is narrower: strip 150px and bubble 200px sets the
            // strip to 200px; strip 250px sets the bubble container to 250px.
            temperatureScrollView.post(new Runnable() {
                @Override
                public void run() {
                    int messageTextL2Measure = temperatureScrollView.getMeasuredWidth();
                    int messageMeasure = messageView.getMeasuredWidth();
                    if (messageTextL2Measure < messageMeasure) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) temperatureScrollView.getLayoutParams();
                        layoutParams.width = messageMeasure;
                        temperatureScrollView.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageContainer.getLayoutParams();
                        layoutParams.width = messageTextL2Measure;
                        messageContainer.setLayoutParams(layoutParams);
                    }

                }
            });

            // Tags the strip for exposure tracking with order parameters.
            if (!isShowSwipe) {
                Map<String, String> params = OrderTrackUtil.buildTrackParams(orderInfo.getOrderId(), orderInfo);
                SubmitTracker.bindExposureTag(temperatureScrollView, "/eleme-nr-tb-trade.order-detail.map-bubble-rider-swiper---expose", params, "map-bubble-rider-swiper", "1");
                isShowSwipe = true;
            }
        } catch (Exception e) {
            // Failures here are logged remotely rather than printed.
            NrLog.remoteError(TAG, e.getMessage());
        }
    }

    /**
     * 只展示 状态信息，右侧出现小箭头
     */
    private void renderArrowImgJustStatus(OrderInfo orderInfo, String text) {

        // Same arrow placeholder as render: the space after the text, covered by the image span.
        SpannableString messageheadspan = new SpannableString(text + " ");
        messageheadspan.setSpan(boldStyleSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = ResourceHelper.getDrawable(R.drawable.nr_od_map_marker_right_indicator);
        drawable.setBounds(ScreenUtil2.dpToPx(9), 0, ScreenUtil2.dpToPx(15), ScreenUtil2.dpToPx(12));
        messageheadspan.setSpan(new CenteredImageSpan(drawable), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.setText(messageheadspan);


        try {
            if (orderInfo != null && StringUtils2.isNotEmpty(orderInfo.getBubbleSubTitleText())) {

                // Here the key start comes from getBubbleTextStart and indexes the value text
                // directly, with no offset for a preceding detail.
                int start = orderInfo.getBubbleTextStart();
                String messageValue = orderInfo.getBubbleSubTitleTextValue();
                SpannableString messageTextL2span = new SpannableString(messageValue);

                if (SwitchHelper.isEnabled()) {
                    msgTipSizeSpan = new AbsoluteSizeSpan(ScreenUtil2.spToPx(16));
                } else {
                    msgTipSizeSpan = new AbsoluteSizeSpan(ScreenUtil2.spToPx(12));
                }

                // msgTipsColorSpan is the color span left by the last render call that had a
                // detail line.
                messageTextL2span.setSpan(msgTipsColorSpan, 0, messageTextL2span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageTextL2span.setSpan(msgTipSizeSpan, 0, messageTextL2span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                if (StringUtils2.isNotEmpty(messageValue) && start != -1) {
                    int length = orderInfo.getBubbleSubTitleKeyLength();
                    int end = start + length;
                    if (end > start) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils2.parseColor("#FF6200"));
                        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                        messageTextL2span.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageTextL2span.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageTextL2.setVisibility(View.VISIBLE);
                        messageTextL2.setText(messageTextL2span);
                    }

                }
            }

            // Runs even when the subtitle branch was skipped, so status-only bubbles still show
            // delivery info.
            renderDeliveryInfo(orderInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty or repeated URLs are ignored; a rider marker shows the URL directly, other types load
     * the bitmap and paste it into the logo area of their background image.
     */
    public void render(String logoUrl) {
        if (StringUtils2.isEmpty(logoUrl)
                || logoUrl.equals(this.logoUrl)) {
            return;
        }
        this.logoUrl = logoUrl;
        if (markerType == TYPE_RIDER_MARKER) {
            markerIconView.setImageUrl(logoUrl);
            return;
        }
        // 像店铺这样会以url形式传入头像的, 得先获取, 再设置
        EleImageLoader.load(logoUrl).setListener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull final BitmapDrawable drawable) {
                Bitmap bitmap = drawable.getBitmap();
                // markerType is read when the load finishes, so a type change in between pastes
                // with the new type.
                markerIconView.pasteBitmapToLogo(bitmap, markerType);
            }
        }).execute();
    }

    public void setNavigationButton(boolean show, final LatLng start, final LatLng dest, final long orderId,
                                    final String shopId) {
        // Both endpoints are needed to build the route, so a null one hides the button and its
        // divider like show == false.
        if (!show || start == null || dest == null) {
            divider.setVisibility(GONE);
            navigationButton.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
            navigationButton.setVisibility(VISIBLE);
            if (SwitchHelper.isEnabled()) {
                navigationButton.setTextSize(16);
            } else {
                navigationButton.setTextSize(12);
            }
            // Enlarges the tappable area around the small button by 60dp.
            ViewUtils3.expandTouchArea(navigationButton, ScreenUtil2.dpToPx(60));
            navigationButton.setOnClickListener(new SafeClickListener2() {
                @Override
                public void onSingleClick(View v) {
                    // Coordinates go out as "longitude,latitude", e.g. longitude 120.1 and
                    // latitude 30.2 give "120.1,30.2".
                    RouteRequest
                            .newBuilder(getContext(), "eleme://third_party_maps")
                            .putParam("start", String.format("%s,%s", start.longitude, start.latitude))
                            .putParam("dest", String.format("%s,%s", dest.longitude, dest.latitude))
                            .putParam("order_id", orderId)
                            .putParam("shop_id", shopId)
                            .putParam("come_from", 2)
                            .start();
                }
            });
        }
    }

    /**
     * True when incrementing from destFrame is the shorter way round to targetFrame: from 5 to 10
     * is 5 steps up, true; from 30 to 2 is 8 steps up across the wrap, true; from 10 to 5 is
     * false, so it decrements. At exactly 18 apart, 0 to 18 increments and 18 to 0 decrements.
     */
    private boolean determineDirection(int targetFrame) {
        if (targetFrame > destFrame) {
            return targetFrame - destFrame <= IMG_COUNT / 2;
        } else {
            return destFrame - targetFrame > IMG_COUNT / 2;
        }
    }

    /**
     * 动画效果显示过程中, 中间图片的一系列渐进状态
     */
    public void animateLogo(int frame) {
        // Direction is computed against the old destFrame before it is overwritten; the new run
        // starts from the old target, not the frame a running animation is showing.
        counterClockWise = determineDirection(frame);
        displayFrame = destFrame;
        destFrame = frame;
        // Later calls cancel the pending step so only one chain of steps runs at a time.
        if (animation == null) {
            animation = new Runnable() {
                @Override
                public void run() {
                    // Shows the frame first, then stops once it equals the target; each step waits
                    // the delay that jumpToFrame returns.
                    int delay = jumpToFrame(displayFrame);
                    if (displayFrame == destFrame) {
                        return;
                    }
                    if (counterClockWise) {
                        displayFrame += 1;
                    } else {
                        displayFrame -= 1;
                    }
                    // Wraps the index: -1 becomes 35 and 36 becomes 0.
                    displayFrame = (displayFrame + IMG_COUNT) % IMG_COUNT;
                    MainHandler2.UiHandler.postDelayed(animation, delay);
                }
            };
        } else {
            MainHandler2.UiHandler.removeCallbacks(animation);
        }
        // The first step is applied before posting, so the first frame shown is one step away from
        // the previous target.
        if (counterClockWise) {
            displayFrame += 1;
        } else {
            displayFrame -= 1;
        }
        displayFrame = (displayFrame + IMG_COUNT) % IMG_COUNT;
        MainHandler2.UiHandler.post(animation);
    }

    /**
     * Downloaded frame files win while exactly 36 paths are known, decoded once per path into
     * riderMarkerCache; otherwise setRiderDrawable picks a source. Any Throwable is printed so a
     * failed decode does not stop the chain, and the fixed 200ms return is the step delay.
     */
    private int jumpToFrame(int index) {
        try {
            if (isRiderMarkerPathListValid()) {
                String path = riderMarkerPathList.get(index);
                Drawable drawable = riderMarkerCache.get(path);
                if (drawable == null) {
                    drawable = Drawable.createFromPath(path);
                    riderMarkerCache.put(path, drawable);
                }
                markerIconView.setImageDrawable(drawable);
            } else {
                setRiderDrawable(markerIconView, index);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 200;
    }

    /**
     * Uses bundled frames when the rider switch is off or rideIcon is empty; otherwise a slice of
     * the cached strip file, or the strip is downloaded and then sliced. drawableArr must be set
     * by configDefaultDrawableArr before any bundled fallback runs.
     */
    private void setRiderDrawable(final DeliveryPasteSimpleDraweeView markerIconView, final int index) {
        if (!RetailConfig.isRiderSwitchEnabled()) {
            markerIconView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
            return;
        }
        if (StringUtils2.isEmpty(rideIcon)) {
            NrLog.remoteInfo("region_decode", "rideIcon: %s", rideIcon);
            markerIconView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
            return;
        }

        // A cached file that decodes to null falls through to the download below.
        File riderFile = ImageCacheUtils.getCacheFile(getContext(), rideIcon);
        if (riderFile != null && riderFile.exists()) {
            Bitmap bitmap = getRegionBitmap(riderFile, index);
            if (bitmap != null) {
                markerIconView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                return;
            }
        }

        ImageCacheUtils.downloadImage(getContext(), rideIcon, new ImageCacheUtils.DownloadCallback() {
            public void onFileAvailable(File file) {
                NrLog.remoteInfo("download_rider_icon", "success: %s", rideIcon);
                final Bitmap bitmap = getRegionBitmap(riderFile, index);
                // View.post moves the image update onto the UI thread, with the bundled frame as
                // fallback when slicing fails.
                post(new Runnable() {
                    public void run() {
                        if (bitmap != null) {
                            markerIconView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                        } else {
                            markerIconView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
                        }

                    }
                });
            }

            public void onFailure(String errorMessage) {
                NrLog.remoteInfo("download_rider_icon", "failure: %s", rideIcon);
                post(new Runnable() {
                    public void run() {
                        markerIconView.setImageDrawable(ResourceHelper.getDrawable(drawableArr[index]));
                    }
                });
            }
        });
    }

    /**
     * Reads the strip's size without decoding pixels, cuts it into 36 equal vertical slices and
     * decodes just the slice for index; returns null when bounds cannot be read or the decoder
     * throws IOException.
     */
    private Bitmap getRegionBitmap(File riderFile, int index) {
        int outWidth, outHeight;
        int singleWidth = 0;
        BitmapFactory.Options options = ImageCacheUtils.decodeBounds(riderFile);
        if (options == null) {
            return null;
        }
        outWidth = options.outWidth;
        outHeight = options.outHeight;

        // Example: a 2160px wide strip gives 60px slices, so frame 5 spans x 300 to 360 over the
        // full height.
        singleWidth = Math.round(outWidth * 1.0f / IMG_COUNT);

        Bitmap bitmap = null;

        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(riderFile.getAbsolutePath(), true);
            int currentIndex = index % IMG_COUNT;
            Rect rect = new Rect();
            rect.left = singleWidth * currentIndex;
            rect.right = singleWidth * (currentIndex + 1);
            rect.top = 0;
            rect.bottom = outHeight;
            bitmap = decoder.decodeRegion(rect, new BitmapFactory.Options());
            NrLog.remoteInfo("region_decode", "getRiderBitmap: outWidth=%d outHeight=%d, singleWidth: %d", outWidth, outHeight, singleWidth);

            // Success and failure are both reported as nr_region_decode timing events, with value
            // 1 for success and 0 for failure.
            Tracking.newTimingEvent("nr_region_decode", 1L)
                    .putParam("outWidth", outWidth)
                    .putParam("outHeight", outHeight)
                    .putParam("errMsg", "success")
                    .putStringParam("singleWidth", String.valueOf(singleWidth))
                    .track();
        } catch (IOException e) {
            NrLog.remoteError("region_decode_error", "exception: %s", e.getMessage());
            Tracking.newTimingEvent("nr_region_decode", 0L)
                    .putParam("outWidth", outWidth)
                    .putParam("outHeight", outHeight)
                    .putStringParam("singleWidth", String.valueOf(singleWidth))
                    .putParam("errMsg", e.getMessage())
                    .track();
        }

        return bitmap;
    }

    /**
     * Only the bubble is affected; the icon keeps its visibility.
     */
    public void setInfoWindowVisibility(int visibility) {
        messageView.setVisibility(visibility);
    }

    /**
     * Repeating the current type is a no-op; TYPE_OTHER_MARKER only records the type. Other types
     * clear logoUrl, show the icon and set its image, and all but the user marker also get a new
     * icon size.
     */
    public void configMarkerWithType(int type) {
        if (this.markerType == type) {
            // 如果已经配置了, 就直接返回了
            return;
        }
        this.markerType = type;

        if (this.markerType == TYPE_OTHER_MARKER) {
            return;
        }

        logoUrl = null;
        markerIconView.setVisibility(View.VISIBLE);
        if (this.markerType == TYPE_USER_MARKER) {
            markerIconView.setImageResource(R.drawable.nr_od_user_marker_logo_bg);
            // The user marker returns before the layout params step, so its icon keeps its current
            // size.
            markerIconView.pasteBitmapToLogo(AvatarIconHelper.getAvatarIcon(userService.getUserAvatar()), this.markerType);
            return;
        }

        RelativeLayout.LayoutParams markerIconViewParams = (RelativeLayout.LayoutParams) markerIconView.getLayoutParams();
        if (this.markerType == TYPE_RIDER_MARKER) {
            // Rider frames are set up first, which also shows frame OverLayerManager.lastAngle at
            // once.
            initDrawableArr();
            markerIconViewParams.height = markerIconViewParams.width = ScreenUtil2.dpToPx(DIMEN_RIDER_SIZE);
        } else if (this.markerType == TYPE_SHOP_MARKER) {
            markerIconViewParams.height = ScreenUtil2.dpToPx(DIMEN_SHOP_SIZE_HEIGHT);
            markerIconViewParams.width = ScreenUtil2.dpToPx(DIMEN_SHOP_SIZE_WIDTH);
            markerIconView.setImageResource(R.drawable.nr_od_shop_marker_logo_bg);
            markerIconView.pasteBitmapToLogo(R.drawable.nr_od_shop_logo_eleme, this.markerType);
        } else if (this.markerType == TYPE_SHOP_RIDER_IN_MARKER) {
            markerIconViewParams.width = ScreenUtil2.dpToPx(DIMEN_RIDER_IN_SHOP_WIDTH);
            markerIconViewParams.height = ScreenUtil2.dpToPx(DIMEN_RIDER_IN_SHOP_HEIGHT);
            // The downloaded image is used only when the strip cache file resolves, rideShopIcon
            // is non-empty and the rider switch is on; otherwise the bundled white background is
            // used.
            if (ImageCacheUtils.getCacheFile(getContext(), rideIcon) != null && StringUtils2.isNotEmpty(rideShopIcon) && RetailConfig.isRiderSwitchEnabled()) {
                markerIconView.setImageUrl(rideShopIcon);
            } else {
                markerIconView.setImageResource(R.drawable.nr_od_shop_marker_in_shop_logo_white);
            }
            markerIconView.pasteBitmapToLogo(R.drawable.nr_od_shop_logo_eleme, this.markerType);
        }
        markerIconView.setLayoutParams(markerIconViewParams);
    }

    /**
     * Public entry for installing the bundled rider frames and showing the last heading.
     */
    public void initDrawableArr() {
        configDefaultDrawableArr();
    }

    /**
     * Bundled frames become the fallback for every later setRiderDrawable call.
     */
    private void configDefaultDrawableArr() {
        drawableArr = shadowArr;
        NrLog.remoteInfo("region_decode", "configDefaultDrawableArr: %s", rideIcon);
        setRiderDrawable(markerIconView, OverLayerManager.lastAngle);
    }

    /**
     * Does nothing once a valid 36-path list is loaded; otherwise lists the resource directory for
     * md5 on the io scheduler and loads the first file.
     */
    public void renderOnlineRiderMarker(final String md5) {
        if (isRiderMarkerPathListValid()) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                File resourceDir = TradeResourceCache.getInstance().getResourceDir(md5);
                List<String> result = new ArrayList<>();
                if (resourceDir != null && resourceDir.exists() && resourceDir.isDirectory()) {
                    for (File file : resourceDir.listFiles()) {
                        if (file != null) {
                            result.add(file.getAbsolutePath());
                        }
                    }
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the listing throws, the marker falls back to bundled frames and the
                        // resource cache is asked to initialise again.
                        configDefaultDrawableArr();
                        TradeResourceCache.getInstance().init();
                    }

                    @Override
                    public void onNext(List<String> list) {
                        try {
                            // The old paths and their decoded drawables are dropped together so
                            // cache keys always match the current list.
                            riderMarkerPathList.clear();
                            riderMarkerCache.clear();
                            riderMarkerPathList.addAll(list);
                            String path = list.get(0);
                            Drawable drawable = Drawable.createFromPath(path);
                            riderMarkerCache.put(path, drawable);
                            // A list of any size other than 36 falls back to bundled frames and
                            // re-initialises the resource cache.
                            if (isRiderMarkerPathListValid()) {
                                markerIconView.setImageDrawable(drawable);
                            } else {
                                configDefaultDrawableArr();
                                TradeResourceCache.getInstance().init();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The size check alone decides validity; the non-empty check is implied by it.
     */
    private boolean isRiderMarkerPathListValid() {
        return CollectionUtils2.isCollectionNotEmpty(riderMarkerPathList) && riderMarkerPathList.size() == IMG_COUNT;
    }

    /**
     * Receives taps on either bubble text line through mTextClickListener.
     */
    protected void setInfoWindowClickListener(OnClickListener clickListener) {
        markerClickListener = clickListener;
    }

    /**
     * The last requested target frame, which the animation may still be moving toward.
     */
    public int getDestFrame() {
        return destFrame;
    }

    /**
     * 计算自己需要占用的宽度
     */
    public int calWidth() {
        // Example: bubble 200px and icon 120px give max(210, 120) = 210px; a rider-in-shop marker
        // adds 7dp for its left shift.
        if (getVisibility() == View.GONE) {
            return 0;
        }

        if (messageView.getVisibility() == View.GONE) {
            return markerIconView.getMeasuredWidth();
        }

        // Measured unconstrained so the width is the text's natural width, not one limited by the
        // current layout.
        messageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int w = Math.max(messageView.getMeasuredWidth() + 10,
                markerIconView.getMeasuredWidth());
        return markerType == TYPE_SHOP_RIDER_IN_MARKER ? (w + ScreenUtil2.dpToPx(7)) : w;
    }

    /**
     * Hides only the temperature and vaccination row; the rolling strip is left as it is.
     */
    public void setDeliveryInfoVisiable() {
        if (null != temperature) {
            temperature.setVisibility(GONE);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the decoded drawables are dropped; riderMarkerPathList stays, so frames are decoded
        // again from the same paths when next shown.
        if (CollectionUtils2.isMapNotEmpty(riderMarkerCache)) {
            riderMarkerCache.clear();
        }
    }
}
