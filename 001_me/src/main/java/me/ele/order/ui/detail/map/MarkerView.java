/*
 * Builds one map marker out of a text bubble, an icon, a notice label, a navigation button and a
 * rider-confirm entry, all inflated into this vertical LinearLayout. Callers first pick a marker
 * type with configMarkerWithType, which sizes and fills the icon, and then fill the bubble with
 * one of the render methods. setAnchorPoint and onSizeChanged both go through updateLocation,
 * which translates the view so its bottom centre sits on the anchor, shifted per type. For rider
 * markers, animateLogo walks the icon through 36 heading frames, one step every 200 ms on a shared
 * handler. The frames come from files listed by renderOnlineRiderMarker when exactly 36 exist, and
 * from bundled drawables otherwise; markerType, destFrame and displayFrame are the state these
 * paths share.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorDrawableUtil;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.widget.avatar.AvatarBitmapUtils;
import me.ele.router.UrlRouter;
import me.ele.order.biz.model.OrderDescription;
import me.ele.order.biz.model.OrderNotice;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.utils.MarkerResourceManager;
import me.ele.order.utils.OrderTextUtils;
import me.ele.service.account.AccountService;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Stays vertical and centred, so the bubble sits above the icon; updateLocation and calWidth both
 * depend on that stacking.
 */
public class MarkerView extends LinearLayout {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = MarkerView.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1501752318);
    }

    /**
     * markerType holds one of these values, and updateLocation, calWidth, configMarkerWithType and
     * render(String) branch on it; any other value gets the TYPE_OTHER_MARKER vertical offset in
     * updateLocation but none of its special handling elsewhere.
     */
    public static final int TYPE_RIDER_MARKER = 0;            //骑手Marker
    public static final int TYPE_SHOP_MARKER = 1;             //餐厅在地图上的Marker
    public static final int TYPE_SHOP_RIDER_IN_MARKER = 2;    //骑手在餐厅时候的Marker
    public static final int TYPE_USER_MARKER = 3;             //用户Marker
    public static final int TYPE_OTHER_MARKER = 4;            //其他Marker

    /**
     * Sizes in dp, turned into pixels with dp2px in configMarkerWithType; user and other markers
     * keep the icon size from the inflated layout.
     */
    private static final int DIMEN_RIDER_SIZE = 60;
    private static final int DIMEN_RIDER_IN_SHOP_HEIGHT = 52;
    private static final int DIMEN_RIDER_IN_SHOP_WIDTH = 56;
    private static final int DIMEN_SHOP_SIZE_WIDTH = 40;
    private static final int DIMEN_SHOP_SIZE_HEIGHT = 52;


    protected LinearLayout messageView;
    protected TextView messageText;
    protected PasteSimpleDraweeView markerIconView;
    protected TextView noticeView;

    private String logoUrl;                                     //头像url
    private int markerType = TYPE_OTHER_MARKER;                 //Marker类型(默认"其他")
    private int destFrame;                                      //骑手Marker的目标帧角度 区间[0, 35]
    /**
     * Stays null until setAnchorPoint is called, and while it is null updateLocation leaves the
     * translation untouched.
     */
    private Point anchorPoint;                                  //锚点

    /**
     * Created once in the constructor and reused for every text render, so each new
     * SpannableString gets the same bold and sans-serif span objects.
     */
    private StyleSpan boldStyleSpan;
    private TypefaceSpan standardTypeface;                      //标准非粗体字体

    private ForegroundColorSpan highLightTipColorSpan;          //高亮部分文字颜色设定
    private ForegroundColorSpan msgTipsColorSpan;
    private AbsoluteSizeSpan msgTipSizeSpan;
    private StyleSpan highLightBoldSpan;                        //高亮部分粗体字体
    /**
     * A span object covers only one range per Spannable, so this second sans-serif instance is
     * needed to style the text after the highlighted tip while standardTypeface covers the text
     * before it.
     */
    private TypefaceSpan mirrorStandardTypeface;                //基于标准字体镜像

    private TextView navigationButton;
    private View divider;

    private View riderConfirmView;
    private TextView riderConfirmText;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before inflation; userService is declared @Inject and is not assigned anywhere else
        // in this class, yet configMarkerWithType reads it for user markers.
        ViewInjector.inject((Object) this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // so the findViewById calls below must come after it.
        inflate(context, R.layout.od_map_marker_info_window_layout, this);

        messageView = (LinearLayout) findViewById(R.id.message);
        messageText = (TextView) findViewById(R.id.message_text);
        markerIconView = (PasteSimpleDraweeView) findViewById(R.id.marker_icon);
        noticeView = (TextView) findViewById(R.id.notice);

        // setCompoundDrawables draws with the bounds already on the drawable, so the 12 x 12 dp
        // bounds must be set first or the indicator would not show at that size.
        Drawable img = ResourceUtils.getDrawable(R.drawable.od_map_marker_right_indicator);
        img.setBounds(0, 0, ScreenUtils.dp2px(12f), ScreenUtils.dp2px(12f));
        messageText.setCompoundDrawables(null, null, img, null);

        standardTypeface = new TypefaceSpan("sans-serif");
        boldStyleSpan = new StyleSpan(Typeface.BOLD);

        // Taps on the bubble text go to whatever listener setInfoWindowClickListener stored last.
        messageText.setOnClickListener(new SingleClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(74967307);
            }

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39669")) {
                    ipChange.ipc$dispatch("39669", new Object[]{this, v});
                    return;
                }
                // The field is read at click time, so a listener set after construction still
                // takes effect, and a null listener makes the tap a no-op.
                if (markerClickListener == null) {
                    return;
                }

                markerClickListener.onClick(v);
            }

        });

        divider = findViewById(R.id.divider);
        navigationButton = (TextView) findViewById(R.id.navigation_button);
        riderConfirmView = findViewById(R.id.rider_confirm);
        riderConfirmText = (TextView) findViewById(R.id.rider_confirm_text);
    }

    /**
     * 由外部设置是否需要更新位置，如果自身Size发生改变且anchorPoint不为空，触发此函数
     * @param point 锚点位置坐标
     */
    public void setAnchorPoint(Point point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39865")) {
            ipChange.ipc$dispatch("39865", new Object[]{this, point});
            return;
        }

        // Uses the current measured size, which is 0 x 0 before the first layout; the position is
        // then corrected by onSizeChanged once the real size is known.
        this.anchorPoint = point;
        updateLocation(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39769")) {
            ipChange.ipc$dispatch("39769", new Object[]{this, w, h, oldw, oldh});
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the bottom-centre anchoring correct whenever the text or icon changes the view's
        // size.
        updateLocation(w, h);
    }

    /**
     * Marker位置更新
     * @param w Marker宽度
     * @param h Marker高度
     */
    private void updateLocation(int w, int h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39896")) {
            ipChange.ipc$dispatch("39896", new Object[]{this, w, h});
            return;
        }

        if (anchorPoint == null) {
            return;
        }

        // Puts the bottom centre on the anchor: with anchor (500, 800) and size 200 x 300 the
        // top-left lands at (400, 500).
        float eleX = anchorPoint.x - w / 2f;
        float eleY = anchorPoint.y - h;

        // Other markers lift 10 dp above that spot, rider markers drop 25 dp and the rest drop 10
        // dp; with eleY = 500 at density 2 that gives 480, 550 or 520.
        float offsetY = markerType == TYPE_OTHER_MARKER ? eleY - ScreenUtils.dp2pxFloat(10f) : eleY + (markerType == TYPE_RIDER_MARKER ? ScreenUtils.dp2pxFloat(25f) : ScreenUtils.dp2pxFloat(10f));
        // Only the rider-in-shop type moves 7 dp left, matching the 7 dp that calWidth adds for
        // the same type.
        float offsetX = markerType == TYPE_SHOP_RIDER_IN_MARKER ? eleX - ScreenUtils.dp2px(7f) : eleX;

        setTranslationX(offsetX);
        setTranslationY(offsetY);
    }


    /**
     * 设置气泡文字信息
     * @param mainMessage 主文案
     * @param secondarySubMessage 次级文案
     * @param tipMessage 高亮部分文案
     */
    public void render(@NonNull String mainMessage, String secondarySubMessage, String tipMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39775")) {
            ipChange.ipc$dispatch("39775", new Object[]{this, mainMessage, secondarySubMessage, tipMessage});
            return;
        }
        // Passes color_6 as the colour for the secondary text.
        render(mainMessage, secondarySubMessage, tipMessage, ResourceUtils.getColor(R.color.color_6));
    }

    public void render(@NonNull String mainMessage, String secondarySubMessage, String tipMessage, int tipColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39776")) {
            ipChange.ipc$dispatch("39776", new Object[]{this, mainMessage, secondarySubMessage, tipMessage, Integer.valueOf(tipColor)});
            return;
        }

        String allTips;
        SpannableString spannableString;
        // The newline puts the secondary line under the main line; without a secondary message
        // only the main text is used.
        allTips = StringUtils2.isEmpty(secondarySubMessage) ? mainMessage : mainMessage + "\n" + secondarySubMessage;
        // indexOf returns the first match, which can fall inside mainMessage; -1 marks an empty or
        // absent tip.
        int tipIndex = StringUtils2.isEmpty(tipMessage) ? -1 : allTips.indexOf(tipMessage);
        // The styled two-line form is used only when a secondary message exists and the tip was
        // found; otherwise the else branch shows mainMessage alone, dropping the secondary line.
        if (!StringUtils2.isEmpty(secondarySubMessage) && tipIndex >= 0 && tipIndex < allTips.length()) {
            spannableString = new SpannableString(allTips);
            msgTipSizeSpan = new AbsoluteSizeSpan(ScreenUtils.sp2px(12f));
            highLightTipColorSpan = new ForegroundColorSpan(ColorUtils.parseColor("#0085FF"));
            msgTipsColorSpan = new ForegroundColorSpan(tipColor);
            highLightBoldSpan = new StyleSpan(Typeface.BOLD);
            mirrorStandardTypeface = new TypefaceSpan(standardTypeface.getFamily());
            spannableString.setSpan(boldStyleSpan, 0, mainMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // From the end of mainMessage on, including the newline, the text takes tipColor and
            // 12 sp. Example: main "Arriving" (8 chars) and secondary "about 5 min" give a 20-char
            // text, so bold covers 0-8 and colour and size cover 8-20.
            spannableString.setSpan(msgTipsColorSpan, mainMessage.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(msgTipSizeSpan, mainMessage.length(), allTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A tip found at index 0 sits at the very start of mainMessage and gets no highlight.
            // In the example, "5 min" is at 15, so sans-serif covers 0-15, the mirror covers 20-20
            // and the blue bold highlight covers 15-20.
            if (tipIndex > 0 && tipIndex < allTips.length()) {
                spannableString.setSpan(standardTypeface, 0, tipIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(mirrorStandardTypeface, tipMessage.length() + tipIndex, allTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(highLightTipColorSpan, tipIndex, tipMessage.length() + tipIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(highLightBoldSpan, tipIndex, tipMessage.length() + tipIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            messageText.setText(spannableString);
        } else {
            // Single-line form: mainMessage in bold sans-serif.
            spannableString = new SpannableString(mainMessage);
            spannableString.setSpan(boldStyleSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(standardTypeface, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageText.setText(spannableString);
        }
    }

    /**
     * 设置富文本
     * @param mainMessage 主文案
     * @param descriptions 高亮部分数据集合
     */
    public void renderRichText(@NonNull String mainMessage, List<OrderDescription> descriptions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39834")) {
            ipChange.ipc$dispatch("39834", new Object[]{this, mainMessage, descriptions});
            return;
        }

        List<OrderDescription> texts = new ArrayList<>();
        OrderDescription orderDescription = new OrderDescription();
        // The main line is always bold, and gets a trailing newline only when descriptions follow
        // it.
        orderDescription.setText(mainMessage + (CollectionUtils.isNotEmpty(descriptions) ? "\n" : ""));
        orderDescription.setBold(true);
        texts.add(orderDescription);
        // descriptions must not be null here: isNotEmpty above tolerates null, but addAll would
        // throw.
        texts.addAll(descriptions);

        messageText.setText(OrderTextUtils.buildText(texts));
    }


    public void renderTips(@NonNull String mainMessage, List<OrderDescription> descriptions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39857")) {
            ipChange.ipc$dispatch("39857", new Object[]{this, mainMessage, descriptions});
            return;
        }

        // With no descriptions, the bubble shows only the bold main line, like the single-line
        // branch of render.
        if (CollectionUtils.isEmpty(descriptions)) {
            SpannableString spannableString = new SpannableString(mainMessage);
            spannableString.setSpan(boldStyleSpan, 0, mainMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(standardTypeface, 0, mainMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageText.setText(spannableString);
        } else {
            // mainMessage plus a newline is passed to OrderTextUtils as a prefix, and the bold and
            // sans-serif spans cover the first mainMessage.length() characters, so this relies on
            // the built text starting with that prefix.
            SpannableString spannableString = OrderTextUtils.buildText(descriptions, mainMessage + "\n", null);
            spannableString.setSpan(boldStyleSpan, 0, mainMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(standardTypeface, 0, mainMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageText.setText(spannableString);
        }
    }

    /**
     * notice 渲染
     * @param notice
     */
    public void renderNotice(OrderNotice notice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39809")) {
            ipChange.ipc$dispatch("39809", new Object[]{this, notice});
            return;
        }

        // A null notice or an empty text hides the label; a later call with text makes it visible
        // again at the end.
        if (notice == null || !StringUtils2.isNotEmpty(notice.getText())) {
            noticeView.setVisibility(View.GONE);
            return;
        }

        noticeView.setText(notice.getText());
        // parseColor gets a fallback colour, used for the text colour and, below, the background
        // of the 2 dp rounded label.
        noticeView.setTextColor(ColorUtils.parseColor(notice.getTextColor(), ResourceUtils.getColor(R.color.od_map_marker_info_window_layout__notice_color)));

        Drawable backgroundDrawable = ColorDrawableUtil.createRoundDrawable(ScreenUtils.dp2px(2f), ColorUtils.parseColor(notice.getBackground(), ResourceUtils.getColor(R.color.od_map_marker_info_window_layout__notice_background_color)));
        // If no drawable is created, the previous background is kept.
        if (backgroundDrawable != null) {
            noticeView.setBackground(backgroundDrawable);
        }
        // The size is read in sp and defaults to 12: "14" gives 14 sp, while a value like "large"
        // fails to parse, is logged and leaves 12.
        float textSize = 12f;
        if (StringUtils2.isNotEmpty(notice.getTextSize())) {
            try {
                textSize = Float.valueOf(notice.getTextSize());
            } catch (NumberFormatException e) {
                TLog.logw("order", "MarkerView", "renderNotice " + notice.getTextSize() + " NumberFormatException ");
            }
        }
        noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        noticeView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置Logo信息，并根据Marker类型显示不同Logo
     * @param logo 头像URL
     */
    public void render(String logo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39782")) {
            ipChange.ipc$dispatch("39782", new Object[]{this, logo});
            return;
        }

        // Skips empty URLs and the URL already shown, so repeated calls do not reload the icon;
        // configMarkerWithType clears logoUrl so that a type change forces a reload.
        if (StringUtils2.isEmpty(logo) || logo.equals(logoUrl)) {
            return;
        }

        logoUrl = logo;

        // Rider icons show the image as is, while the other types paste the loaded bitmap onto the
        // background already set by configMarkerWithType.
        if (markerType == TYPE_RIDER_MARKER) {
            markerIconView.setImageUrl(logo);
        } else {
            ImageLoader.load(logo)
                    .callback(new ImageLoadCallback() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(74967308);
                        }

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39711")) {
                                ipChange.ipc$dispatch("39711", new Object[]{this, drawable});
                                return;
                            }

                            final Bitmap bitmap = drawable.getBitmap();
                            // markerType is read when the load finishes, not when it starts, so a
                            // type change in between decides how the bitmap is pasted.
                            markerIconView.pasteBitmapToLogo(bitmap, markerType);
                        }

                    })
                    .fetch();

        }

    }

    public void setNavigationButton(boolean visible, LatLng start, LatLng dest, String orderId, String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39886")) {
            ipChange.ipc$dispatch("39886", new Object[]{this, Boolean.valueOf(visible), start, dest, orderId, shopId});
            return;
        }

        // Both points are needed to build the route, so a missing one hides the button and its
        // divider just as visible == false does.
        if (!visible || start == null || dest == null) {
            divider.setVisibility(GONE);
            navigationButton.setVisibility(GONE);
            return;
        }

        divider.setVisibility(VISIBLE);
        navigationButton.setVisibility(VISIBLE);
        // Enlarges the tap area around the small button by 60 dp.
        ViewUtils2.expandTouchArea(navigationButton, ScreenUtils.dp2px(60f));

        // Each call replaces the listener, so a click always uses the start, dest and ids of the
        // latest call.
        navigationButton.setOnClickListener(new OnViewClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(74967309);
            }

            @Override
            public void onViewClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39968")) {
                    ipChange.ipc$dispatch("39968", new Object[]{this, view});
                    return;
                }

                // Coordinates go out as "longitude,latitude", longitude first; for example start
                // (lat 31.2, lng 121.5) becomes "121.5,31.2".
                UrlRouter.from(getContext(), "eleme://third_party_maps").putParam("start", String.format("%s,%s", start.longitude, start.latitude)).
                        putParam("dest", String.format("%s,%s", dest.longitude, dest.latitude)).
                        putParam("order_id", orderId).
                        putParam("shop_id", shopId).putParam("come_from", 2).
                        open();
            }
        });

    }

    public void renderConfirm(final String orderId, String text, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39798")) {
            ipChange.ipc$dispatch("39798", new Object[]{this, orderId, text, url});
            return;
        }

        // An empty or null text hides the confirm entry and its text together.
        if (!StringUtils2.isNotEmpty(text)) {
            riderConfirmView.setVisibility(GONE);
            riderConfirmText.setVisibility(GONE);

        } else {

            riderConfirmView.setVisibility(VISIBLE);
            riderConfirmText.setVisibility(VISIBLE);
            riderConfirmText.setText(text);
            riderConfirmView.setOnClickListener(new OnViewClickListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(74967310);
                }

                @Override
                public void onViewClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39621")) {
                        ipChange.ipc$dispatch("39621", new Object[]{this, view});
                        return;
                    }

                    // Navigation happens only when a URL was given, but the click is tracked in
                    // either case, with the order id as its only property.
                    if (StringUtils2.isNotEmpty(url)) {
                        UrlRouter.from(getContext(), url).open();
                    }
                    Map<String, String> properties = new HashMap<>(1);
                    properties.put("orderid", orderId);
                    UTTrackerUtil.trackClick("Button-complainrider", properties, new UTTrackerUtil.SpmProvider() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-970857957);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        // Supplies the c and d parts of the click's spm, returning fixed values
                        // for this button.
                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39603")) {
                                return (String) ipChange.ipc$dispatch("39603", new Object[]{this});
                            }
                            return "Button-complainrider";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39610")) {
                                return (String) ipChange.ipc$dispatch("39610", new Object[]{this});
                            }
                            return "1";
                        }
                    });

                }
            });
        }

    }


    /*--------------------------------------------骑手Marker逻辑-----------------------------------------------------*/

    private int[] drawableArr;
    /**
     * Created once by the first animateLogo call and reused, so removeCallbacks can cancel a
     * pending step by identity.
     */
    private Runnable animation;

    /**
     * The frame shown next, kept in [0, 35] by the modulo wraps in animateLogo and in the
     * runnable.
     */
    private int displayFrame;
    /**
     * The 36 bundled rider frames, indexed by frame number 0-35; configDefaultDrawableArr points
     * drawableArr at this array.
     */
    private int[] shadowArr = new int[]{
            R.drawable.od_tshirts_00,
            R.drawable.od_tshirts_01,
            R.drawable.od_tshirts_02,
            R.drawable.od_tshirts_03,
            R.drawable.od_tshirts_04,
            R.drawable.od_tshirts_05,
            R.drawable.od_tshirts_06,
            R.drawable.od_tshirts_07,
            R.drawable.od_tshirts_08,
            R.drawable.od_tshirts_09,
            R.drawable.od_tshirts_10,
            R.drawable.od_tshirts_11,
            R.drawable.od_tshirts_12,
            R.drawable.od_tshirts_13,
            R.drawable.od_tshirts_14,
            R.drawable.od_tshirts_15,
            R.drawable.od_tshirts_16,
            R.drawable.od_tshirts_17,
            R.drawable.od_tshirts_18,
            R.drawable.od_tshirts_19,
            R.drawable.od_tshirts_20,
            R.drawable.od_tshirts_21,
            R.drawable.od_tshirts_22,
            R.drawable.od_tshirts_23,
            R.drawable.od_tshirts_24,
            R.drawable.od_tshirts_25,
            R.drawable.od_tshirts_26,
            R.drawable.od_tshirts_27,
            R.drawable.od_tshirts_28,
            R.drawable.od_tshirts_29,
            R.drawable.od_tshirts_30,
            R.drawable.od_tshirts_31,
            R.drawable.od_tshirts_32,
            R.drawable.od_tshirts_33,
            R.drawable.od_tshirts_34,
            R.drawable.od_tshirts_35,
    };

    /**
     * Absolute file paths from the online folder; index i is used for frame i, so the order in
     * which listFiles returned them is the frame order.
     */
    private List<String> riderMarkerPathList = new ArrayList<>();
    /**
     * Drawables decoded from riderMarkerPathList, keyed by path and filled lazily by jumpToFrame.
     */
    private Map<String, Drawable> riderMarkerCache = new HashMap<>();

    @Inject
    protected AccountService userService;

    /**
     * True means the frame index increases on each step, false means it decreases.
     */
    private boolean counterClockWise = false;

    private View.OnClickListener markerClickListener;

    /**
     * Returns true when stepping upward is the shorter way from destFrame to rideBearing. From 30:
     * target 34 is 4 ahead, true; target 2 is 28 behind, so going up through 35 and 0 takes only 8
     * steps, true; target 20 is 10 behind, false.
     */
    private boolean determineDirection(int rideBearing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39746")) {
            return ((Boolean) ipChange.ipc$dispatch("39746", new Object[]{this, Integer.valueOf(rideBearing)})).booleanValue();
        }

        if (rideBearing > destFrame) {
            return rideBearing - destFrame <= 18;
        }

        // Equal frames fall through here and give false, and a gap of exactly 18 goes up when the
        // target is ahead and down when it is behind.
        return destFrame - rideBearing > 18;
    }


    /**
     * rideBearing is used directly as a frame index in [0, 35], and each step takes 200 ms, so an
     * 18-frame turn takes about 3.6 s.
     */
    public void animateLogo(int rideBearing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39726")) {
            ipChange.ipc$dispatch("39726", new Object[]{this, Integer.valueOf(rideBearing)});
            return;
        }
        // Pick the shorter rotation direction towards the new frame
        counterClockWise = determineDirection(rideBearing);

        // The new animation starts from the previous target rather than from the frame a running
        // animation reached; that animation's pending step is removed below.
        displayFrame = destFrame;
        destFrame = rideBearing;

        if (animation == null) {
            animation = new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(74967311);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39977")) {
                        ipChange.ipc$dispatch("39977", new Object[]{this});
                        return;
                    }
                    // Shows the current frame first, so the target frame itself is drawn before
                    // the runnable stops.
                    int duration = jumpToFrame(displayFrame);
                    // Stop rescheduling once the destination frame is shown
                    if (displayFrame == destFrame) {
                        return;
                    }
                    if (counterClockWise) {
                        displayFrame++;
                    } else {
                        displayFrame--;
                    }
                    // Use parentheses to make sure result is [0, 36)
                    displayFrame = (displayFrame + 36) % 36;
                    ImHandlerHolder.handler.postDelayed(animation, duration);
                }

            };
        } else {
            // Cancels the step still queued from the previous target so two chains never run at
            // once.
            ImHandlerHolder.handler.removeCallbacks(animation);
        }

        // One step is taken before the first post, so the first frame drawn is already next to the
        // old target: from 35 going up it is (36 + 36) % 36 = 0.
        if (counterClockWise) {
            displayFrame++;
        } else {
            displayFrame--;
        }
        displayFrame = (displayFrame + 36) % 36;
        ImHandlerHolder.handler.post(animation);
    }

    private int jumpToFrame(int frame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39758")) {
            return ((Integer) ipChange.ipc$dispatch("39758", new Object[]{this, Integer.valueOf(frame)})).intValue();
        }

        Log.d(TAG, "jump to frame : " + String.valueOf(frame));
        try {
            // The online frames are used only when exactly 36 paths are loaded; otherwise the
            // bundled frames in drawableArr are used.
            if (isRiderMarkerPathListValid()) {
                Log.d(TAG, "use online rider marker");
                String path = riderMarkerPathList.get(frame);
                Drawable d = riderMarkerCache.get(path);
                if (d == null) {
                    // Decodes the file on first use and caches it, so each online frame is read
                    // from disk once until the cache is cleared.
                    d = Drawable.createFromPath(path);
                    riderMarkerCache.put(path, d);
                }
                markerIconView.setImageDrawable(d);
            } else {
                Log.d(TAG, "user default rider marker");
                markerIconView.setImageDrawable(ResourceUtils.getDrawable(drawableArr[frame]));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The fixed per-frame delay in milliseconds that the runnable uses for postDelayed.
        return 200;
    }

    public void setInfoWindowVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39883")) {
            ipChange.ipc$dispatch("39883", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        // Hides or shows only the bubble; calWidth returns just the icon width while the bubble is
        // GONE.
        messageView.setVisibility(visibility);
    }


    public void configMarkerWithType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39739")) {
            ipChange.ipc$dispatch("39739", new Object[]{this, Integer.valueOf(type)});
            return;
        }

        // Repeating the current type does nothing, so the icon is not rebuilt and logoUrl is kept.
        if (markerType == type) {
            return;
        }

        markerType = type;

        // Other markers only record the type and keep whatever the icon shows.
        if (markerType == TYPE_OTHER_MARKER) {
            return;
        }

        // Clearing logoUrl lets the next render(logo) load the logo for the new type even if the
        // URL is unchanged.
        logoUrl = null;
        markerIconView.setVisibility(View.VISIBLE);

        if (markerType == TYPE_USER_MARKER) {
            markerIconView.setImageResource(R.drawable.od_user_marker_logo_bg);
            // The user marker pastes an avatar built from the account's user onto its background
            // and returns before any size change, keeping the layout's icon size.
            markerIconView.pasteBitmapToLogo(AvatarBitmapUtils.createAvatarBitmap(userService.getUser()), markerType);
            return;
        }

        LayoutParams params = (LayoutParams) markerIconView.getLayoutParams();
        if (markerType == TYPE_RIDER_MARKER) {
            // Shifts the bubble 6 dp down for rider markers; this offset is set only here.
            messageView.setTranslationY(ScreenUtils.dp2px(6f));
            // Loads the bundled frames and shows frame 0 until animateLogo or the online frames
            // replace it.
            initDrawableArr();
            params.width = params.height = ScreenUtils.dp2px(DIMEN_RIDER_SIZE);
        } else if (markerType == TYPE_SHOP_MARKER) {
            params.height = ScreenUtils.dp2px(DIMEN_SHOP_SIZE_HEIGHT);
            params.width = ScreenUtils.dp2px(DIMEN_SHOP_SIZE_WIDTH);
            markerIconView.setImageResource(R.drawable.od_shop_marker_logo_bg);
            markerIconView.pasteBitmapToLogo(R.drawable.od_shop_logo_eleme, markerType);
        } else if (markerType == TYPE_SHOP_RIDER_IN_MARKER) {
            params.width = ScreenUtils.dp2px(DIMEN_RIDER_IN_SHOP_WIDTH);
            params.height = ScreenUtils.dp2px(DIMEN_RIDER_IN_SHOP_HEIGHT);
            markerIconView.setImageResource(R.drawable.od_shop_marker_in_shop_logo);
            markerIconView.pasteBitmapToLogo(R.drawable.od_shop_logo_eleme, markerType);
        }

        // Applies the new width and height to the icon view.
        markerIconView.setLayoutParams(params);
    }

    public void renderSkin(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39845")) {
            ipChange.ipc$dispatch("39845", new Object[]{this, url});
            return;
        }
        Log.d(TAG, "start render skin");
        // Loads the skin from a URL built by ImageUrlBuilder into the icon view, replacing what it
        // showed.
        markerIconView.setImageUrl(ImageUrlBuilder.build(url));
    }

    private void initDrawableArr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39753")) {
            ipChange.ipc$dispatch("39753", new Object[]{this});
            return;
        }

        configDefaultDrawableArr();
    }

    private void configDefaultDrawableArr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39736")) {
            ipChange.ipc$dispatch("39736", new Object[]{this});
            return;
        }
        // Resets the rider frames to the bundled set and shows frame 0; it is also the fallback
        // when loading online frames fails.
        drawableArr = shadowArr;
        markerIconView.setImageDrawable(ResourceUtils.getDrawable(drawableArr[0]));
    }

    public void renderOnlineRiderMarker(final String folder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39820")) {
            ipChange.ipc$dispatch("39820", new Object[]{this, folder});
            return;
        }
        Log.d(TAG, "Start render online rider marker");
        // Once 36 online paths are loaded, later calls return at once, even with a different
        // folder.
        if (isRiderMarkerPathListValid()) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<List<String>>() {

            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(74967313);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39630")) {
                    ipChange.ipc$dispatch("39630", new Object[]{this, subscriber});
                    return;
                }

                // Lists the folder on the io scheduler; without observeOn, the subscriber below
                // also runs on that thread.
                File directory = MarkerResourceManager.getInstance().getDirectory(folder);
                List<String> list = new ArrayList<>();
                if (directory != null && directory.exists() && directory.isDirectory()) {
                    // Keeps every non-null entry as an absolute path, with no filtering by file
                    // type.
                    for (File f : directory.listFiles()) {
                        if (f == null) {
                            continue;
                        }
                        String path = f.getAbsolutePath();
                        Log.d(TAG, "Get drawable from " + path);
                        list.add(path);
                    }
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }

        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<String>>() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(74967312);
                    }

                    @Override
                    public void onCompleted() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39685")) {
                            ipChange.ipc$dispatch("39685", new Object[]{this});
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39689")) {
                            ipChange.ipc$dispatch("39689", new Object[]{this, e});
                            return;
                        }

                        // Any error while listing falls back to the bundled frames and clears the
                        // cache kept by MarkerResourceManager.
                        Log.e(TAG, "Config online drawable failed, exception is " + e);
                        configDefaultDrawableArr();
                        MarkerResourceManager.getInstance().clearCache();
                    }

                    @Override
                    public void onNext(List<String> list) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39698")) {
                            ipChange.ipc$dispatch("39698", new Object[]{this, list});
                            return;
                        }

                        try {
                            // The old paths and decoded frames are dropped before the new list is
                            // checked, so a failed load also leaves the online list empty.
                            riderMarkerPathList.clear();
                            riderMarkerCache.clear();
                            riderMarkerPathList.addAll(list);

                            // An empty list makes get(0) throw; the catch below prints it, and the
                            // lists stay empty, so jumpToFrame keeps using the bundled frames.
                            String path0 = list.get(0);
                            Drawable d = Drawable.createFromPath(path0);
                            riderMarkerCache.put(path0, d);

                            // With 36 paths the first online frame is shown at once; any other
                            // count, say 35, logs the size and falls back to the bundled frames.
                            if (isRiderMarkerPathListValid()) {
                                markerIconView.setImageDrawable(d);
                            } else {
                                Log.e(TAG, String.format("Config online drawable failed because riderMarkerPathList is %s",
                                        riderMarkerPathList == null ? "null" : String.valueOf(riderMarkerPathList.size())));
                                configDefaultDrawableArr();
                                MarkerResourceManager.getInstance().clearCache();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * This check gates both which frame source jumpToFrame uses and whether
     * renderOnlineRiderMarker skips loading.
     */
    private boolean isRiderMarkerPathListValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39756")) {
            return ((Boolean) ipChange.ipc$dispatch("39756", new Object[]{this})).booleanValue();
        }

        // One path per frame, 36 frames in total
        return CollectionUtils.isNotEmpty(riderMarkerPathList) && riderMarkerPathList.size() == 36;
    }

    /**
     * 供外部设置监听事件
     * @param l 监听
     */
    protected void setInfoWindowClickListener(OnClickListener l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39874")) {
            ipChange.ipc$dispatch("39874", new Object[]{this, l});
            return;
        }
        // Stored in the field the bubble-text click handler reads at tap time; null disables the
        // forwarding.
        markerClickListener = l;
    }

    public int getDestFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39750")) {
            return ((Integer) ipChange.ipc$dispatch("39750", new Object[]{this})).intValue();
        }
        // The last frame passed to animateLogo, or 0 if it was never called.
        return destFrame;
    }

    /**
     * Marker宽度计算
     */
    public int calWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39730")) {
            return ((Integer) ipChange.ipc$dispatch("39730", new Object[]{this})).intValue();
        }

        // A hidden marker takes no width.
        if (getVisibility() == View.GONE) {
            return 0;
        }

        if (messageView.getVisibility() == View.GONE) {
            return markerIconView.getMeasuredWidth();
        }

        // measure(0, 0) passes UNSPECIFIED specs, so the bubble is measured at its natural size.
        // Example: a 180 px bubble and a 120 px icon give max(190, 120) = 190, and a rider-in-shop
        // marker at density 3 adds 21 to give 211.
        messageView.measure(0, 0);
        int width = Math.max(messageView.getMeasuredWidth() + 10, markerIconView.getMeasuredWidth());
        return markerType == TYPE_SHOP_RIDER_IN_MARKER ? width + ScreenUtils.dp2px(7f) : width;
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39765")) {
            ipChange.ipc$dispatch("39765", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Only the decoded drawables are released; the path list stays, so jumpToFrame decodes the
        // frames again on demand after the view is reattached.
        if (CollectionUtils.isNotEmpty(riderMarkerCache)) {
            riderMarkerCache.clear();
        }
    }

}
