/*
 * Shows a horizontally scrolling row of shop coupon cards inside a search result list, and claims
 * a coupon when a card or one of its item images is tapped. The outer ViewHolder inflates the row,
 * passes it to init, and on each bind calls update, which swaps in the item's coupon list and
 * refreshes the inner CouponAdapter. Each VH card reads the outer view's datas, fills price, rule,
 * shop and up to two item images, and records exposure and click tracking. A tap sends a claim
 * request; on API success the row is removed and the target link opens, otherwise a toast is
 * shown. init must run before update, because update uses the adapter and views that init sets up.
 */
package me.ele.search.views.coupon;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.widget.EMViewHolder;
import me.ele.navigation.OpenUrlHelper;
import me.ele.naivetoast.NaiveToast;
import me.ele.o2oads.AdTracker;
import me.ele.search.utils.SearchItem;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.UaHelper;
import me.ele.search.xsearch.MtopRequester;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SearchCouponView extends LinearLayout {
    /**
     * Coupon entries of the bound search item; the inner adapter reads this list directly, so it
     * is replaced by update and not copied.
     */
    private ArrayList<SearchResponse.CouponBaoAdInfo> datas;
    private SearchItem item;
    RecyclerView couponList;
    TextView tips;
    /**
     * Outer row holder from the last update, kept so a successful claim can find the row's adapter
     * position and remove it.
     */
    private RecyclerView.ViewHolder viewHolder;
    private CouponAdapter couponAdapter;

    public SearchCouponView(Context context) {
        super(context);
    }

    public SearchCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the list and tips views in the inflated row rather than in this view, so the caller
     * must pass the row root that contains both ids.
     */
    public void init(@NonNull View itemView) {
        couponList = (RecyclerView) itemView.findViewById(R.id.search_coupon_list);
        tips = (TextView) itemView.findViewById(R.id.search_coupon_tips);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        // Prefetch is turned off for this nested horizontal list, so cards are laid out only as
        // they scroll into view.
        layoutManager.setItemPrefetchEnabled(false);
        couponList.setLayoutManager(layoutManager);

        couponAdapter = new CouponAdapter();
        couponList.setAdapter(couponAdapter);
    }

    /**
     * Rebinding for a recycled row: the adapter is notified before the scroll reset, so a reused
     * row does not keep the previous item's cards or scroll offset.
     */
    public void update(RecyclerView.ViewHolder viewHolder, SearchItem item) {
        this.item = item;
        this.viewHolder = viewHolder;
        this.datas = item.getCouponBaoAdInfo();
        couponAdapter.notifyDataSetChanged();
        couponList.scrollToPosition(0);

        // The tips text is built from the sc_search_coupon_tips string with the item's search
        // keyword filled in.
        String str = ResourceUtils.getString(R.string.sc_search_coupon_tips, item.getKeyWord());
        SpannableString ss = new SpannableString(str);
        tips.setText(ss);
    }

    /**
     * Builds the claim parameters from the coupon's session id and coupon id, plus fixed type and
     * scene values. The listener's callbacks decide between removing the row and opening
     * targetUrl, or showing a toast.
     */
    private void injectCouponAction(SearchResponse.CouponBaoAdInfo info, String targetUrl) {
        Map<String, String> params = new HashMap<>(8);
        params.put("requestId", StringUtils.nonNull(info.couponBaoAdShop.sessionId));
        params.put("activityId", StringUtils.nonNull(String.valueOf(info.couponBaoAdShop.couponId)));
        params.put("couponType", "FQB_COUPON");
        params.put("adScene", "fqb_app_search");
        params.put("userIdType", "ELE_USER");

        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A success callback with no response object is treated like a system error and
                // shows the same fixed toast.
                if (mtopResponse == null) {
                    NaiveToast.makeText(getContext(), "系统开小差啦，稍后再试吧", 1500).show();
                    return;
                }
                if (mtopResponse.isApiSuccess()) {// api成功

                    // The row holder is marked not recyclable before the remover is asked to drop
                    // it, so it is not reused for another item while the removal runs.
                    viewHolder.setIsRecyclable(false);
                    if (item.itemRemover != null) {
                        // getAdapterPosition is read at callback time, so it reflects any shifts
                        // in the outer list since the card was bound.
                        item.itemRemover.remove(viewHolder.getAdapterPosition());
                    }
                    OpenUrlHelper.open(getContext(), targetUrl);

                } else {// api 失败
                    // On an API-level failure the toast shows the return code and message joined
                    // with no separator.
                    NaiveToast.makeText(getContext(), mtopResponse.getRetCode() + mtopResponse.getRetMsg(), 1500).show();

                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

                NaiveToast.makeText(getContext(), "系统开小差啦，稍后再试吧", 1500).show();

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

                NaiveToast.makeText(getContext(), "系统开小差啦，稍后再试吧", 1500).show();
            }
        };

        Map<String, String> headers = new HashMap<>(4);
        headers.put("x-ele-ua", UaHelper.userAgent());
        // The request carries an x-ele-ua header from UaHelper; the boolean flags are passed
        // through to MtopRequester as given.
        MtopRequester.request("mtop.o2o.ad.right.send", "1.0", params, listener, false, true, headers, false).startRequest();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Row holder for the outer search list; it binds a SearchItem by passing itself along, so a
     * later claim can remove this row.
     */
    public static class ViewHolder extends EMViewHolder2<SearchItem> {
        SearchCouponView couponView;
        EleImageView backgroundView;

        public static ViewHolder create(ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_coupon_layout, parent, false);
            return new ViewHolder(root);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            couponView = (SearchCouponView) itemView.findViewById(R.id.search_coupon);
            backgroundView = (EleImageView) itemView.findViewById(R.id.search_coupon_bkg);
            // init runs once per holder, so the layout manager and adapter are created once and
            // reused across binds.
            couponView.init(itemView);
            backgroundView.setImageUrl("https://cdn.example/7/59/723b460edad85885a6422ff25b4fcpng.png");
        }

        @Override
        public void bind(SearchItem item) {
            couponView.update(this, item);
        }
    }

    /**
     * Adapter for the inner horizontal list. It is an inner class, so it reads the outer view's
     * datas field at call time instead of keeping its own copy.
     */
    public class CouponAdapter extends RecyclerView.Adapter {

        private CouponAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder always returns a VH.
            bindHolder((VH) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public VH createHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_search_coupon_item, parent, false);
            VH vh = new VH(root);
            return vh;
        }

        public void bindHolder(VH holder, int position) {
            holder.bind(datas.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Shows zero cards when the item has no coupon list.
            return datas != null ? datas.size() : 0;
        }
    }

    /**
     * One coupon card. It is an inner class, so clicks can call the outer view's
     * injectCouponAction with the currently bound item and row holder.
     */
    public class VH extends EMViewHolder {
        TextView priceView;
        TextView ruleView;
        TextView mutexView;

        EleImageView logoView;
        TextView nameView;
        ViewGroup foodsView;

        VH(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.coupon_price);
            ruleView = (TextView) itemView.findViewById(R.id.coupon_rule);
            mutexView = (TextView) itemView.findViewById(R.id.coupon_mutex);

            logoView = (EleImageView) itemView.findViewById(R.id.shop_logo);
            nameView = (TextView) itemView.findViewById(R.id.shop_name);
            foodsView = (ViewGroup) itemView.findViewById(R.id.shop_foods);
        }

        void bind(final SearchResponse.CouponBaoAdInfo info, int position) {
            priceView.setText(info.couponBaoAdShop.couponAmount);
            ruleView.setText(ResourceUtils.getString(R.string.sc_search_coupon_rule, info.couponBaoAdShop.couponCondition));
            // The mutex label shows only when couponType is 1.
            mutexView.setVisibility(info.couponBaoAdShop.couponType == 1 ? VISIBLE : GONE);

            nameView.setText(info.couponBaoAdShop.shopName);
            logoView.setImageUrl(info.couponBaoAdShop.shopLogo);
            // Old image views are cleared first, since a recycled card may still hold the previous
            // coupon's item images.
            foodsView.removeAllViews();
            if (info.couponBaoAdShop.couponBaoAdItemList != null) {
                // Image size comes from the container's layout height, so the shop_foods layout
                // needs a fixed pixel height for the square images and margins below.
                int itemSize = foodsView.getLayoutParams().height;
                // at most two item images are shown
                for (int i = 0, size = info.couponBaoAdShop.couponBaoAdItemList.size(); i < size && i < 2; i++) {
                    SearchResponse.CouponBaoAdItem couponBaoAdItem = info.couponBaoAdShop.couponBaoAdItemList.get(i);
                    // An item with an empty image is skipped without filling its slot, so it can
                    // leave fewer than two images.
                    if (!TextUtils.isEmpty(couponBaoAdItem.itemImage)) {
                        foodsView.addView(createShopItemView(itemSize, couponBaoAdItem.itemImage, couponBaoAdItem.itemLink, i, info));
                    }
                }
            }

            // A whole-card tap logs dash index "0" and then claims with the coupon's own
            // targetUrl; SingleClickListener is used for the card tap.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    trackCouponClick(v, info, "0");
                    injectCouponAction(info, info.targetUrl);
                }
            });

            // The ad exposure link is reported on each bind where it is not empty.
            if (!TextUtils.isEmpty(info.expo)) {
                AdTracker.track(info.expo, "ele_shop_coupon_ad");
            }

            Map<String, String> props = new HashMap<>();
            props.put("couponType", "" + info.couponBaoAdShop.couponType);
            props.put("couponSource", "" + info.couponBaoAdShop.couponSource);
            props.put("plan_id", "" + info.couponBaoAdShop.planId);
            props.put("pid", info.pid);
            props.put("rainbow", RainbowHelper.get());

            // The exposure tag is set on the card view with spmd set to the one-based position, so
            // the card at position 0 reports "1".
            UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_SearchCouponCell", props, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "SearchCouponCell";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        }

        /**
         * Click tracking sends the same properties as the exposure tag, plus dash_index telling
         * which part was tapped.
         */
        private void trackCouponClick(View view, SearchResponse.CouponBaoAdInfo info, String dashIndex) {
            Map<String, String> props = new HashMap<>();
            props.put("couponType", "" + info.couponBaoAdShop.couponType);
            props.put("couponSource", "" + info.couponBaoAdShop.couponSource);
            props.put("plan_id", "" + info.couponBaoAdShop.planId);
            props.put("pid", info.pid);
            props.put("dash_index", dashIndex);
            props.put("rainbow", RainbowHelper.get());
            UTTrackerUtil.trackClick(view, "Button-Click_SearchCouponCell", props, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "SearchCouponCell";
                }

                @Override
                public String getSpmd() {
                    // Click events send an empty spmd, unlike exposure, which sends the card
                    // position.
                    return "";
                }
            });
        }

        /**
         * Builds one square item image wrapped in a FrameLayout so an ad label can overlay it;
         * index is 0 or 1, from the caller's loop.
         */
        private View createShopItemView(int size, String imageUrl, final String targetUrl,
                                        final int index, final SearchResponse.CouponBaoAdInfo info) {
            FrameLayout fLayout = new FrameLayout(SearchCouponView.this.getContext());
            EleImageView imageView = new EleImageView(SearchCouponView.this.getContext());
            fLayout.addView(imageView);
            // The ad label is added only on the first image, and only when couponSource is 1.
            if (index == 0 && info.couponBaoAdShop.couponSource == 1) {
                TextView textView = new TextView(SearchCouponView.this.getContext());
                textView.setText("广告");
                textView.setTextSize(5);
                textView.setTextColor(0x80999999);
                FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fparams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // Margins scale with the image size: for size 120 the label sits 6 from the left
                // and 3 from the bottom.
                fparams.leftMargin = size / 20;
                fparams.bottomMargin = size / 40;
                textView.setLayoutParams(fparams);
                fLayout.addView(textView);
            }
            // For size 120 the image is 120 by 120 with a right margin of 12, which spaces it from
            // the next image.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            imageView.setLayoutParams(params);
            imageView.setImageUrl(imageUrl);
            // Corner radius is one twentieth of the size, 6.0 for size 120.
            imageView.setRadius(size / 20f);
            imageView.setBorder(0x0d000000, 1f);

            // Without a link the image is not clickable on its own.
            if (!TextUtils.isEmpty(targetUrl)) {
                fLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        injectCouponAction(info, targetUrl);
                        // An image tap claims first and then logs its dash index as index plus
                        // one, so the first image logs "1" and the second "2".
                        trackCouponClick(v, info, "" + (index + 1));
                    }
                });
            }

            return fLayout;
        }

    }
}
