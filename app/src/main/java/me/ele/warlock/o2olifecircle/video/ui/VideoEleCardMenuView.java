/*
 * Lists dish and coupon cards and reports their exposure and clicks through VideoDetailUTTrack.
 * setDishData hands the items and a tag to MenuAdapter, which copies them, stores the tag in the
 * outer mTag and reports one exposure per item. getView builds a holder only for a new row and
 * keeps it as the row's tag, so on a recycled row any view that initData leaves alone keeps the
 * previous item's state. A row tap reads the item back via getItem and hands it to onClick, which
 * reports with the same mTag.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;

/**
 * A frame holding one ListView of dish and coupon cards. A row uses the KbViewHolder layout when
 * its shop type is "LORREZO_SHOP", and the EleViewHolder layout otherwise. Tapping a row opens the
 * item's scheme and records a click.
 */
public class VideoEleCardMenuView extends FrameLayout {

    /**
     * When set, each non-constructor method of this view forwards its call to this object's
     * ipc$dispatch and skips its own body; each nested class checks its own $ipChange the same
     * way.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created in the constructor and set on mListView; setDishData, exposureMoudle and the row
     * listener all reach the rows through it.
     */
    private MenuAdapter mMenuAdapter;
    private ListView mListView;
    /**
     * Tag from the most recent setData call, written by MenuAdapter and read by its exposure
     * re-report and by onClick; null until data is first set.
     */
    private String mTag;

    static {
        ReportUtil.addClassCallTime(1012277635);
    }

    /**
     * Replaces every row and reports each new item's exposure at once, then notifyDataSetChanged
     * makes the ListView ask getCount and getView again; a null or empty list leaves no rows and
     * reports nothing.
     */
    public void setDishData(List<VideoFoodsResponse.VideoFoodsMapDataBean> variousTogetherRecommendItems, String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setDishData.(Ljava/util/List;Ljava/lang/String;)V", new Object[]{this, variousTogetherRecommendItems, tag});
            return;
        }
        mMenuAdapter.setData(variousTogetherRecommendItems, tag);
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Reports exposure again for the rows already held, with the tag from the last setDishData;
     * with no rows it reports nothing.
     */
    public void exposureMoudle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("exposureMoudle.()V", new Object[]{this});
        } else {
            mMenuAdapter.exposureMoudle();
        }
    }

    /**
     * An inner class, not static, so setData can write the outer mTag and both report paths can
     * call the outer checkItemType.
     */
    public class MenuAdapter extends BaseAdapter {

        public static transient volatile IpChange $ipChange;
        /**
         * Filled only by setData with VideoFoodsMapDataBean items, which is why getView can cast
         * without a check.
         */
        private ArrayList<Object> mData = new ArrayList<>();
        private LayoutInflater mInflater;

        static {
            ReportUtil.addClassCallTime(-387052753);
        }

        public MenuAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return mData.size();
            }
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }

        @Override
        public Object getItem(int position) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ipChange.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, new Integer(position)});
            }
            // Positions at or past the end give null rather than throwing, and the row listener
            // ignores a null.
            return position < mData.size() ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
            }
            // Rows have no ids of their own, so the id handed to onItemClick equals the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (View) ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
            }
            VideoFoodsResponse.VideoFoodsMapDataBean mapDataBean = (VideoFoodsResponse.VideoFoodsMapDataBean) mData.get(position);
            BaseViewHolder holder;
            // A null item or null shopInfo gets the EleViewHolder layout; the choice is made only
            // when a new row is built, never for a recycled one.
            if (convertView == null) {
                if (mapDataBean != null && mapDataBean.shopInfo != null && "LORREZO_SHOP".equals(mapDataBean.shopInfo.shopType)) {
                    holder = new KbViewHolder(mInflater.inflate(R.layout.o2o_lifecircle_video_popup_menu_kb, null));
                } else {
                    holder = new EleViewHolder(mInflater.inflate(R.layout.o2o_lifecircle_video_popup_menu_ele, null));
                }
                convertView = holder.baseview;
                // Keeping the holder as the view's tag lets a recycled convertView reach its child
                // views without another findViewById.
                convertView.setTag(holder);
            } else {
                holder = (BaseViewHolder) convertView.getTag();
            }
            // Runs for new and recycled rows alike, so the holder's initData overwrites what the
            // row last showed.
            holder.initData(mapDataBean);
            return convertView;
        }

        /**
         * Clears first, so rows never mix old and new lists, and reports exposure per item here
         * rather than when a row is drawn; two calls with the same three items therefore report
         * six exposures.
         */
        public void setData(List<VideoFoodsResponse.VideoFoodsMapDataBean> data, String tag) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setData.(Ljava/util/List;Ljava/lang/String;)V", new Object[]{this, data, tag});
                return;
            }
            this.mData.clear();
            // The outer field is shared with onClick and exposureMoudle, so clicks and later
            // re-reports carry this same tag.
            mTag = tag;
            if (data != null && data.size() > 0) {
                for (VideoFoodsResponse.VideoFoodsMapDataBean item : data) {
                    this.mData.add(item);
                    // checkItemType yields the dish type or an empty string, so the type passed
                    // here is never null.
                    VideoDetailUTTrack.ExposureItem(item.shopInfo.id, item.itemInfo.id, VideoEleCardMenuView.this.checkItemType(item.shopInfo, item.itemInfo), tag);
                }
            }
        }

        public void exposureMoudle() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("exposureMoudle.()V", new Object[]{this});
            } else if (this.mData == null || this.mData.size() <= 0) {
            } else {
                for (Object item : this.mData) {
                    // Only VideoFoodsMapDataBean items are reported, with the tag saved by the
                    // last setData.
                    if (item instanceof VideoFoodsResponse.VideoFoodsMapDataBean) {
                        VideoFoodsResponse.VideoFoodsMapDataBean dataBean = (VideoFoodsResponse.VideoFoodsMapDataBean) item;
                        VideoDetailUTTrack.ExposureItem(dataBean.shopInfo.id, dataBean.itemInfo.id, VideoEleCardMenuView.this.checkItemType(dataBean.shopInfo, dataBean.itemInfo), mTag);
                    }
                }
            }
        }
    }

    /**
     * Holds the inflated row root; getView keeps the holder as that view's tag and calls initData
     * on each bind. The base initData does no binding of its own beyond the $ipChange hand-off, so
     * each subclass supplies one.
     */
    public static class BaseViewHolder {

        public static transient volatile IpChange $ipChange;
        public View baseview;

        static {
            ReportUtil.addClassCallTime(1839463363);
        }

        public BaseViewHolder(View baseview) {
            this.baseview = baseview;
        }

        public void initData(VideoFoodsResponse.VideoFoodsMapDataBean data) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("initData.(Lme/ele/warlock/o2olifecircle/video/response/VideoFoodsResponse$VideoFoodsMapDataBean;)V", new Object[]{this, data});
            }
        }
    }

    /**
     * Binds a LORREZO_SHOP row: shop name and distance, sold count, a 104dp image at quality 75,
     * dish name, price, an optional discount badge and an original price drawn with paint flag 16
     * added.
     */
    public static class KbViewHolder extends BaseViewHolder {

        public static transient volatile IpChange $ipChange;
        public EleImageView menu_img;
        public TextView menu_name;
        public TextView shop_name;
        public TextView goShopBtn;
        public TextView tvSalesCount;
        public TextView tvPrice;
        public TextView tvOriginPrice;
        public TextView tvDistance;
        public TextView btnDiscount;

        static {
            ReportUtil.addClassCallTime(-357566711);
        }

        public KbViewHolder(View view) {
            super(view);
            menu_img = (EleImageView) view.findViewById(R.id.menu_img);
            shop_name = (TextView) view.findViewById(R.id.shop_name);
            menu_name = (TextView) view.findViewById(R.id.menu_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvOriginPrice = (TextView) view.findViewById(R.id.tv_origin_price);
            goShopBtn = (TextView) view.findViewById(R.id.btn_go_shop);
            btnDiscount = (TextView) view.findViewById(R.id.btn_discount);
            tvDistance = (TextView) view.findViewById(R.id.tv_km);
            tvSalesCount = (TextView) view.findViewById(R.id.btn_count);
        }

        @Override
        public void initData(VideoFoodsResponse.VideoFoodsMapDataBean data) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("initData.(Lme/ele/warlock/o2olifecircle/video/response/VideoFoodsResponse$VideoFoodsMapDataBean;)V", new Object[]{this, data});
            } else if (data == null) {
                this.shop_name.setText("");
                this.tvDistance.setText("");
                this.tvOriginPrice.setVisibility(8);
            } else {
                if (data.shopInfo != null) {
                    this.shop_name.setText(data.shopInfo.name);
                    this.tvDistance.setText(data.shopInfo.distance);
                } else {
                    // Without shopInfo the sold-count text is cleared too, though it is set again
                    // below when itemInfo exists.
                    this.shop_name.setText("");
                    this.tvDistance.setText("");
                    this.tvSalesCount.setText("");
                }
                // Set before the null-itemInfo return, so a row without a dish still gets the
                // default cover placeholder.
                this.menu_img.setPlaceHoldImageResId(R.drawable.o2o_icon_default_course_cover);
                if (data.itemInfo == null) {
                    this.menu_name.setText("");
                    this.tvOriginPrice.setVisibility(8);
                    return;
                }
                // Example: getSoldAmountStr() returning 12 shows 已售12份.
                this.tvSalesCount.setText("已售" + data.itemInfo.getSoldAmountStr() + "份");
                ImageUrlBuilder imgBuilder = ImageUrlBuilder.from(data.itemInfo.imagePath);
                imgBuilder.width(ScreenUtil.dp2px(104.0f));
                imgBuilder.height(ScreenUtil.dp2px(104.0f));
                imgBuilder.quality(75);
                this.menu_img.setImageUrl(imgBuilder);
                this.menu_name.setText(data.itemInfo.name);
                // Text form of the price, which also drives the badge below: text 12.5 has length
                // 4 and gives visibility 0, while 128.5 has length 5 and gives 8.
                String priceSBuilder = data.itemInfo.price + "";
                this.tvPrice.setText(priceSBuilder);
                // The badge is touched only when ext has a non-empty CALCULATE_DISCOUNT; otherwise
                // its text and visibility stay as the row last had them.
                if (!(data.itemInfo.ext == null || TextUtils.isEmpty(data.itemInfo.ext.CALCULATE_DISCOUNT))) {
                    this.btnDiscount.setText(data.itemInfo.ext.CALCULATE_DISCOUNT);
                    // A long price leaves no room for the discount badge.
                    this.btnDiscount.setVisibility(priceSBuilder.length() > 4 ? 8 : 0);
                }
                // isShouldShowPrice alone decides whether the original price appears; flag 16 is
                // OR-ed into the current paint flags so those already set stay on.
                if (data.itemInfo.isShouldShowPrice()) {
                    this.tvOriginPrice.setVisibility(0);
                    this.tvOriginPrice.setText("¥" + data.itemInfo.originalPrice);
                    this.tvOriginPrice.setPaintFlags(16 | this.tvOriginPrice.getPaintFlags());
                    return;
                }
                this.tvOriginPrice.setVisibility(8);
            }
        }
    }

    /**
     * Binds every row whose shop type is not LORREZO_SHOP. initData picks one of four looks from
     * dishInfo.type and subType, COUPON with TRADE_VOUCHER, VOUCHER_BUY or DELIVERY_COUPON, or a
     * plain dish, and then runs setPrice for all four.
     */
    public static class EleViewHolder extends BaseViewHolder {

        public static transient volatile IpChange $ipChange;
        public TextView btnDiscount;
        public EleImageView menu_img;
        public TextView menu_name;
        public TextView shop_name;
        public TextView mTvOriginPrice;
        public TextView tvPrice;
        public TextView tvSendInfo;
        private ViewGroup shopCoupon;
        private TextView shopCouponPrice;
        private TextView shopCouponType;
        private TextView shopCouponCount;
        public TextView btnSee;
        private TextView goShopBtn;

        static {
            ReportUtil.addClassCallTime(809674350);
        }

        public EleViewHolder(View view) {
            super(view);
            menu_img = (EleImageView) view.findViewById(R.id.menu_img);
            shop_name = (TextView) view.findViewById(R.id.shop_name);
            menu_name = (TextView) view.findViewById(R.id.menu_name);
            tvSendInfo = (TextView) view.findViewById(R.id.tvSendInfo);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTvOriginPrice = (TextView) view.findViewById(R.id.tv_origin_price);
            btnSee = (TextView) view.findViewById(R.id.btn_go_shop);
            btnDiscount = (TextView) view.findViewById(R.id.btn_discount);
            shopCoupon = (ViewGroup) view.findViewById(R.id.ll_discount);
            shopCouponPrice = (TextView) view.findViewById(R.id.tv_discount);
            shopCouponType = (TextView) view.findViewById(R.id.tv_discount_name);
            shopCouponCount = (TextView) view.findViewById(R.id.tv_coupon_count);
            goShopBtn = (TextView) view.findViewById(R.id.btn_go_shop);
        }

        @Override
        public void initData(VideoFoodsResponse.VideoFoodsMapDataBean data) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("initData.(Lme/ele/warlock/o2olifecircle/video/response/VideoFoodsResponse$VideoFoodsMapDataBean;)V", new Object[]{this, data});
            } else if (data == null) {
                this.shop_name.setText("");
                this.tvSendInfo.setText("");
                this.mTvOriginPrice.setVisibility(8);
            } else {
                if (data.shopInfo != null) {
                    this.shop_name.setText(data.shopInfo.name);
                    this.tvSendInfo.setText(data.shopInfo.getSendInfoEx());
                } else {
                    this.shop_name.setText("");
                    this.tvSendInfo.setText("");
                }
                if (data.itemInfo == null) {
                    // With no dish only the placeholder, name and original price are reset; the
                    // shop text set above stays.
                    this.menu_img.setPlaceHoldImageResId(R.drawable.o2o_icon_default_course_cover);
                    this.menu_name.setText("");
                    this.mTvOriginPrice.setVisibility(8);
                    return;
                }
                VideoInfoResponse.DishInfo dishInfo = data.itemInfo;
                VideoInfoResponse.ShopInfo shopInfo = data.shopInfo;
                this.menu_name.setText(dishInfo.name);
                // setLogoIcon sets the image to visibility 0 first, so the coupon branches below
                // that set 8 take effect, and a recycled row whose image had been set to 8 shows
                // it again for a plain dish or TRADE_VOUCHER.
                setLogoIcon(dishInfo.imagePath);
                if ("COUPON".equals(dishInfo.type) && "TRADE_VOUCHER".equals(dishInfo.subType)) {
                    // TRADE_VOUCHER keeps the dish image and sets the coupon block to visibility
                    // 8.
                    this.shopCoupon.setVisibility(8);
                    // Overwrites the send-info text set from getSendInfoEx above with rating, lead
                    // time and sold count.
                    setSendInfoCoupon(data.shopInfo, data.itemInfo);
                    setGoShopCoupon(true);
                    setShowCouponNum(dishInfo);
                } else if ("COUPON".equals(dishInfo.type) && "VOUCHER_BUY".equals(dishInfo.subType)) {
                    // VOUCHER_BUY and DELIVERY_COUPON share one layout: image at visibility 8, a
                    // type label, a block background, the coupon amount and count; they differ
                    // only in label text and background.
                    this.menu_img.setVisibility(8);
                    this.shopCouponType.setText("代金券");
                    this.shopCoupon.setBackgroundResource(R.drawable.o2o_lifecircle_bg_btn_white_rect_f2f2f2_soild);
                    setShopCoupon(dishInfo);
                    setShowCouponNum(dishInfo);
                    setSendInfoCoupon(data.shopInfo, data.itemInfo);
                    setGoShopCoupon(true);
                } else if ("COUPON".equals(dishInfo.type) && "DELIVERY_COUPON".equals(dishInfo.subType)) {
                    this.menu_img.setVisibility(8);
                    this.shopCouponType.setText("配送券");
                    this.shopCoupon.setBackgroundResource(R.drawable.o2o_lifecircle_bg_btn_white_rect_e5ffe4_soild);
                    setShopCoupon(dishInfo);
                    setShowCouponNum(dishInfo);
                    setSendInfoCoupon(data.shopInfo, data.itemInfo);
                    setGoShopCoupon(true);
                } else {
                    // A plain dish sets the coupon block to visibility 8 and gives the go-shop
                    // button its non-coupon text and background.
                    this.shopCoupon.setVisibility(8);
                    setGoShopCoupon(false);
                }
                // Runs for all four looks, after the branch, so price and original price reflect
                // the dish whatever its type.
                setPrice(dishInfo);
            }
        }

        /**
         * Always sets visibility 0 and the placeholder first; a non-empty path loads at 104dp by
         * 104dp with quality 75, while an empty or null path goes to setImageUrl unchanged.
         */
        private void setLogoIcon(String imagePath) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setLogoIcon.(Ljava/lang/String;)V", new Object[]{this, imagePath});
                return;
            }
            this.menu_img.setVisibility(0);
            this.menu_img.setPlaceHoldImageResId(R.drawable.o2o_icon_default_course_cover);
            if (!TextUtils.isEmpty(imagePath)) {
                ImageUrlBuilder imgBuilder = ImageUrlBuilder.from(imagePath);
                imgBuilder.width(ScreenUtil.dp2px(104.0f));
                imgBuilder.height(ScreenUtil.dp2px(104.0f));
                imgBuilder.quality(75);
                this.menu_img.setImageUrl(imgBuilder);
                return;
            }
            this.menu_img.setImageUrl(imagePath);
        }

        /**
         * Callers pass a dish already checked non-null. The block is set to visibility 0 only when
         * ext exists, and the amount text changes only for a non-empty CARD_ALL_AMOUNT, so an
         * empty one leaves the text as it was.
         */
        private void setShopCoupon(VideoInfoResponse.DishInfo itemInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setShopCoupon.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$DishInfo;)V", new Object[]{this, itemInfo});
            } else if (itemInfo.ext != null) {
                this.shopCoupon.setVisibility(0);
                if (!TextUtils.isEmpty(itemInfo.ext.CARD_ALL_AMOUNT)) {
                    this.shopCouponPrice.setText(itemInfo.ext.CARD_ALL_AMOUNT);
                }
            }
        }

        /**
         * A couponNum above zero shows the count, e.g. getCouponNumStr() returning 3 shows 3张;
         * zero or less sets the count to visibility 8.
         */
        private void setShowCouponNum(VideoInfoResponse.DishInfo itemInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setShowCouponNum.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$DishInfo;)V", new Object[]{this, itemInfo});
            } else if (itemInfo.couponNum > 0) {
                this.shopCouponCount.setVisibility(0);
                this.shopCouponCount.setText(itemInfo.getCouponNumStr() + "张");
            } else {
                this.shopCouponCount.setVisibility(8);
            }
        }

        /**
         * Unlike KbViewHolder, the badge is handled only when the original price is shown; its
         * text is CALCULATE_DISCOUNT whenever ext exists, and its visibility follows the price
         * length, e.g. 9.9 (3 chars) gives 0 and 168.0 (5 chars) gives 8.
         */
        private void setPrice(VideoInfoResponse.DishInfo itemInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setPrice.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$DishInfo;)V", new Object[]{this, itemInfo});
                return;
            }
            String priceSBuilder = itemInfo.price + "";
            this.tvPrice.setText(priceSBuilder);
            if (itemInfo.isShouldShowPrice()) {
                this.mTvOriginPrice.setVisibility(0);
                this.mTvOriginPrice.setText("¥" + itemInfo.originalPrice);
                this.mTvOriginPrice.setPaintFlags(16 | this.mTvOriginPrice.getPaintFlags());
                if (itemInfo.ext != null) {
                    this.btnDiscount.setText(itemInfo.ext.CALCULATE_DISCOUNT);
                }
                this.btnDiscount.setVisibility(priceSBuilder.length() > 4 ? 8 : 0);
                return;
            }
            this.mTvOriginPrice.setVisibility(8);
        }

        /**
         * Needs both arguments; if either is null tvSendInfo is left alone. Rating 4.7 and lead
         * time 30 build 评分4.7  30分钟送达  已售…份; a rating or lead time of zero or less drops its part,
         * and the sold count always ends the text.
         */
        private void setSendInfoCoupon(VideoInfoResponse.ShopInfo shopInfo, VideoInfoResponse.DishInfo itemInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("setSendInfoCoupon.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$ShopInfo;Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$DishInfo;)V", new Object[]{this, shopInfo, itemInfo});
            } else if (shopInfo != null && itemInfo != null) {
                StringBuffer sbBuffer = new StringBuffer();
                if (shopInfo.rating > 0.0d) {
                    sbBuffer.append("评分");
                    sbBuffer.append(shopInfo.rating + "");
                    sbBuffer.append("  ");
                }
                if (shopInfo.orderLeadTime > 0) {
                    sbBuffer.append(shopInfo.orderLeadTime + "");
                    sbBuffer.append("分钟送达");
                    sbBuffer.append("  ");
                }
                sbBuffer.append("已售").append(itemInfo.getSoldAmountStr() + "份");
                this.tvSendInfo.setText(sbBuffer.toString());
            }
        }

        /**
         * With hasCoupon the go-shop button gets the coupon string and background, otherwise the
         * plain ones. Nothing changes while the row view or its context is null or the activity is
         * finishing; the context is cast to Activity, so rows need an Activity context.
         */
        private void setGoShopCoupon(boolean hasCoupon) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.baseview != null && this.baseview.getContext() != null) {
                    if (!((Activity) this.baseview.getContext()).isFinishing()) {
                        if (hasCoupon) {
                            this.goShopBtn.setText(this.baseview.getContext().getString(R.string.go_shop_with_coupon));
                            this.goShopBtn.setBackground(this.baseview.getContext().getDrawable(R.drawable.o2o_video_shop_coupon_bg));
                            return;
                        }
                        this.goShopBtn.setText(this.baseview.getContext().getString(R.string.go_shop));
                        this.goShopBtn.setBackground(this.baseview.getContext().getDrawable(R.drawable.o2o_video_btn_go_shop_bg));
                    }
                }
            } else {
                ipChange.ipc$dispatch("setGoShopCoupon.(Z)V", new Object[]{this, new Boolean(hasCoupon)});
            }
        }
    }

    /**
     * Gives the tracking type: the dish type, or an empty string for a null dish or empty type.
     * The shop argument is not read.
     */
    private String checkItemType(VideoInfoResponse.ShopInfo shop, VideoInfoResponse.DishInfo dish) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("checkItemType.(Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$ShopInfo;Lme/ele/warlock/o2olifecircle/video/response/VideoInfoResponse$DishInfo;)Ljava/lang/String;", new Object[]{this, shop, dish});
        } else if (dish == null || TextUtils.isEmpty(dish.type)) {
            return "";
        } else {
            return dish.type;
        }
    }

    /**
     * Acts only when the item has both shopInfo and itemInfo: it opens itemInfo.scheme, falling
     * back to cartScheme when scheme is null or empty, then reports the click with the shop, dish
     * id, type and the current mTag.
     */
    private void onClick(Context context, VideoFoodsResponse.VideoFoodsMapDataBean data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onClick.(Landroid/content/Context;Lme/ele/warlock/o2olifecircle/video/response/VideoFoodsResponse$VideoFoodsMapDataBean;)V", new Object[]{this, context, data});
        } else if (data != null && data.shopInfo != null && data.itemInfo != null) {
            NavigationUtils.open(context, !TextUtils.isEmpty(data.itemInfo.scheme) ? data.itemInfo.scheme : data.itemInfo.cartScheme);
            VideoDetailUTTrack.ClickItem(data.shopInfo, data.itemInfo.id, checkItemType(data.shopInfo, data.itemInfo), mTag);
        }
    }

    /**
     * Inflates the list layout into this frame and wires the adapter and row listener; rows stay
     * empty until setDishData is called.
     */
    public VideoEleCardMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.o2o_lifecircle_video_popup_menu_view, this, true);
        mListView = (ListView) findViewById(R.id.popup_menu_list);
        mMenuAdapter = new MenuAdapter(context);
        mListView.setAdapter(mMenuAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onItemClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", new Object[]{this, parent, view, new Integer(position), new Long(id)});
                    return;
                }
                // getItem returns null past the end, and the instanceof test then skips the click.
                Object data = mMenuAdapter.getItem(position);
                if (data != null && (data instanceof VideoFoodsResponse.VideoFoodsMapDataBean)) {
                    onClick(view.getContext(), (VideoFoodsResponse.VideoFoodsMapDataBean) data);
                }
            }
        });
    }
}
