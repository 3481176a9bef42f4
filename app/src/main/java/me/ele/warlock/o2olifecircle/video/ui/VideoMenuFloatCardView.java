/*
 * Shows a floating card over a video for one dish or coupon and its shop, filling the image,
 * names, prices, delivery text, coupon badge and button from response data. Each public updata or
 * bindVideoDishData call goes through setData, which records the tag and ids and then picks a
 * layout variant from the shop type and the item's type and subtype. The getters return what the
 * latest of those calls stored, so they are null until one has run with non-null data. Every
 * method first checks the static $ipChange and, when it is set, passes its arguments to
 * ipc$dispatch instead of running its own body.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;

public class VideoMenuFloatCardView extends LinearLayout {

    /**
     * When this holds an IpChange, each method of the outer class forwards to its ipc$dispatch
     * with a fixed key string and an argument array whose first element is this; the instanceof
     * test alone already rejects null.
     */
    public static transient volatile IpChange $ipChange;
    private TextView goShopBtn;
    private ClickCallback mClickCallback;
    /**
     * Assigned only in bindVideoDishData; the updata paths leave it unchanged even though they
     * rebind the views.
     */
    public VideoInfoResponse.DishInfo mDishInfo;
    private LinearLayout mTagInfoLayout;
    /**
     * Tag from the latest setData, shown in mTvTag and also attached to mTagInfoLayout as its view
     * tag.
     */
    private String mTag;
    private EleImageView mMenuImage;
    /**
     * Like mDishInfo, set only by bindVideoDishData and read back through getShopInfo.
     */
    public VideoInfoResponse.ShopInfo mShopInfo;
    private TextView mTvDiscount;
    private TextView mTvMenuName;
    private TextView mTvOriginPrice;
    private TextView mTvRealPrice;
    private TextView mTvSendTimeAndDistance;
    private TextView mTvShopName;
    private TextView mTvTag;
    private ViewGroup shopCoupon;
    private TextView shopCouponCount;
    private TextView shopCouponPrice;
    private TextView shopCouponType;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(-1880074525);
    }

    /**
     * Invoked when the tag area is tapped, through the listener that setData installs.
     */
    public interface ClickCallback {
        void onClick();
    }

    /**
     * Both ids come from the latest setData that had non-null dish and shop; mItemId is the dish
     * id turned into text.
     */
    private String mShopId;
    private String mItemId;

    public VideoMenuFloatCardView(Context context) {
        super(context);
        // Both constructors inflate and look up the child views at once, so the view fields are
        // filled before any update call.
        initView(context);
    }

    public VideoMenuFloatCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The callback is read only at click time, so it can be set before or after data is bound;
     * null makes taps do nothing.
     */
    public void setClickCallback(ClickCallback clickCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mClickCallback = clickCallback;
        } else {
            ipChange.ipc$dispatch("ad20df95", new Object[]{this, clickCallback});
        }
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The three-argument inflate attaches the layout to this view itself, and the lookups
            // below cache each child for the setters.
            inflate(context, 2131493747, this);
            this.mMenuImage = (EleImageView) findViewById(2131298279);
            this.mTvMenuName = (TextView) findViewById(2131301551);
            this.mTvRealPrice = (TextView) findViewById(2131301555);
            this.mTvOriginPrice = (TextView) findViewById(2131301554);
            this.mTvDiscount = (TextView) findViewById(2131301552);
            this.mTvShopName = (TextView) findViewById(2131301629);
            this.mTvSendTimeAndDistance = (TextView) findViewById(2131301630);
            this.mTagInfoLayout = (LinearLayout) findViewById(2131300588);
            this.mTvTag = (TextView) findViewById(2131301652);
            this.shopCoupon = (ViewGroup) findViewById(2131300255);
            this.shopCouponPrice = (TextView) findViewById(2131300257);
            this.shopCouponType = (TextView) findViewById(2131300258);
            this.shopCouponCount = (TextView) findViewById(2131301548);
            this.goShopBtn = (TextView) findViewById(2131301553);
            return;
        }
        ipChange.ipc$dispatch("f359fd6c", new Object[]{this, context});
    }

    /**
     * A null bean is ignored here, and setData also ignores it if the bean's itemInfo or shopInfo
     * is null.
     */
    public void updata(VideoFoodsResponse.VideoFoodsMapDataBean videoFoodsMapDataBean, String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (videoFoodsMapDataBean != null) {
                setData(videoFoodsMapDataBean.itemInfo, videoFoodsMapDataBean.shopInfo, tag);
            }
        } else {
            ipChange.ipc$dispatch("6771f573", new Object[]{this, videoFoodsMapDataBean, tag});
        }
    }

    @Deprecated
    public void updata(VideoInfoResponse.VideoInfoBean data, String tag, int index) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (data != null && !data.isEmptyDish()) {
                setData(data.dishInfoList.get(index), data.shopInfo, tag);
            }
        } else {
            ipChange.ipc$dispatch("26ef1f64", new Object[]{this, data, tag, new Integer(index)});
        }
    }

    @Deprecated
    public void updata(VideoInfoResponse.VideoInfoBean data, String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (data != null && !data.isEmptyDish()) {
                setData(data.dishInfoList.get(0), data.shopInfo, tag);
            }
        } else {
            ipChange.ipc$dispatch("2249c37f", new Object[]{this, data, tag});
        }
    }

    /**
     * Unlike updata, this also stores the shop and dish for getShopInfo and getmDishInfo and takes
     * the tag from entity.flag; entity itself must be non-null because its fields are read without
     * a check.
     */
    public void bindVideoDishData(VideoFoodsResponse.VideoFoodsMapDataBean entity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (entity.itemInfo != null && entity.shopInfo != null) {
                this.mShopInfo = entity.shopInfo;
                this.mDishInfo = entity.itemInfo;
                setData(this.mDishInfo, entity.shopInfo, entity.flag);
            }
        } else {
            ipChange.ipc$dispatch("6c6039a6", new Object[]{this, entity});
        }
    }

    /**
     * Null until a setData call with non-null dish and shop has run.
     */
    public String getMenuTag() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mTag;
        }
        return (String) ipChange.ipc$dispatch("4bb2c694", new Object[]{this});
    }

    public VideoInfoResponse.ShopInfo getShopInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mShopInfo;
        }
        return (VideoInfoResponse.ShopInfo) ipChange.ipc$dispatch("6e2f88c7", new Object[]{this});
    }

    public VideoInfoResponse.DishInfo getmDishInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mDishInfo;
        }
        return (VideoInfoResponse.DishInfo) ipChange.ipc$dispatch("98ae6f5e", new Object[]{this});
    }

    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mShopId;
        }
        return (String) ipChange.ipc$dispatch("3946bb2", new Object[]{this});
    }

    public String getItemId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mItemId;
        }
        return (String) ipChange.ipc$dispatch("beb1faf5", new Object[]{this});
    }

    /**
     * Does nothing unless both menuInfo and shopInfo are non-null. Branch order matters: a
     * LORREZO_SHOP shop is never treated as a coupon, whatever the item type.
     */
    private void setData(VideoInfoResponse.DishInfo menuInfo, VideoInfoResponse.ShopInfo shopInfo, @Deprecated String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (menuInfo != null && shopInfo != null) {
                this.mTag = tag;
                // Concatenating with an empty string turns the dish id into text, whatever its
                // type.
                this.mItemId = "" + menuInfo.id;
                this.mShopId = shopInfo.id;
                // Set first so that a LORREZO_SHOP distance below can replace it.
                if (!TextUtils.isEmpty(shopInfo.getSendInfo())) {
                    this.mTvSendTimeAndDistance.setText(shopInfo.getSendInfo());
                }
                // The dish image is set for every variant; the VOUCHER_BUY and DELIVERY_COUPON
                // branches then hide it (GONE) in favour of the coupon panel.
                setLogoIcon(menuInfo.imagePath);
                if ("LORREZO_SHOP".equals(shopInfo.shopType)) {
                    if (!TextUtils.isEmpty(shopInfo.distance)) {
                        this.mTvSendTimeAndDistance.setText(shopInfo.distance);
                    }
                    setGoShopCoupon(false);
                } else if ("COUPON".equals(menuInfo.type) && "TRADE_VOUCHER".equals(menuInfo.subType)) {
                    setGoShopCoupon(true);
                    setShowCouponNum(menuInfo);
                } else if ("COUPON".equals(menuInfo.type) && "VOUCHER_BUY".equals(menuInfo.subType)) {
                    this.mMenuImage.setVisibility(8);
                    this.shopCouponType.setText("代金券");
                    this.shopCoupon.setBackgroundResource(2131231603);
                    setShopCoupon(menuInfo);
                    setShowCouponNum(menuInfo);
                    setGoShopCoupon(true);
                } else if ("COUPON".equals(menuInfo.type) && "DELIVERY_COUPON".equals(menuInfo.subType)) {
                    this.mMenuImage.setVisibility(8);
                    this.shopCouponType.setText("配送券");
                    this.shopCoupon.setBackgroundResource(2131231604);
                    setShopCoupon(menuInfo);
                    setShowCouponNum(menuInfo);
                    setGoShopCoupon(true);
                } else {
                    this.shopCouponCount.setVisibility(8);
                    setGoShopCoupon(false);
                }
                // Shop name, dish name, prices and tag are filled for every variant, after the
                // branch-specific parts.
                this.mTvShopName.setText(shopInfo.name);
                this.mTvMenuName.setText(menuInfo.name);
                setPrice(menuInfo);
                this.mTvTag.setText(this.mTag);
                this.mTagInfoLayout.setTag(this.mTag);
                // A new listener replaces the previous one on each call, so repeated binds never
                // stack click handlers.
                this.mTagInfoLayout.setOnClickListener(new OnClickListener() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (VideoMenuFloatCardView.this.mClickCallback != null) {
                                VideoMenuFloatCardView.this.mClickCallback.onClick();
                            }
                        } else {
                            ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, v});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("d858f3bd", new Object[]{this, menuInfo, shopInfo, tag});
        }
    }

    /**
     * Returns the item type, or an empty string when the item or its type is missing, so callers
     * can compare it without a null check.
     */
    private String checkItemType(VideoInfoResponse.ShopInfo shopInfo, VideoInfoResponse.DishInfo itemInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (itemInfo == null || TextUtils.isEmpty(itemInfo.type)) {
                return "";
            }
            return itemInfo.type;
        }
        return (String) ipChange.ipc$dispatch("3faf2304", new Object[]{this, shopInfo, itemInfo});
    }

    /**
     * The placeholder is set first so it shows while loading or when no path is given. An empty or
     * null path goes straight to setImageUrl; any other path is requested as a 62 dp square,
     * converted to pixels for the screen density, at quality 75.
     */
    private void setLogoIcon(String imagePath) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mMenuImage.setPlaceHoldImageResId(2131232142);
            if (TextUtils.isEmpty(imagePath)) {
                this.mMenuImage.setImageUrl(imagePath);
                return;
            }
            ImageUrlBuilder imageUrls = ImageUrlBuilder.of(imagePath);
            imageUrls.setWidth(DensityUtils.dp2px(62.0f));
            imageUrls.setHeight(DensityUtils.dp2px(62.0f));
            imageUrls.setQuality(75);
            this.mMenuImage.setImageUrl(imageUrls);
            return;
        }
        ipChange.ipc$dispatch("3a132957", new Object[]{this, imagePath});
    }

    private void setShopCoupon(VideoInfoResponse.DishInfo menuInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The panel is made visible only when ext exists, and the amount is written only when
            // CARD_ALL_AMOUNT is non-empty; otherwise the view keeps its previous text.
            if (menuInfo.ext != null) {
                this.shopCoupon.setVisibility(0);
                if (!TextUtils.isEmpty(menuInfo.ext.CARD_ALL_AMOUNT)) {
                    this.shopCouponPrice.setText(menuInfo.ext.CARD_ALL_AMOUNT);
                }
            }
        } else {
            ipChange.ipc$dispatch("fb02f33", new Object[]{this, menuInfo});
        }
    }

    private void setShowCouponNum(VideoInfoResponse.DishInfo menuInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A positive count shows getCouponNumStr() followed by the count suffix character;
            // zero or a negative count hides the view (GONE).
            if (menuInfo.couponNum > 0) {
                this.shopCouponCount.setVisibility(0);
                this.shopCouponCount.setText(menuInfo.getCouponNumStr() + "张");
                return;
            }
            this.shopCouponCount.setVisibility(8);
            return;
        }
        ipChange.ipc$dispatch("53a32bb6", new Object[]{this, menuInfo});
    }

    private void setPrice(VideoInfoResponse.DishInfo itemInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The real price is shown as the plain value with no currency sign.
            String price = "" + itemInfo.price;
            this.mTvRealPrice.setText(price);
            // Only when isShouldShowPrice is true does the original price appear, with a ¥ prefix
            // and strike-through; OR-ing flag 16 (Paint.STRIKE_THRU_TEXT_FLAG) keeps the paint
            // flags already set.
            if (itemInfo.isShouldShowPrice()) {
                this.mTvOriginPrice.setVisibility(0);
                this.mTvOriginPrice.setText("¥" + itemInfo.originalPrice);
                this.mTvOriginPrice.setPaintFlags(this.mTvOriginPrice.getPaintFlags() | 16);
                if (itemInfo.ext != null) {
                    this.mTvDiscount.setText(itemInfo.ext.CALCULATE_DISCOUNT);
                }
                // The discount text is then checked against the button and hidden if the two come
                // too close.
                hideIfOverlapped(this.mTvDiscount, this.goShopBtn);
                return;
            }
            // In this branch only the original price is hidden; the discount view is left as it
            // was.
            this.mTvOriginPrice.setVisibility(8);
            return;
        }
        ipChange.ipc$dispatch("e25e1efc", new Object[]{this, itemInfo});
    }

    /**
     * Hides left as INVISIBLE, which keeps its layout space, then posts the check so it runs later
     * on the UI thread. left is shown again only if its right edge stays clear of right's left
     * edge by more than 10% of right's width: with right.left 300 and width 100 the limit is 290,
     * so a right edge of 280 is shown and 295 stays hidden.
     */
    private void hideIfOverlapped(final View left, final View right) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (left != null && right != null) {
                left.setVisibility(4);
                left.post(new Runnable() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (((double) left.getRight()) < ((double) right.getLeft()) - (((double) right.getWidth()) * 0.1d)) {
                                left.setVisibility(0);
                            }
                        } else {
                            ipChange.ipc$dispatch("5c510192", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("4f95d40e", new Object[]{this, left, right});
        }
    }

    /**
     * Chooses one text and background pair for coupon variants and another for everything else,
     * both read from resources on each call.
     */
    private void setGoShopCoupon(boolean hasCoupon) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (hasCoupon) {
                this.goShopBtn.setText(getResources().getString(2131758027));
                this.goShopBtn.setBackground(getResources().getDrawable(2131234782));
                return;
            }
            this.goShopBtn.setText(getResources().getString(2131758028));
            this.goShopBtn.setBackground(getResources().getDrawable(2131231957));
            return;
        }
        ipChange.ipc$dispatch("e5c957a7", new Object[]{this, Boolean.valueOf(hasCoupon)});
    }

    /**
     * Always throws InstantReloadException naming the requested method and its hash code, since no
     * super-call names are handled here.
     */
    public static Object ipc$super(VideoMenuFloatCardView view, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/warlock/o2olifecircle/video/ui/VideoMenuFloatCardView"));
    }
}
