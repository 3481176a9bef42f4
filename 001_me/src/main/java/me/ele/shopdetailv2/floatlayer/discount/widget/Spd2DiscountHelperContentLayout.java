/*
 * Shows a shop's discount groups as tabs over a ViewPager and lets the user add a whole discount
 * bundle to the cart. update(shop) stores the shop, wires the pager and tabs, and starts
 * request(). A successful fetch fills the pager Adapter, resizes the tabs and selects the flagged
 * group. A failed fetch shows an error view whose retry button calls request() again. A single
 * OnResultListener, created in onResponseSuccess, is handed down through Adapter,
 * DiscountPageAdapter and each DiscountPageViewHolder, so a buy button click reaches
 * ShopCartHelper.addToCart with that bundle's cart items.
 */
package me.ele.shopdetailv2.floatlayer.discount.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.cartv2.ui.food.DefaultFoodTheme;
import me.ele.cartv2.ui.food.FoodTheme;
import me.ele.cartv2.ui.food.helper.FoodCartCallback;
import me.ele.cartv2.ui.food.helper.FoodPriceFormatter;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.NumTextView;
import me.ele.navigation.RouteRequest;
import me.ele.shopdetailv2.request.DiscountRequester;
import me.ele.shopdetailv2.floatlayer.discount.ShopInfo;
import me.ele.shopdetailv2.floatlayer.discount.pos.DiscountProduct;
import me.ele.shopdetailv2.floatlayer.discount.pos.DiscountResponseData;
import me.ele.shopdetailv2.floatlayer.discount.pos.Spd2DiscountDo;
import me.ele.shopdetailv2.header.widget.navigator.ResponseTracker;
import me.ele.shopdetailv2.utils.ShopCartHelper;
import me.ele.shopdetailv2.widgets.ObservableTabLayout;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Relies on the showLoading and hideLoading calls inherited from ContentLoadingLayout to bracket
 * each fetch and each add-to-cart call.
 */
public class Spd2DiscountHelperContentLayout extends ContentLoadingLayout {
    /**
     * 失败状态
     */
    public static final int ERROR_LOADING_FAILED = 14;

    /**
     * Set only in update; request, onResponseSuccess and the cart callback all read it, so update
     * must run before any fetch or retry or they dereference null.
     */
    private ShopInfo mShop;
    /**
     * Created on the first request and reused for every retry after that.
     */
    private DiscountRequester mSpd2Discount;
    /**
     * One instance for the life of the view; each successful response replaces its groups through
     * setData.
     */
    private Adapter mAdapter = new Adapter();

    /**
     * These views are looked up once in the constructor; vError wraps mEleErrorView and is toggled
     * by showError and hideError.
     */
    ObservableTabLayout vTab;
    ViewPager vPager;
    ViewGroup vError;
    EleErrorView mEleErrorView;

    public Spd2DiscountHelperContentLayout(Context context) {
        this(context, null);
    }

    public Spd2DiscountHelperContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spd2DiscountHelperContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The content layout must be inflated before the findViewById lookups below, or they would
        // return null.
        setContentView(2131494403);

        vTab = (ObservableTabLayout) findViewById(2131297551);
        vPager = (ViewPager) findViewById(2131297556);
        vError = (ViewGroup) findViewById(2131297538);
        mEleErrorView = (EleErrorView) findViewById(2131297727);

    }

    public void update(ShopInfo shop) {
        mShop = shop;
        // The adapter is attached before setupWithViewPager so the TabLayout takes its tabs from
        // the adapter's page titles and rebuilds them when setData calls notifyDataSetChanged.
        vPager.setAdapter(mAdapter);
        vTab.setupWithViewPager(vPager);
        // This override does not call super.onTabSelected, so this listener only reports the
        // click; switching pages is left to the listener that setupWithViewPager installs.
        vTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Map<String, String> args = new ArrayMap<>();
                args.put("gandalf_id", "106975");
                UTTrackerUtil.trackClick("Button-Click_Switch", args, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmd() {
                        // Tab positions start at zero but are reported from one, so the first tab
                        // sends "1".
                        return Integer.toString(tab.getPosition() + 1);
                    }

                    @Override
                    public String getSpmc() {
                        return "Switch";
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // The indicator takes the primary color of a fresh DefaultFoodTheme, because getTheme
        // keeps no state.
        vTab.setSelectedTabIndicatorColor(ColorUtils.parseColor(getTheme().getPrimaryColor()));
        request();
    }

    private FoodTheme getTheme() {
        DefaultFoodTheme theme = new DefaultFoodTheme();
        return theme;
    }

    /**
     * Any code other than 1 maps to error type 0; onError always passes ERROR_LOADING_FAILED (14),
     * so that path shows type 0. Only the positive button is enabled, and it re-runs request,
     * which hides this view again through onCreate.
     */
    void showError(int errorCode) {
        vError.setVisibility(View.VISIBLE);
        mEleErrorView.setErrorType(errorCode == 1 ? 1 : 0);
        mEleErrorView.setNegativeButtonEnable(false);
        mEleErrorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    void hideError() {
        vError.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // Shrinks each tab to its text width through TabLayout's private fields
    private void updateIndicatorWidth(final TabLayout tabs, final int margin) {

        // mTabStrip is looked up one class above the runtime class, so the lookup succeeds only
        // when that superclass is the one that declares the field.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getSuperclass().getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabs);
            // Clearing the strip's padding makes the first tab start at the strip's edge.
            ll_tab.setPadding(0,0,0,0);
            int childCount = ll_tab.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = ll_tab.getChildAt(index);
                child.setPadding(0, 0, 0, 0);
                // Each child tab view holds its label in a private mTextView field, which is read
                // the same way.
                Field mTextView = child.getClass().getDeclaredField("mTextView");
                mTextView.setAccessible(true);
                TextView textView = (TextView) mTextView.get(child);
                textView.setIncludeFontPadding(false);
                // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so the measured
                // width is the text's natural width with no parent limit.
                textView.measure(0,0);
                int width = textView.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                // The tab becomes exactly as wide as its text, and the right margin (30dp from
                // onResponseSuccess) supplies the gap to the next tab.
                params.width = width;
                params.setMargins(0, 0, margin, 0);
                child.requestLayout();


                // Exposure tags are attached here, once each tab's width is final, and they use
                // one-based positions.
                trackTab(child, String.valueOf(index + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void trackTab(View tab, final String position) {
        UTTrackerUtil.setExpoTag(tab, "exposure_switch",
                new UTTrackerUtil.SpmProvider() {

            @Override
            public String getSpmd() {
                return position;
            }

            @Override
            public String getSpmc() {
                return "Switch";
            }
        });
    }

    /**
     * Runs at the start of every request, so a retry clears the previous error before the loading
     * state appears.
     */
    protected void onCreate() {
        hideError();
        showLoading();
    }

    protected void onFinish() {
        hideLoading();
    }

    /**
     * The passed code is not used for display; every failure shows the same state, ends loading
     * and reports the response.
     */
    private void onError(int errorCode, MtopResponse mtopResponse) {
        showError(ERROR_LOADING_FAILED);
        onFinish();
        ResponseTracker.trackError(mtopResponse);
    }

    protected void onResponseSuccess(final MtopResponse mtopResponse, DiscountResponseData data) {
        // Attaches the shop's data to the response before the adapter and its rows read it.
        data.setShopData(mShop.getShopData());
        // This listener is the one every buy button finally calls; it sends the bundle's cart
        // items to the cart for this shop.
        mAdapter.setData(data, mShop, new OnResultListener() {
            @Override
            public void onResult(JSONArray data) {
                ShopCartHelper.addToCart(mShop.getShopId(), data, getContext(), new FoodCartCallback() {
                    @Override
                    public void onStart() {
                        // The loading state covers the cart call from start until onSuccess or
                        // onFailure hides it.
                        showLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
            }
        });
        // This must run after setData, because the tab strip only holds one tab per group once the
        // adapter has been notified.
        updateIndicatorWidth(vTab, DisplayUtils2.dp2px(30f));
        final int size = CollectionUtils.size(data.getGroups());
        // The loop does not break, so the last flagged group wins. For flags [false, true, true]
        // the pager ends on page 2. With no flag set, the pager keeps its current page.
        for (int i = 0; i < size; i++) {
            if (data.getGroups().get(i).isSelected()) {
                vPager.setCurrentItem(i);
            }
        }
        onFinish();

        ResponseTracker.trackSuccess(mtopResponse);
    }

    private void request() {
        // Shows loading and hides any error before the fetch starts; reads mShop, so update must
        // have been called first.
        onCreate();
        if (mSpd2Discount == null) {
            mSpd2Discount = new DiscountRequester();
        }
        mSpd2Discount.fetch(mShop.getShopId(), new MtopManager.ResponseCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(i, mtopResponse, baseOutDo);
                // Only a Spd2DiscountDo is treated as success; any other result type goes to the
                // failure state with code -1.
                if (baseOutDo instanceof Spd2DiscountDo) {
                    // Any exception thrown while binding becomes the failure state, for example a
                    // null data object failing in setShopData or a null group list failing in
                    // setData.
                    try {
                        DiscountResponseData data = ((Spd2DiscountDo) baseOutDo).getData();
                        onResponseSuccess(mtopResponse, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(-1, mtopResponse);
                    }
                } else {
                    onError(-1, mtopResponse);
                }
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                super.onFailed(i, mtopResponse);
                onError(i, mtopResponse);
            }
        });
    }

    /**
     * Builds one page per discount group and keeps its own list of group references, so later
     * changes to the response list do not change the pages.
     */
    public static class Adapter extends PagerAdapter {
        private OnResultListener listener;
        private ShopInfo shop;

        private List<DiscountResponseData.DiscountGroup> groups = new ArrayList<>();

        /**
         * Private, so only the enclosing layout creates it.
         */
        private Adapter() {
        }

        void setData(DiscountResponseData data, ShopInfo shop, OnResultListener listener) {
            this.listener = listener;
            this.shop = shop;
            // Clear then addAll replaces the groups rather than appending. notifyDataSetChanged
            // then makes the ViewPager and its tabs rebuild.
            groups.clear();
            groups.addAll(data.getGroups());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(groups);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new list view is inflated for each page and is not reused. The items it shows come
            // from the group at this position.
            RecyclerView listView = (RecyclerView) LayoutInflater.from(container.getContext()).inflate(2131494559, container, false);
            final DiscountPageAdapter adapter = new DiscountPageAdapter(groups.get(position).getItems(), shop, listener);
            listView.setAdapter(adapter);
            // Only the last row gets an extra 80dp of bottom space. With 3 items, position 2 is
            // padded and positions 0 and 1 are not.
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                        outRect.set(0, 0, 0, DisplayUtils2.dp2px(80f));
                    }
                }
            });
            // Follows the PagerAdapter contract: the page view is added to the container and
            // returned as its key. isViewFromObject matches it by identity and destroyItem removes
            // it.
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab label; position must be below getCount.
            return groups.get(position).getTitle();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * One row per bundle item in a group. It keeps the given list by reference, along with the
     * shop and the buy listener for its rows.
     */
    public static class DiscountPageAdapter extends RecyclerView.Adapter {
        private final List<DiscountResponseData.DiscountGroup.DiscountGroupItem> items;
        private final ShopInfo shop;
        private final OnResultListener listener;

        private DiscountPageAdapter(List<DiscountResponseData.DiscountGroup.DiscountGroupItem> items, ShopInfo shop, OnResultListener listener) {
            this.items = items;
            this.shop = shop;
            this.listener = listener;
        }

        public DiscountPageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return DiscountPageViewHolder.create(parent);
        }

        public void bindItemViewHolder(DiscountPageViewHolder holder, int position) {
            holder.bind(items.get(position), position, shop, listener);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates DiscountPageViewHolder.
            bindItemViewHolder((DiscountPageViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public static class DiscountPageViewHolder extends BaseViewHolder {
            RecyclerView goodsList;
            NumTextView priceText;
            TextView buyButton;
            NumTextView originalPrice;

            static private DiscountPageViewHolder create(ViewGroup parent) {
                return new DiscountPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494560, parent, false));
            }

            DiscountPageViewHolder(View itemView) {
                super(itemView);
                goodsList = (RecyclerView) itemView.findViewById(2131297544);
                priceText = (NumTextView) itemView.findViewById(2131297547);
                buyButton = (TextView) itemView.findViewById(2131297548);
                originalPrice = (NumTextView) itemView.findViewById(2131297539);
                // The horizontal layout manager and spacing are set once per holder, while bind
                // swaps in a new product adapter each time.
                goodsList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                goodsList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    // The first product gets spacing on both sides and every later product only on
                    // its right, so all gaps and both ends are equal. With spacing s and three
                    // products the row reads s A s B s C s.
                    int spacing = ResourceUtils.getDimensionPixelSize(2131165913);

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(spacing, 0, spacing, 0);
                        } else {
                            outRect.set(0, 0, spacing, 0);
                        }
                    }
                });
            }

            void bind(DiscountResponseData.DiscountGroup.DiscountGroupItem item, final int position, final ShopInfo shop, final OnResultListener listener) {
                // A new GoodsAdapter is created on every bind, so a recycled row never shows the
                // previous bundle's products.
                goodsList.setAdapter(new GoodsAdapter(item.getProducts()));
                priceText.setText(FoodPriceFormatter.format(item.getAmount(), item.getOriginalPrice(), item.getStyle()));
                originalPrice.setText(ResourceUtils.getString(2131756834, StringUtils.formatNumber(item.getSavedAmount())));
                // The saved-amount line is hidden when the formatted amount is exactly "0" and
                // shown otherwise.
                originalPrice.setVisibility(StringUtils.formatNumber(item.getSavedAmount()).equals("0") ? View.GONE : View.VISIBLE);
                // The button's rounded background is colored from the item's style.
                ViewUtils.setBackground(buyButton, createBackground(item.getStyle().getColor()));
                // The same map feeds both the exposure tag and the click event. The index is
                // concatenated after the addition, so position 0 gives "1 " with a trailing space.
                final Map<String, String> params = new ArrayMap<>();
                params.put("gandalf_id", "106793");
                params.put("from", "0");
                params.put("module", "5");
                params.put("restaurant_id",shop.getShopId());
                params.put("amount", item.getAmount() + "");
                params.put("original_price", item.getOriginalPrice() + "");
                params.put("index",position+1+" ");
                UTTrackerUtil.setExpoTag(buyButton, "Button-exposure_AKeyToBuy", params, new UTTrackerUtil.SpmProvider() {
                    private static final String SPMC = "fullReduction";
                    @Override
                    public String getSpmc() {
                        return SPMC;
                    }

                    @Override
                    public String getSpmd() {
                        return "3";
                    }
                });
                // On click, the tap is reported first; then the bundle's cart items go to the
                // listener, which is skipped if null.
                buyButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        UTTrackerUtil.trackClick("Button-Click_AKeyToBuy", params, new UTTrackerUtil.SpmProvider() {
                            private static final String SPMC = "fullReduction";
                            @Override
                            public String getSpmc() {
                                return SPMC;
                            }

                            @Override
                            public String getSpmd() {
                                return "3";
                            }
                        });
                        if (null != listener) {
                            listener.onResult(item.getCartItems());
                        }
                    }
                });
            }

            private Drawable createBackground(String colorString) {
                GradientDrawable drawable = new GradientDrawable();
                // 2dp corner radius converted to pixels for the current screen.
                drawable.setCornerRadius(DisplayUtils2.dp2px(2f));
                drawable.setColor(ColorUtils.parseColor(colorString));
                return drawable;
            }
        }

        public static class GoodsAdapter extends RecyclerView.Adapter {
            private final List<DiscountProduct> goods;

            private GoodsAdapter(List<DiscountProduct> goods) {
                this.goods = goods;
            }

            public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
                return GoodsViewHolder.from(parent);
            }

            public void bindGoodsViewHolder(GoodsViewHolder holder, int position) {
                holder.bind(goods.get(position));
            }

            @Override
            public int getItemCount() {
                return CollectionUtils.size(goods);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindGoodsViewHolder((GoodsViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createGoodsViewHolder(parent, viewType);
            }

            /**
             * One product tile in the horizontal list. It shows image, name, price, sold count,
             * remark and badge, and a tap opens the product's detail page.
             */
            public static class GoodsViewHolder extends RecyclerView.ViewHolder {
                EleImageView image;
                TextView title;
                TextView badge;
                NumTextView price;
                TextView remark;
                NumTextView soldCount;
                ViewGroup container;
                View tagDivider;
                View remarkDivider;

                static GoodsViewHolder from(ViewGroup parent) {
                    return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494558, parent, false));
                }

                GoodsViewHolder(View itemView) {
                    super(itemView);
                    image = (EleImageView) itemView.findViewById(2131297546);
                    title = (TextView) itemView.findViewById(2131297545);
                    badge = (TextView) itemView.findViewById(2131297549);
                    price = (NumTextView) itemView.findViewById(2131297541);
                    remark = (TextView) itemView.findViewById(2131297550);
                    soldCount = (NumTextView) itemView.findViewById(2131297542);
                    container = (ViewGroup) itemView.findViewById(2131297540);
                    tagDivider = itemView.findViewById(2131297552);
                    remarkDivider = itemView.findViewById(2131297543);
                }

                /**
                 * Every visibility is set on each bind because holders are recycled; skipping one
                 * would leave the previous product's state showing.
                 */
                void bind(final DiscountProduct product) {
                    // The image is requested at 132 by 88 from the product's image hash.
                    image.setImageUrl(ImageRequest.of(product.getImageHash()).resize(132, 88));
                    tagDivider.setVisibility(product.hasTag() ? View.VISIBLE : View.GONE);
                    // The sold count is hidden only when quantity is exactly 1. A quantity of 0 or
                    // 3 shows it, with the text formatted from that number.
                    soldCount.setVisibility(product.getQuantity() == 1 ? View.GONE : View.VISIBLE);
                    soldCount.setText(ResourceUtils.getString(2131756833, product.getQuantity()));
                    // The remark and its divider share the same blank check, so the divider never
                    // shows without a remark.
                    remark.setVisibility(StringUtils.isBlank(product.getRemark()) ? View.GONE : View.VISIBLE);
                    remarkDivider.setVisibility(StringUtils.isBlank(product.getRemark()) ? View.GONE : View.VISIBLE);
                    remark.setText(product.getRemark());
                    title.setText(product.getName());
                    badge.setVisibility(product.hasBadge() ? View.VISIBLE : View.GONE);
                    badge.setText(ResourceUtils.getString(2131756780, product.getBadgeNumber()));
                    price.setText(StringUtils.formatPrice(product.getPrice()));
                    // The whole tile is clickable; it reports the tap and then routes to the
                    // product's detail URL.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> args = new ArrayMap<>();
                            args.put("gandalf_id", "106794");
                            UTTrackerUtil.trackClick("Button-Click_ToFoodDetail", args, new UTTrackerUtil.SpmProvider() {
                                @Override
                                public String getSpmc() {
                                    return "fullReduction";
                                }

                                @Override
                                public String getSpmd() {
                                    return "2";
                                }
                            });
                            RouteRequest.with(v.getContext(), product.getDetailUrl()).start();
                        }
                    });
                }
            }
        }
    }

    /**
     * The single callback linking a row's buy button to the layout's add-to-cart code; it receives
     * the bundle's cart items as a JSONArray.
     */
    private interface OnResultListener {
        void onResult(final JSONArray data);
    }

}
