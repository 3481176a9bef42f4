/*
 * Builds the brand header stacked at the top of search results: a shop row, then an optional
 * banner, an optional horizontal list of signature meals and an optional row of categories.
 * bindBrand hands one Brand.Info to each section in turn. Every section except the shop row hides
 * itself with GONE when the info has nothing for it. The meal list uses one adapter created with
 * this view and reused across binds, and only its contents are replaced.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import butterknife.BindView;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.CollectionUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.Router2;
import me.ele.shopping.biz.model.Brand;
import me.ele.shopping.biz.model.SignMeals;
import me.ele.shopping.biz.model.Food2;

public class SearchBrandLayout extends LinearLayout {
    /**
     * Read once, when the class loads, and used for the banner's side margins.
     */
    private static final int horizontalPadding = ResourceUtils.getDimenPixel(2131427644);
    @BindView(2131821362)
    BrandShopInfoLayout vHeader;
    @BindView(2131822535)
    AppDraweeView vBanner;
    @BindView(2131822626)
    RecyclerView vSignMeal;
    @BindView(2131822627)
    CategoryLayout vCategoryLayout;
    /**
     * Kept for the whole life of the view; bindSignMeals only swaps its contents.
     */
    private SignMealAdapter adapter = new SignMealAdapter();

    public SearchBrandLayout(Context context) {
        this(context, null);
    }

    public SearchBrandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBrandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(-1);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        inflate(getContext(), 2130969353, this);
        // Injection has to come before the RecyclerView setup below, because vSignMeal is only
        // assigned by it.
        ViewInjector.inject(this);
        vSignMeal.setAdapter(adapter);
        // Horizontal and not reversed, so meals run left to right in list order.
        vSignMeal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vSignMeal.addItemDecoration(new SignMealItemDecoration());
    }

    /**
     * info's shop is dereferenced by the header, the meal section and the banner's click.
     */
    public void bindBrand(final Brand.Info info) {
        vHeader.bindShop(info.getShop());
        bindBanner(info);
        bindSignMeals(info);
        bindCategoryLayout(info);
    }

    private void bindCategoryLayout(Brand.Info info) {
        List<Brand.Category> categories = info.getCategories();
        // An empty category list hides the whole row instead of showing four invisible cells.
        if (CollectionUtils.isNotEmpty(categories)) {
            vCategoryLayout.bindCategories(categories);
            vCategoryLayout.setVisibility(VISIBLE);
        } else {
            vCategoryLayout.setVisibility(GONE);
        }
    }

    private void bindSignMeals(Brand.Info info) {
        SignMeals signMeals = info.getSignMeals();
        List<Food2> meals = null;
        if (signMeals != null) {
            // The meals shown depend on the shop's theme.
            meals = signMeals.forTheme(info.getShop().getTheme());
            // An empty result leaves the adapter's earlier meals in place; the visibility line
            // below hides the list in that case.
            if (CollectionUtils.isNotEmpty(meals)) adapter.replaceMeals(meals);
        }
        // The list is hidden when there are no sign meals or none for this theme, and shown only
        // when the adapter was just refilled.
        vSignMeal.setVisibility(signMeals == null || CollectionUtils.isEmpty(meals) ? GONE : VISIBLE);
    }

    private void bindBanner(final Brand.Info info) {
        if (info.hasBanner()) {
            // The banner spans the screen minus the side padding and keeps a width-to-height ratio
            // of 3.901. For example, a 1080 screen with padding 24 gives width 1032 and height
            // 1032 / 3.901 ≈ 264.5, truncated to 264.
            int width = DisplayUtils.getScreenWidth() - horizontalPadding * 2;
            vBanner.setImageURL(ImageUrlBuilder.from(info.getBannerUrl()).width(width).height((int) (width / 3.901)));
            vBanner.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The banner opens the shop's scheme, the same target as the shop row.
                    Router2.open(SearchBrandLayout.this.getContext(), info.getShop().getScheme()).go();
                    TrackUtils.track(view, 105207);
                }
            });
            vBanner.setVisibility(VISIBLE);
        } else {
            vBanner.setVisibility(GONE);
        }
    }
}
