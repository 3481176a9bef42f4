/*
 * Shows a shop's discount-helper screen: a tab bar over a pager, where each page lists combos and
 * each combo lists its foods in a horizontal row with a one-tap purchase button. update(shop) must
 * run first. It stores the shop, wires the tabs to the pager and starts request(), whose success
 * callback fills DiscountPagerAdapter and moves to the preselected tab. Each page builds a
 * RecyclerViewAdapter of combo cards, and each card builds a FoodAdapter for its foods. A purchase
 * click travels back up through the FoodsCallback created in request(), which adds the foods to
 * the cart and refreshes the local cart.
 */
package me.ele.shopping.ui.shop.classic;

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

import butterknife.BindView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.net.ApiException;
import me.ele.base.net.NetworkException;
import me.ele.base.net.RequestCallback;
import me.ele.base.net.ServerException;
import me.ele.base.net.ServiceException;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.NumTextView;
import me.ele.router.UrlRouter;
import me.ele.service.cart.LocalCartService;
import me.ele.shopping.R;
import me.ele.shopping.R2;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.DiscountHelper;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.utils.CartUtils;
import me.ele.shopping.utils.FoodUtils;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;
import me.ele.shopping.utils.cart.AddCartCallback;
import me.ele.shopping.widget.ObservableTabLayout;

/**
 * Inherits showLoading/hideLoading from ContentLoadingLayout; both the data request and the cart
 * additions use them.
 */
public class DiscountHelperContentLayout extends ContentLoadingLayout {

    @BindView(R2.id.vTab)
    public ObservableTabLayout vTab;

    @BindView(R2.id.vPager)
    public ViewPager vPager;

    @BindView(R2.id.error)
    public ViewGroup vError;

    @BindView(R2.id.error_view)
    public EleErrorView mEleErrorView;

    @Inject
    public ShopBiz mShopBiz;

    @Inject
    public LocalCartService mLocalCartService;

    /**
     * Created once and reused across requests; update() replaces its pages in place instead of
     * creating a new adapter.
     */
    public DiscountPagerAdapter mAdapter = new DiscountPagerAdapter();
    /**
     * Set by update(). request() and the cart callback read its id and theme, so update() must run
     * before any request.
     */
    public Shop mShop;

    /**
     * Holds the most recent request and is replaced on each call to request(), including retries
     * from the error view.
     */
    public retrofit2.w<DiscountHelper> mCall;

    public DiscountHelperContentLayout(Context context) {
        this(context, null);
    }

    public DiscountHelperContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountHelperContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The content layout is inflated before binding so the @BindView ids exist. Views are
        // bound first, then the @Inject fields are filled, and both must finish before update()
        // touches vPager or request() uses mShopBiz.
        setContentView(R.layout.sp_discount_helper_content_layout);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
    }

    public void update(Shop shop) {
        mShop = shop;
        // Setting the adapter before setupWithViewPager lets the tab layout take its tab titles
        // from getPageTitle.
        vPager.setAdapter(mAdapter);
        vTab.setupWithViewPager(vPager);
        // This listener overrides onTabSelected without calling super and only records a tracking
        // event. Page switching on a tab tap comes from the listener that setupWithViewPager
        // installs. Unselection is ignored.
        vTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Map<String, String> params = new ArrayMap<>();
                params.put("gandalf_id", "106975");
                SpmTracker.track("Button-Click_Switch", params, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "fullReduction";
                    }

                    @Override
                    public String getSpmd() {
                        // Positions are zero-based, so the first tab is reported as "1".
                        return Integer.toString(tab.getPosition() + 1);
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // The indicator takes the shop theme color, so mShop must carry a theme at this point.
        vTab.setSelectedTabIndicatorColor(ColorUtils.parseColor(mShop.getTheme().getColor()));
        request();
    }

    public void showError(int errorType) {
        vError.setVisibility(VISIBLE);
        // Only type 1 is passed on; every other type shows the default error view
        mEleErrorView.setErrorType(errorType == 1 ? 1 : 0);
        // Only the retry button is offered. It reruns request(), whose onCreate hides this error
        // view again.
        mEleErrorView.setNegativeButtonEnable(false);
        mEleErrorView.setOnPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    public void hideError() {
        vError.setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check is needed because no call is held until update() has started a request.
        if (mCall != null) {
            mCall.c();
        }
    }

    // Reads the support TabLayout's private tab views to size each tab to its text width
    final void updateIndicatorWidth(final TabLayout tabLayout, final int itemSpacing) {
        // The field is looked up on the direct superclass of the runtime class, so it is found
        // only when the passed layout's class directly extends the class that declares mTabStrip.
        // Any failure along the way, such as a missing field or a wrong cast, is swallowed, and
        // tabs keep whatever was set before the failure.
        try {
            final Field tabStripField = tabLayout.getClass().getSuperclass().getDeclaredField("mTabStrip");
            tabStripField.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) tabStripField.get(tabLayout);
            // With the strip padding cleared, the first tab starts flush at the strip's left edge.
            mTabStrip.setPadding(0, 0, 0, 0);

            int childCount = mTabStrip.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View tabView = mTabStrip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(tabView);
                textView.setIncludeFontPadding(false);
                // Both measure specs are 0, which means UNSPECIFIED with no size, so the text view
                // reports its natural width.
                textView.measure(0, 0);
                int width = textView.getMeasuredWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Each tab becomes exactly as wide as its text, with itemSpacing as a right
                // margin. With the 30dp passed from onSuccess, every tab is followed by a 30dp gap
                // whatever its text length.
                params.width = width;
                params.setMargins(0, 0, itemSpacing, 0);
                tabView.requestLayout();
            }
        } catch (Exception ignored) {
        }
    }

    private void request() {
        mCall = mShopBiz.getDiscountHelper(mShop.getId(), new RequestCallback<DiscountHelper>() {
            @Override
            public void onCreate() {
                // onCreate clears any earlier error and shows the full loading state; onFinish
                // hides it again.
                hideError();
                showLoading();
            }

            @Override
            public void onFinish() {
                DiscountHelperContentLayout.this.hideLoading();
            }

            @Override
            public void onSuccess(DiscountHelper data) {
                // The response is given the shop theme before it reaches the adapters.
                data.setTheme(mShop.getTheme());
                // The callback passed here is the one every purchase button eventually calls with
                // its combo's foods.
                mAdapter.update(data, mShop, new FoodsCallback() {
                    @Override
                    public void onFoodsSelected(List<FoodItem2> foods) {
                        CartUtils.addToCart(foods, new AddCartCallback() {
                            @Override
                            public void onSuccess() {
                                ShopCache shopCache = (ShopCache) ShopCacheLoader.get(mShop.getId());
                                // When ShopCacheLoader has no ShopCache for this shop, an empty
                                // string is passed as the cart key.
                                mLocalCartService.updateCart(getContext(), mShop.getId(), shopCache != null ? shopCache.getCartKey() : "");
                                hideLoading();
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                            }

                            @Override
                            public void onStart() {
                                // Cart additions use showLoading(false), while the initial request
                                // uses the no-argument form. Both the success and failure paths
                                // end with hideLoading.
                                showLoading(false);
                            }
                        });
                    }
                });
                // Tab views for the new pages exist only after mAdapter.update, so widths are
                // adjusted afterwards; 30dp is converted to pixels first.
                updateIndicatorWidth(vTab, DensityUtils.dp2px(30f));

                // Every tab marked selected moves the pager in turn, so the last one wins. If no
                // tab is marked, the pager stays where it was.
                int size = ListUtils.size(data.getTabs());
                for (int i = 0; i < size; i++) {
                    if (data.getTabs().get(i).isSelected()) {
                        vPager.setCurrentItem(i);
                    }
                }
            }

            @Override
            public void onFailure(NetworkException cause) {
                super.onFailure(cause);
                // Network failures use error type 1. The other failure kinds pass 14, which
                // showError maps to the default type 0.
                showError(1);
            }

            @Override
            public void onFailure(ApiException cause) {
                super.onFailure(cause);
                showError(14);
            }

            @Override
            public void onFailure(ServerException cause) {
                super.onFailure(cause);
                showError(14);
            }

            @Override
            public void onFailure(ServiceException cause) {
                super.onFailure(cause);
                showError(14);
            }

        });
    }

    public static class DiscountPagerAdapter extends PagerAdapter {

        public List<DiscountHelper.Tab> pages = new ArrayList<>();
        public FoodsCallback listener;
        public Shop shop;

        /**
         * Private constructor, so only the enclosing layout creates it.
         */
        private DiscountPagerAdapter() {
        }

        /**
         * Replaces the pages in place and stores the shop and callback that new pages hand to
         * their combo adapters. getItemPosition is not overridden, so it keeps the PagerAdapter
         * default of POSITION_UNCHANGED. Pages already instantiated therefore keep their old
         * adapters until the pager recreates them.
         */
        public void update(DiscountHelper data, Shop shop, FoodsCallback listener) {
            this.listener = listener;
            this.shop = shop;
            pages.clear();
            pages.addAll(data.getTabs());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ListUtils.size(pages);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.sp_shop_layout_discount_helper_page, container, false);
            // Each page gets a fresh combo adapter over its tab's combos, sharing the shop and the
            // purchase callback.
            final RecyclerViewAdapter adapter = new RecyclerViewAdapter(pages.get(position).getCombos(), shop, listener);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Extra bottom space below the last item
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Only the last item gets 80dp of bottom space. For example, with 5 combos
                    // only position 4 gets it.
                    if (position == adapter.getItemCount() - 1) {
                        outRect.set(0, 0, 0, DensityUtils.dp2px(80f));
                    }
                }
            });
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the tabs and become the tab text through setupWithViewPager.
            return pages.get(position).getTitle();
        }
    }

    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public final FoodsCallback listener;
        public final List<DiscountHelper.Tab.Combo> items;
        public final Shop shop;

        private RecyclerViewAdapter(List<DiscountHelper.Tab.Combo> items, Shop shop, FoodsCallback listener) {
            this.items = items;
            this.shop = shop;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each bind passes the combo, the shop for tracking and the purchase callback to the
            // holder.
            holder.bind(items.get(position), shop, listener);
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        public static class ViewHolder extends BaseViewHolder {
            @BindView(R2.id.discount_list)
            public RecyclerView vList;

            @BindView(R2.id.discount_price)
            public NumTextView vTotalPrice;

            @BindView(R2.id.discount_fee)
            public NumTextView vFee;

            @BindView(R2.id.discount_purchase)
            public TextView vPurchase;

            public static ViewHolder create(ViewGroup parent) {
                return inflateView(parent);
            }

            private static ViewHolder inflateView(ViewGroup parent) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_shop_layout_discount_helper_rv_item, parent, false));
            }

            public ViewHolder(View itemView) {
                // vList is used right after super, so the view fields must already be bound by the
                // BaseViewHolder constructor.
                super(itemView);
                // The foods of a combo scroll horizontally in a non-reversed row.
                vList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                vList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    // The margin is read once per holder, when the decoration is created.
                    final int margin = ResourceUtils.getDimensionPixelSize(R.dimen.sp_discount_helper_margin);

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int position = parent.getChildAdapterPosition(view);
                        // The first food gets the margin on both sides and later ones only on the
                        // right. With a 12px margin and three foods, the row reads 12, food, 12,
                        // food, 12, food, 12.
                        if (position == 0) {
                            outRect.set(margin, 0, margin, 0);
                        } else {
                            outRect.set(0, 0, margin, 0);
                        }
                    }
                });
            }

            public void bind(final DiscountHelper.Tab.Combo discount, final Shop shop, final FoodsCallback listener) {
                // A new FoodAdapter on every bind replaces the previous combo's foods in a
                // recycled card.
                vList.setAdapter(new FoodAdapter(discount.getFoods()));
                vTotalPrice.setText(FoodUtils.getTotalPriceText(discount.getPrice(), discount.getOriginalPrice(), discount.getTheme()));
                vFee.setText(ResourceUtils.getString(R.string.sp_shop_discount_helper_package_fee, StringUtils.formatNumber(discount.getPackageFee())));
                // The fee line is hidden only when the formatted fee is exactly the string "0";
                // the fee text is set either way.
                vFee.setVisibility(StringUtils.formatNumber(discount.getPackageFee()).equals("0") ? View.GONE : View.VISIBLE);
                // The button background is a rectangle with 2dp rounded corners in the combo's
                // theme color.
                ViewUtils.setBackground(vPurchase, createBackground(discount.getTheme().getColor()));

                vPurchase.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Map<String, String> params = new ArrayMap<>();
                        params.put("gandalf_id", "106793");
                        params.put("from", "0");
                        params.put("module", "5");
                        params.put("restaurant_id", shop.getId());
                        SpmTracker.track("Button-Click_AKeyToBuy", params, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "fullReduction";
                            }

                            @Override
                            public String getSpmd() {
                                return "3";
                            }
                        });
                        // The listener is null-checked. When it is set, all of the combo's foods
                        // go to it in one call.
                        if (listener != null) {
                            listener.onFoodsSelected(discount.getFoods());
                        }
                    }
                });
            }

            /**
             * Builds a new drawable on each bind, so each button owns its own background.
             */
            private Drawable createBackground(String color) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtils.dp2px(2f));
                drawable.setColor(ColorUtils.parseColor(color));
                return drawable;
            }
        }

        public static class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {

            public final List<FoodItem2> foods;

            private FoodAdapter(List<FoodItem2> foods) {
                this.foods = foods;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ViewHolder.create(parent);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.bind(foods.get(position));
            }

            @Override
            public int getItemCount() {
                return ListUtils.size(foods);
            }

            public static class ViewHolder extends RecyclerView.ViewHolder {

                @BindView(R2.id.discount_pic)
                public EleImageView vPic;

                @BindView(R2.id.discount_name)
                public TextView vName;

                @BindView(R2.id.discount_sale)
                public TextView vSale;

                @BindView(R2.id.discount_food_price)
                public NumTextView vPrice;

                @BindView(R2.id.discount_spec)
                public TextView vSpec;

                @BindView(R2.id.discount_food_size)
                public NumTextView vSize;

                @BindView(R2.id.discount_food_container)
                public ViewGroup vContainer;

                @BindView(R2.id.discount_tag)
                public View vTag;

                @BindView(R2.id.discount_gradient)
                public View vGradient;

                public static ViewHolder create(ViewGroup parent) {
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.sp_shop_layout_discount_helper_food_item, parent, false));
                }

                public ViewHolder(View itemView) {
                    super(itemView);
                    // Unlike the combo holder, this holder binds its own fields right after super.
                    ViewInjector.bind(this, itemView);
                }

                public void bind(final FoodItem2 food) {
                    // Requests the image sized to 132 by 88.
                    vPic.setImageUrl(ImageUrlBuilder.from(food.getImageUrl()).resize(132, 88));
                    vTag.setVisibility(food.isAlreadyInCart() ? View.VISIBLE : View.GONE);
                    // The count label is hidden when getDhCount is 1; its text is set either way.
                    vSize.setVisibility(food.getDhCount() == 1 ? View.GONE : View.VISIBLE);
                    vSize.setText(ResourceUtils.getString(R.string.sp_shop_discount_helper_food_size, food.getDhCount()));
                    vSpec.setVisibility(StringUtils.isEmpty(food.getDhSpecsInfo()) ? View.GONE : View.VISIBLE);
                    // The spec text and the gradient view show and hide together, both depending
                    // on whether the spec info is empty.
                    vGradient.setVisibility(StringUtils.isEmpty(food.getDhSpecsInfo()) ? View.GONE : View.VISIBLE);
                    vSpec.setText(food.getDhSpecsInfo());
                    vName.setText(food.getName());
                    // Visibility follows shouldShowMonthSales, while the sales text is always
                    // filled in.
                    vSale.setVisibility(food.shouldShowMonthSales() ? View.VISIBLE : View.GONE);
                    vSale.setText(ResourceUtils.getString(R.string.sp_monthly_sales_shop_cell, food.getMonthSales()));
                    vPrice.setText(StringUtils.formatPrice(food.getPrice()));
                    vContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            Map<String, String> params = new ArrayMap<>();
                            params.put("gandalf_id", "106794");
                            SpmTracker.track("Button-Click_ToFoodDetail", params, new SpmTracker.SpmProvider() {
                                @Override
                                public String getSpmc() {
                                    return "fullReduction";
                                }

                                @Override
                                public String getSpmd() {
                                    return "2";
                                }
                            });
                            // Opens the food detail route with this food's shop id and identities,
                            // and a flag marking that it came from the discount helper.
                            UrlRouter.from(v.getContext(), "eleme://food_detail")
                                    .putParam("restaurant_id", food.getShopId())
                                    .putParam("food_identities", food.getFoodIdentitieContent())
                                    .putParam("is_from_discount_helper", true)
                                    .open();
                        }
                    });
                }
            }

        }
    }

    /**
     * Implemented in request(). It carries a combo's foods from its purchase button up to the cart
     * logic.
     */
    interface FoodsCallback {
        void onFoodsSelected(List<FoodItem2> foods);
    }

}
