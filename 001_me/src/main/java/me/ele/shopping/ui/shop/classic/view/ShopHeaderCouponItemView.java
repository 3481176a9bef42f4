/*
 * Renders one coupon chip in a shop header and opens a coupon dialog or pop layer when it is
 * tapped. update stores the shop, coupon lists and shelf data in fields, picks a CouponStyle from
 * the coupon's source (VipStyle, AlscStyle or NormalStyle), and then takes backgrounds, text
 * colors, the label, the title icon and the tap action from that style. The styles are inner
 * classes, so showCouponDialog reads the outer fields (shop, coupons, itemList, shopShelfResult,
 * mPopLayerUrl) as they are at tap time, not as they were when the style was built. Exposure is
 * tracked on every update and clicks on every tap, through both TrackUtils and UTTrackerUtil with
 * the same four-key parameter map. Each method first forwards to $ipChange when one is set and
 * then skips its own body.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.util.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.NumTextView;
import me.ele.elepoplayer.PopLayer;
import me.ele.elepoplayer.PopLayerBuilder;
import me.ele.service.account.AccountService;
import me.ele.service.config.ConfigService;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.Coupon.CouponSource;
import me.ele.shopping.biz.model.Coupon.CouponStatus;
import me.ele.shopping.biz.model.CouponInfo;
import me.ele.shopping.biz.model.Coupon2.ConditionType;
import me.ele.shopping.biz.model.DefaultTheme;
import me.ele.shopping.biz.model.ShopFeature;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.alsc.AlscCardCoupon;
import me.ele.shopping.ui.shop.widget.ShopCouponsDialog;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

/**
 * Every constructor ends in initView, so the bound child views and injected services exist before
 * update can be called.
 */
public class ShopHeaderCouponItemView extends LinearLayout {
    /**
     * When non-null, each method of this class passes its arguments to this object's ipc$dispatch
     * and returns that result instead of running the local body; the inner and anonymous classes
     * hold their own field with the same role.
     */
    public static transient volatile IpChange $ipChange;

    @BindView(2131493904)
    public TextView vCouponDiscount;

    @BindView(2131496834)
    public TextView vSimpleGong;

    @BindView(2131496835)
    public LinearLayout vSimpleLayout;

    /**
     * Shows the coupon value with its decimal parts resized by getSpannableValue.
     */
    @BindView(2131496836)
    public NumTextView vSimplePrice;

    @BindView(2131496837)
    public TextView vSimpleRMB;

    @BindView(2131496838)
    public TextView vSimpleTitle;

    /**
     * Shows the style's available or unavailable label, picked by coupon status in update.
     */
    @BindView(2131497100)
    public TextView vTaken;

    /**
     * Its background switches between the style's two taken backgrounds together with the vTaken
     * label.
     */
    @BindView(2131497101)
    public View vTakenLayout;

    /**
     * Supplied by ViewInjector.inject in initView; the tracking maps and VipStyle read its login
     * and super VIP state.
     */
    @Inject
    public AccountService mUserService;

    /**
     * Used only by VipStyle.bindCoupon to fetch the shop's coupon list that may carry a pop layer
     * url.
     */
    @Inject
    public ShopBiz mShopBiz;
    /**
     * -1 marks "not measured yet"; the first update measures the view with unspecified specs and
     * stores its width here, and later updates leave it as it is.
     */
    private int mCouponOriginWidth = -1;
    /**
     * Filled asynchronously by VipStyle.bindCoupon; when non-empty, a VIP tap shows this pop layer
     * instead of ShopCouponsDialog.
     */
    private String mPopLayerUrl;
    /**
     * Copied from shop in update before any style is built, because trackEvent,
     * trackExposureUbtAndUt and the NormalStyle constructor read it; a null shop leaves the
     * previous id in place.
     */
    private String mShopId;
    /**
     * These four fields are kept so the style's showCouponDialog can hand the latest shop, lists
     * and shelf result to ShopCouponsDialog at tap time.
     */
    private Shop2 shop;
    private List<Coupon> coupons;
    private List<AlscCardCoupon.ItemVO> itemList;
    private AlscCardCoupon.ShopShelfResult shopShelfResult;

    static {
        // Registers the class with ReportUtil when it is first loaded.
        ReportUtil.addClassCallTime(-1650463951);
    }

    /**
     * The shorter constructors delegate down to the three-argument one, so initView runs once
     * whichever constructor is used.
     */
    public ShopHeaderCouponItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShopHeaderCouponItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderCouponItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Inflation must come first because injectViews looks the @BindView ids up among the
        // inflated children; inject then supplies the @Inject services.
        inflate(getContext(), 2131494611, this);
        ViewInjector.injectViews(this);
        ViewInjector.inject(this);
    }

    /**
     * Binds one coupon: coupon must be non-null, since its getType drives every choice below.
     * position only matters from 3 upward, for NORMAL and VIP coupons; index is zero-based and is
     * reported as index + 1. The style chosen here is used for this bind and captured by a new
     * click listener, which replaces the one from any earlier update.
     */
    public void update(final Coupon coupon, Shop2 shop, @Nullable List<AlscCardCoupon.ItemVO> itemList, @NonNull List<Coupon> coupons, @Nullable AlscCardCoupon.ShopShelfResult shopShelfResult, int position, final int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("update.(Lme/ele/shopping/biz/model/da;Lme/ele/shopping/biz/model/cy;Ljava/util/List;Ljava/util/List;Lme/ele/shopping/biz/model/alsc/AlscCardCoupon$ShopShelfResult;II)V", new Object[]{this, coupon, shop, itemList, coupons, shopShelfResult, new Integer(position), new Integer(index)});
            return;
        }
        CouponStyle style;

        // Fields are assigned before the switch, since NormalStyle's constructor and trackEvent
        // both read mShopId.
        this.shop = shop;
        if (shop != null) {
            this.mShopId = shop.getId();
        }
        this.coupons = coupons;
        this.itemList = itemList;
        this.shopShelfResult = shopShelfResult;
        // VIP and the default branch log a show event before their style is built; ALSC logs none
        // here. Any source other than VIP and ALSC, NORMAL included, gets NormalStyle.
        switch (coupon.getType()) {
            case VIP:
                trackEvent(102051);
                style = new VipStyle();
                break;
            case ALSC:
                style = new AlscStyle();

                break;
            default:
                trackEvent(2638);
                style = new NormalStyle();
                break;
        }

        // Runs for every source, after the per-style event above.
        trackExposureUbtAndUt(coupon, index);
        final boolean isAlsc = style instanceof AlscStyle;
        // Only VipStyle does work in bindCoupon, where it may start the pop layer request; for
        // ALSC the call is skipped entirely.
        if (!isAlsc) {
            style.bindCoupon(coupon);
        }
        // Final copies captured by the listener, so a tap uses the style and source of this
        // update.
        final CouponSource source = coupon.getType();
        final CouponStyle clickStyle = style;
        SingleClickListener listener = new SingleClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange && ipChange != null) {
                    ipChange.ipc$dispatch("onSingleClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                // The dialog or pop layer opens first, then the click is recorded. type is 0 for a
                // logged-in user, otherwise 2 when isSuperVip is true and 1 when not; the first
                // chip, with index 0, sends "1".
                clickStyle.showCouponDialog();
                Map<String, String> map = new HashMap<>(4);
                map.put("index", String.valueOf(index + 1));
                map.put("type", String.valueOf(!mUserService.isLogin() ? (mUserService.isSuperVip() ? 2 : 1) : 0));
                map.put("coupon_type", String.valueOf(getTrackCouponType(coupon)));
                map.put("restaurant_id", mShopId);
                int eventCode;
                // The click code is picked by source, with NORMAL and any other source taking the
                // default code.
                switch (source) {
                    case VIP:
                        eventCode = 104505;
                        break;
                    case ALSC:
                        eventCode = 108772;
                        break;
                    default:
                        eventCode = 106710;
                        break;
                }
                TrackUtils.track(v, eventCode, map);

                // Reports spmc "shopCoupon" and spmd from getSpmd, so an ALSC tap sends spmd "3".
                UTTrackerUtil.trackClick(v, "Button-Click_ShopGetCoupon", map, new UTTrackerUtil.SpmProvider() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange && ipChange != null) {
                            return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                        }
                        return "shopCoupon";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange && ipChange != null) {
                            return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                        }
                        return String.valueOf(ShopHeaderCouponItemView.this.getSpmd(coupon));
                    }
                });
            }
        };
        setOnClickListener(listener);

        // ALSC hides the currency label; every other source shows it again, which matters when the
        // view is bound more than once.
        if (isAlsc) {
            vSimpleRMB.setVisibility(GONE);
        } else {
            vSimpleRMB.setVisibility(VISIBLE);
        }
        // Branches are tested in order: NORMAL at position 3 or later, then ALSC at any position,
        // then VIP at position 3 or later, else the default layout. A VIP coupon at position 1
        // therefore falls to the last branch and shows title, price and, when highlighted,
        // vSimpleGong.
        if (source == CouponSource.NORMAL && position >= 3) {
            vSimpleGong.setVisibility(GONE);
            vSimpleTitle.setVisibility(GONE);
        } else if (source.equals(CouponSource.ALSC)) {
            // ALSC shows its value in vCouponDiscount instead of vSimplePrice; an empty value
            // leaves whatever text vCouponDiscount already had.
            vCouponDiscount.setVisibility(View.VISIBLE);
            String discount = coupon.getValue();
            if (!TextUtils.isEmpty(discount)) {
                CharSequence spannableValue = getSpannableValue(discount, DensityUtils.sp(12F));
                vCouponDiscount.setText(spannableValue);
            }
            vSimpleRMB.setVisibility(View.GONE);
            vSimpleGong.setVisibility(View.GONE);
            vSimplePrice.setVisibility(GONE);
            // Margins are changed in place on the existing LayoutParams, and only when they are
            // margin params; other params types are left alone.
            ViewGroup.LayoutParams tieLayoutParams = vSimpleTitle.getLayoutParams();
            if (tieLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tieLayoutParams).leftMargin = DensityUtils.dp(2F);
            }
            ViewGroup.LayoutParams layoutParams = vCouponDiscount.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dp(4F);
            }
        } else if (source == CouponSource.VIP && position >= 3) {
            // For VIP from position 3, the title sits 2dp from its start, the price loses its left
            // margin and vSimpleGong is hidden.
            ViewGroup.LayoutParams layoutParams = vSimpleTitle.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dp(2F);
            }
            ViewGroup.LayoutParams priceLayoutParams = vSimplePrice.getLayoutParams();
            if (priceLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) priceLayoutParams).leftMargin = 0;
            }
            vSimpleGong.setVisibility(GONE);
            vSimpleTitle.setVisibility(VISIBLE);
        } else {
            vSimpleGong.setVisibility(coupon.isHighlight() ? VISIBLE : GONE);
            vSimpleTitle.setVisibility(VISIBLE);
            vSimplePrice.setVisibility(VISIBLE);
        }
        // Runs for every source, so vSimplePrice gets text even when the ALSC branch has hidden
        // it. The icon comes from the style, and the 0 returned by AlscStyle and NormalStyle means
        // no left drawable.
        CharSequence value = getSpannableValue(coupon.getValue(), DensityUtils.sp(12F));
        vSimplePrice.setText(value);
        vSimpleTitle.setText(coupon.getTitle());
        vSimpleTitle.setCompoundDrawablesWithIntrinsicBounds(style.getDrawableRes(), 0, 0, 0);

        // Only AVAILABLE counts as available; any other status takes the unavailable color, label
        // and backgrounds. The same color goes to all five texts.
        boolean available = coupon.getStatus() == CouponStatus.AVAILABLE;
        int color = available
                ? style.getAvailableTextColor()
                : style.getUnavailableTextColor();
        vTaken.setTextColor(color);
        vSimplePrice.setTextColor(color);
        vSimpleRMB.setTextColor(color);
        vSimpleGong.setTextColor(color);
        vSimpleTitle.setTextColor(color);

        vTaken.setText(available
                ? style.getAvailableText()
                : style.getUnavailableText());
        vSimpleLayout.setBackgroundResource(available
                ? style.getAvailableBgRes()
                : style.getUnavailableBgRes());
        vTakenLayout.setBackgroundResource(available
                ? style.getAvailableTakenBgRes()
                : style.getUnavailableTakenBgRes());
        // measure(0, 0) passes an unspecified spec of size 0 on both axes, so the width stored is
        // the size the view asks for on its first bind only.
        if (mCouponOriginWidth < 0) {
            measure(0, 0);
            mCouponOriginWidth = this.getMeasuredWidth();
        }
    }

    // Shows the part from the first "." up to "~" (and the tail after the last ".") in the given text size.
    public CharSequence getSpannableValue(String value, int size) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return (CharSequence) ipChange.ipc$dispatch("getSpannableValue.(Ljava/lang/String;I)Ljava/lang/CharSequence;", new Object[]{this, value, new Integer(size)});
        }

        // For "5.5~10.5", end is 3 (the "~") and start is 1, so ".5" is resized; lastStart is 6,
        // not equal to start, so ".5" at 6..8 is resized too. "3.5" has no "~", so end is 3 and
        // start equals lastStart, giving one span. "12" has no dot and comes back as the plain
        // string.
        try {
            int end = value.contains("~") ? value.indexOf("~") : value.length();
            if (value.contains(".")) {
                int start = value.indexOf(".");
                SpannableString spannableString = new SpannableString(value);
                // AbsoluteSizeSpan(int) takes pixels, which is why callers pass
                // DensityUtils.sp(12F) rather than 12.
                spannableString.setSpan(new AbsoluteSizeSpan(size), start, end,
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                int lastStart = value.lastIndexOf(".");
                if (lastStart != start) {
                    spannableString.setSpan(new AbsoluteSizeSpan(size), lastStart, value.length(),
                            SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                }
                return spannableString;
            }
        } catch (Exception ignored) {
        }
        // A null value throws on contains and lands here, so null is returned. A "~" before the
        // first dot, as in "1~2.5" (end 1, start 3), makes setSpan throw and also returns the
        // unstyled string.
        return value;
    }

    /**
     * Maps the source to the coupon_type tracking value: VIP 0, ALSC 2, any other source 1.
     */
    private int getTrackCouponType(@NonNull Coupon coupon) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getTrackCouponType.(Lme/ele/shopping/biz/model/da;)I", new Object[]{this, coupon})).intValue();
        }
        switch (coupon.getType()) {
            case VIP:
                return 0;
            case ALSC:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Gives the spmd segment used by both exposure and click: VIP 2, ALSC 3, any other source 1.
     * Its numbers differ from getTrackCouponType, so the two mappings are not interchangeable.
     */
    private int getSpmd(@NonNull Coupon coupon) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getSpmd.(Lme/ele/shopping/biz/model/da;)I", new Object[]{this, coupon})).intValue();
        }
        switch (coupon.getType()) {
            case VIP:
                return 2;
            case ALSC:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Sends one exposure through TrackUtils under a fixed code and one through
     * UTTrackerUtil.trackExpo. Both use the same four keys as the click map, so type, index,
     * coupon_type and restaurant_id match across the two paths.
     */
    private void trackExposureUbtAndUt(@NonNull final Coupon coupon, final int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("trackExposureUbtAndUt.(Lme/ele/shopping/biz/model/da;I)V", new Object[]{this, coupon, new Integer(index)});
            return;
        }

        Map<String, String> map = new HashMap<>(4);
        map.put("type", String.valueOf(!mUserService.isLogin() ? (mUserService.isSuperVip() ? 2 : 1) : 0));
        map.put("index", String.valueOf(index + 1));
        map.put("coupon_type", String.valueOf(getTrackCouponType(coupon)));
        map.put("restaurant_id", mShopId);
        TrackUtils.track(this, 108665, map);

        UTTrackerUtil.trackExpo("exposure-coupon", map, new UTTrackerUtil.SpmProvider() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String getSpmc() {

                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange && ipChange != null) {
                    return (String) ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                }
                return "shopCoupon";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange && ipChange != null) {
                    return (String) ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                }

                return String.valueOf(ShopHeaderCouponItemView.this.getSpmd(coupon));
            }
        });
    }

    /**
     * Adds the login and super VIP type only for the code used by the VIP branch of update; other
     * codes send just restaurant_id, which is null if no shop has been bound yet.
     */
    private void trackEvent(int eventCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange && ipChange != null) {
            ipChange.ipc$dispatch("trackEvent.(I)V", new Object[]{this, new Integer(eventCode)});
            return;
        }
        Map<String, Object> map = new HashMap<>(2);
        if (eventCode == 102051) {
            map.put("type", (!mUserService.isLogin() ? (mUserService.isSuperVip() ? 2 : 1) : 0));
        }
        map.put("restaurant_id", mShopId);
        TrackUtils.track(this, eventCode, map);
    }

    /**
     * Fixed backgrounds, color and labels, with no theme lookup; its tap prefers the pop layer
     * once bindCoupon's request has filled mPopLayerUrl.
     */
    public class VipStyle implements CouponStyle {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1468623862);
            ReportUtil.addClassCallTime(1863572923);
        }

        public VipStyle() {
        }

        @Override
        public int getAvailableBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
            }
            return 2131233980;
        }

        @Override
        public int getUnavailableBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("b.()I", new Object[]{this})).intValue();
            }
            return 2131233986;
        }

        @Override
        public int getAvailableTakenBgRes() {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("c.()I", new Object[]{this})).intValue();
            }
            return 2131233981;
        }

        @Override
        public int getUnavailableTakenBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("d.()I", new Object[]{this})).intValue();
            }
            return 2131233987;
        }

        @Override
        public int getAvailableTextColor() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("e.()I", new Object[]{this})).intValue();
            }
            // Available and unavailable colors are equal, so for VIP only the label and
            // backgrounds tell the two states apart.
            return 0xff7d490f;
        }

        @Override
        public int getUnavailableTextColor() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("f.()I", new Object[]{this})).intValue();
            }
            return 0xff7d490f;
        }

        @Override
        public String getAvailableText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return (String) ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this});
            }
            return "领取";
        }

        @Override
        public String getUnavailableText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return (String) ipChange.ipc$dispatch("h.()Ljava/lang/String;", new Object[]{this});
            }
            return "已领";
        }

        @DrawableRes
        @Override
        public int getDrawableRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("i.()I", new Object[]{this})).intValue();
            }
            return 2131233748;
        }

        @Override
        public void showCouponDialog() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                ipChange.ipc$dispatch("j.()V", new Object[]{this});
                return;
            }

            // Until the request in bindCoupon has succeeded, or when it found no usable url, this
            // falls back to ShopCouponsDialog with 1 as the fourth argument, the same value
            // NormalStyle passes.
            if (StringUtils2.isNotEmpty(mPopLayerUrl)) {
                PopLayer.show(mPopLayerUrl, null);
            } else {
                DialogUtils.show(new ShopCouponsDialog(getContext(), shop.getId(), shop.getDecodeImageUrl(), 1, itemList, coupons, shopShelfResult));
            }
        }

        @Override
        public void bindCoupon(Coupon coupon) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/da;)V", new Object[]{this, coupon});
                return;
            }

            // Prepares the super VIP pop layer url shown instead of the coupon dialog.
            if (!mUserService.isSuperVip() && coupon.isPopEligible() && PopLayer.isEnabled()) {
                // Runs only for users who are not super VIP, when the coupon allows a pop and
                // PopLayer is enabled. The callback is bound to the activity that hosts this view,
                // and its result arrives later, so a tap before it lands still opens the dialog.
                mShopBiz.getCoupons(mShopId, new BizCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(Object o) {
                        // The unchecked cast relies on getCoupons delivering a List<CouponInfo>.
                        onCouponsLoaded((List<CouponInfo>) o);
                    }

                    public void onCouponsLoaded(List<CouponInfo> couponList) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange && ipChange != null) {
                            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, couponList});
                            return;
                        }

                        // A null or empty list leaves mPopLayerUrl unchanged. The loop keeps the
                        // last coupon whose condition type is VIP, not the first.
                        if (CollectionUtils2.isNotEmpty(couponList)) {
                            CouponInfo superVipCoupon = null;
                            for (CouponInfo c : couponList) {
                                if (c.getConditionType() == ConditionType.VIP) {
                                    superVipCoupon = c;
                                }
                            }
                            if (superVipCoupon != null && !StringUtils2.isEmpty(superVipCoupon.getSuperVipPopLayerUrl(mShopId))) {
                                String popLayerUrl = superVipCoupon.getSuperVipPopLayerUrl(mShopId);
                                // downgrade_weex, read as "0" when empty, picks the builder path:
                                // "0" calls setUrl, any other value setWeexUrl. Both paths key the
                                // pop layer by the MD5 of the url, so the same url always yields
                                // the same key.
                                if ("0".equals(StringUtils2.defaultIfEmpty(BaseApplication.getInstance(ConfigService.class).getConfig("downgrade_weex"), "0"))) {
                                    mPopLayerUrl = new PopLayerBuilder()
                                            .setUrl(popLayerUrl)
                                            .setKey(MD5Util.md5(popLayerUrl))
                                            .setEnabled()
                                            .setScale(1.0f)
                                            .build();
                                } else {
                                    mPopLayerUrl = new PopLayerBuilder()
                                            .setWeexUrl(popLayerUrl)
                                            .setKey(MD5Util.md5(popLayerUrl))
                                            .setEnabled()
                                            .setScale(1.0f)
                                            .build();
                                }
                            }
                        }
                    }
                }.bind(ActivityUtils2.getActivity(ShopHeaderCouponItemView.this)));
            }
        }
    }

    /**
     * Uses one background for both states and the same color and label for both, so an ALSC chip
     * looks alike whatever its status. The title gets no icon, and a tap opens ShopCouponsDialog
     * with 2 as the fourth argument.
     */
    public class AlscStyle implements CouponStyle {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1716709742);
            ReportUtil.addClassCallTime(1863572923);
        }

        public AlscStyle() {
        }

        @Override
        public int getAvailableBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
            }
            return 2131233976;
        }

        @Override
        public int getUnavailableBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("b.()I", new Object[]{this})).intValue();
            }

            return 2131233976;
        }

        @Override
        public int getAvailableTakenBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("c.()I", new Object[]{this})).intValue();
            }
            return 2131233979;
        }

        @Override
        public int getUnavailableTakenBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("d.()I", new Object[]{this})).intValue();
            }

            return 2131233979;
        }

        @Override
        public int getAvailableTextColor() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("e.()I", new Object[]{this})).intValue();
            }
            return 0xfffaf6f5;
        }

        @Override
        public int getUnavailableTextColor() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("f.()I", new Object[]{this})).intValue();
            }
            return 0xfffaf6f5;
        }

        @Override
        public String getAvailableText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return (String) ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this});
            }
            return "购买";
        }

        @Override
        public String getUnavailableText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return (String) ipChange.ipc$dispatch("h.()Ljava/lang/String;", new Object[]{this});
            }
            return "购买";
        }

        @DrawableRes
        @Override
        public int getDrawableRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("i.()I", new Object[]{this})).intValue();
            }
            return 0;
        }

        @Override
        public void showCouponDialog() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                ipChange.ipc$dispatch("j.()V", new Object[]{this});
                return;
            }

            DialogUtils.show(new ShopCouponsDialog(getContext(), shop.getId(), shop.getDecodeImageUrl(), 2, itemList, coupons, shopShelfResult));
        }

        @Override
        public void bindCoupon(Coupon coupon) {
            // Has no local body; update never calls it for ALSC coupons.
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/da;)V", new Object[]{this, coupon});
            }
        }
    }

    /**
     * Backgrounds and the unavailable text color follow the shop theme: GREEN picks one set of
     * values, any other theme color the other.
     */
    public class NormalStyle implements CouponStyle {
        public static transient volatile IpChange $ipChange;

        private ShopFeature theme;

        static {
            ReportUtil.addClassCallTime(865552858);
            ReportUtil.addClassCallTime(1863572923);
        }

        public NormalStyle() {
            // Reads the theme from ShopCache for mShopId, which update has already set; with no
            // cached entry it uses DefaultTheme.
            ShopCache2 cache2 = (ShopCache2) ShopCache.get(mShopId);
            if (cache2 != null) {
                theme = cache2.getFeature().getTheme();
            } else {
                theme = new DefaultTheme();
            }
        }

        @Override
        public int getAvailableBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
            }

            switch (theme.getThemeColor()) {
                case GREEN:
                    return 2131233975;
                default:
                    return 2131233974;
            }
        }

        @Override
        public int getUnavailableBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("b.()I", new Object[]{this})).intValue();
            }

            switch (theme.getThemeColor()) {
                case GREEN:
                    return 2131233983;
                default:
                    return 2131233982;
            }
        }

        @Override
        public int getAvailableTakenBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("c.()I", new Object[]{this})).intValue();
            }
            switch (theme.getThemeColor()) {
                case GREEN:
                    return 2131233978;
                default:
                    return 2131233977;
            }
        }

        @Override
        public int getUnavailableTakenBgRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("d.()I", new Object[]{this})).intValue();
            }
            switch (theme.getThemeColor()) {
                case GREEN:
                    return 2131233985;
                default:
                    return 2131233984;
            }
        }

        @Override
        public int getAvailableTextColor() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("e.()I", new Object[]{this})).intValue();
            }
            // The available color is fixed; only the unavailable color depends on the theme.
            return 0xfffaf6f5;
        }

        @Override
        public int getUnavailableTextColor() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("f.()I", new Object[]{this})).intValue();
            }
            switch (theme.getThemeColor()) {
                case GREEN:
                    return 0xff1cbd86;
                default:
                    return 0xffff5a65;
            }
        }

        @Override
        public String getAvailableText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return (String) ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this});
            }
            return "领取";
        }

        @Override
        public String getUnavailableText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return (String) ipChange.ipc$dispatch("h.()Ljava/lang/String;", new Object[]{this});
            }
            return "已领";
        }

        @DrawableRes
        @Override
        public int getDrawableRes() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                return ((Number) ipChange.ipc$dispatch("i.()I", new Object[]{this})).intValue();
            }
            // 0 leaves the title without a left icon.
            return 0;
        }

        @Override
        public void showCouponDialog() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                ipChange.ipc$dispatch("j.()V", new Object[]{this});
                return;
            }

            // Uses the fields stored by the latest update; the fourth argument 1 matches
            // VipStyle's fallback.
            DialogUtils.show(new ShopCouponsDialog(getContext(), shop.getId(), shop.getDecodeImageUrl(), 1, itemList, coupons, shopShelfResult));
        }

        @Override
        public void bindCoupon(Coupon coupon) {
            // update calls this for NORMAL coupons, but there is no per-coupon setup here beyond
            // the $ipChange hook.
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange && ipChange != null) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/da;)V", new Object[]{this, coupon});
            }
        }
    }

    /**
     * Strategy update uses for every visual choice and the listener for the tap. Each "Available"
     * method pairs with an "Unavailable" one, picked by coupon status; the drawable and background
     * methods return resource ids and the text colors ARGB ints.
     */
    public interface CouponStyle {
        @DrawableRes
        int getDrawableRes();

        int getAvailableBgRes();

        int getUnavailableBgRes();

        int getAvailableTakenBgRes();

        int getUnavailableTakenBgRes();

        int getAvailableTextColor();

        int getUnavailableTextColor();

        String getAvailableText();

        String getUnavailableText();

        /**
         * Called on tap; implementations read the outer view's fields at that moment.
         */
        void showCouponDialog();

        /**
         * Called once per update, before the listener is set, except for ALSC coupons.
         */
        void bindCoupon(Coupon coupon);
    }
}
