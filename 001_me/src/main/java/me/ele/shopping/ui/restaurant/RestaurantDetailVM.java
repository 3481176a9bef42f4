/*
 * Presents one restaurant's details to a data-bound detail layout. Getters turn the Restaurant
 * model into strings, visibility flags and drawables. Static binding adapters render spans, images
 * and promotion rows into the views. The constructor lays out the album strip, asks the rate API
 * for the favor state when the user is logged in, and registers for events. Clicks open a web page
 * or a photo viewer, or send a favor or unfavor request, or show a login prompt. setFavored and
 * setUnfavored keep the favored flag and the observable text and icon in step.
 */
package me.ele.shopping.ui.restaurant;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.BaseViewModel;
import me.ele.shopping.biz.model.Category;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.FavorChangedEvent;
import me.ele.ImageLoader2;
import me.ele.ImageShape;
import me.ele.LoginStateEvent;
import me.ele.ObservableDrawable;
import me.ele.ObservableString;
import me.ele.PromotionItem;
import me.ele.RateApi;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.RestaurantDetailBinding;
import me.ele.RestaurantIconBinding;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.account.ui.login.LoginHelper;
import me.ele.account.ui.login.LoginScene;
import me.ele.app.ui.PhotoViewActivity;
import me.ele.base.web.AppWebActivity;
import me.ele.base.widget.SpanBuilder;
import me.ele.base.widget.SpanTextView;
import me.ele.shopping.ui.food.FoodDividerDecoration;

public class RestaurantDetailVM extends BaseViewModel {

    /**
     * Number of album thumbnails sized to fit across the screen; setupAlbums divides the usable
     * width by it.
     */
    private static final int SPAN_COUNT = 4;
    private static final String KEY_RESTAURANT_ID = "restaurant_id";
    @Inject
    protected UserSession userManager;
    @Inject
    protected RateApi restaurantApi;
    /**
     * The text and icon start in the unfavored state, matching the initial value of favored below.
     */
    public final ObservableString favorText = new ObservableString(ResourceUtils.getString(R.string.favor));
    public final ObservableDrawable favorIcon = new ObservableDrawable(ResourceUtils.getDrawable(R.drawable.restaurant_unfavored));
    RestaurantDetailFragment fragment;
    private RestaurantDetailBinding binding;
    private Restaurant restaurant;
    /**
     * Decides whether a favor click sends favor or unfavor. It changes only through setFavored and
     * setUnfavored, so it must always match the text and icon shown.
     */
    private boolean favored = false;

    /**
     * The binding must be a RestaurantDetailBinding, or the cast throws ClassCastException. The
     * binding field is assigned before setupAlbums because that method reads binding.albumsView.
     */
    public RestaurantDetailVM(@NonNull final ViewDataBinding dataBinding, RestaurantDetailFragment fragment,
            Restaurant restaurant) {
        super(dataBinding);
        this.binding = (RestaurantDetailBinding) dataBinding;
        this.fragment = fragment;
        this.restaurant = restaurant;
        setupAlbums();
        loadFavorStatus();
        registerEventBus();
    }

    /**
     * Sets the flag and both observables together so the bound views update at once.
     */
    public void setFavored() {
        favored = true;
        favorText.set(getString(R.string.favored));
        favorIcon.set(getContext().getResources().getDrawable(R.drawable.restaurant_favored));
    }

    public void setUnfavored() {
        favored = false;
        favorText.set(getString(R.string.favor));
        favorIcon.set(getContext().getResources().getDrawable(R.drawable.restaurant_unfavored));
    }

    /**
     * Premium restaurants get an oval image with the circle placeholder; all others get a
     * rectangle with the square placeholder. The requested size is fixed at 53.
     */
    @BindingAdapter({"bind:imageUrl", "bind:isPremium"})
    public static void loadImage(ImageView imageView, String imageUrl, boolean isPremium) {
        ImageLoader2.create().placeholder(isPremium ? R.drawable.logo_default_circle : R.drawable.logo_default_square).size(53)
                .shape(isPremium ? ImageShape.OVAL : ImageShape.RECT).url(imageUrl).into(imageView);
    }

    public String getImageUrl() {
        return restaurant.getImageUrl();
    }

    public boolean isBrand() {
        return restaurant.isBrand();
    }

    public float getRating() {
        return restaurant.getRating();
    }

    public String getName() {
        return restaurant.getName();
    }

    /**
     * Returns an empty string when the restaurant has no rating, so no empty brackets are shown.
     */
    public String getRatingText() {
        return restaurant.containsRating()
                ? getString(R.string.number_with_brackets, new Object[]{restaurant.getRatingNumbers()}) : "";
    }

    public int getCategoriesVisibility() {
        return CollectionUtils.isEmpty(restaurant.getCategories()) ? View.GONE : View.VISIBLE;
    }

    /**
     * Joins the category names with single spaces. For example, ["A", "B"] builds "A B " and the
     * trailing space is then cut, giving "A B". An empty list yields "".
     */
    public String getCategoriesText() {
        List<Category> categories = restaurant.getCategories();
        String text = "";
        if (CollectionUtils.isNotEmpty(categories)) {
            StringBuilder builder = new StringBuilder();
            for (Category category : categories) {
                builder.append(category.getName());
                builder.append(" ");
            }
            // This is safe because the list is non-empty, so the builder always ends with a
            // separator.
            builder.deleteCharAt(builder.length() - 1);
            text = builder.toString();
        }
        return text;
    }

    /**
     * Falls back to a fixed default label when either the delivery mode or its delivery way is
     * missing.
     */
    public CharSequence getDeliveryText() {
        return restaurant.getDeliveryMode() != null && restaurant.getDeliveryMode().getDeliveryWay() != null ?
                restaurant.getDeliveryMode().getDeliveryWay().getText() : "商家配送";
    }

    public int getDeliverSpent() {
        return restaurant.getDeliverSpent();
    }

    /**
     * Spans are cleared first so a rebind replaces the old text instead of appending to it. The
     * result is a bold number, a 2dp gap and a small grey unit label.
     */
    @BindingAdapter("bind:sp_deliverySpent")
    public static void bindDeliverSpent(SpanTextView textView, int value) {
        textView.clearSpans();

        // Zero shows only a dash, with no unit.
        if (value == 0) {
            textView.addSpan(new SpanBuilder("-").setTextColor(ResourceUtils.getColor(R.color.color_6)).setTextSize(24).build());
        } else {
            textView.addSpan(
                    new SpanBuilder(String.valueOf(value)).setTextColor(ResourceUtils.getColor(R.color.color_6)).setTextSize(24)
                            .setTextStyle(Typeface.BOLD).build());
            textView.addSpan(new SpanBuilder().setSpace(true).setSpaceWidth(DisplayUtils.dp2px(textView.getContext(), 2.0F)).build());
            textView.addSpan(new SpanBuilder("分钟").setTextColor(ResourceUtils.getColor(R.color.color_9)).setTextSize(12).build());
        }
        textView.applySpans();
    }

    public int getMinOrderAmount() {
        return restaurant.getMinOrderAmount();
    }

    /**
     * Same span layout as bindDeliverSpent but with no zero case, so a value of 0 renders as "0"
     * plus the unit.
     */
    @BindingAdapter("bind:sp_minOrderAmount")
    public static void bindMinOrderAmount(SpanTextView textView, int value) {
        textView.clearSpans();

        textView.addSpan(
                new SpanBuilder(String.valueOf(value)).setTextColor(ResourceUtils.getColor(R.color.color_6)).setTextSize(24)
                        .setTextStyle(Typeface.BOLD).build());
        textView.addSpan(new SpanBuilder().setSpace(true).setSpaceWidth(DisplayUtils.dp2px(textView.getContext(), 2.0F)).build());
        textView.addSpan(new SpanBuilder("元").setTextColor(ResourceUtils.getColor(R.color.color_9)).setTextSize(12).build());
        textView.applySpans();
    }

    public int getAgentFee() {
        return restaurant.getAgentFee();
    }

    /**
     * Same span layout as bindMinOrderAmount, with the same unit label.
     */
    @BindingAdapter("bind:sp_deliveryFee")
    public static void bindDeliveryFee(SpanTextView textView, int value) {
        textView.clearSpans();

        textView.addSpan(
                new SpanBuilder(String.valueOf(value)).setTextColor(ResourceUtils.getColor(R.color.color_6)).setTextSize(24)
                        .setTextStyle(Typeface.BOLD).build());
        textView.addSpan(new SpanBuilder().setSpace(true).setSpaceWidth(DisplayUtils.dp2px(textView.getContext(), 2.0F)).build());
        textView.addSpan(new SpanBuilder("元").setTextColor(ResourceUtils.getColor(R.color.color_9)).setTextSize(12).build());
        textView.applySpans();
    }

    /**
     * Shows the no-announcement text when the promotion info is empty.
     */
    public String getPromotionText() {
        return StringUtils.isEmpty(restaurant.getPromotionInfo()) ? getString(R.string.no_announcement)
                : restaurant.getPromotionInfo();
    }

    private boolean hasIdentification() {
        return restaurant.getIdentification() != null;
    }

    public int getIdentificationVisibility() {
        return hasIdentification() ? View.VISIBLE : View.GONE;
    }

    public String getIdentificationDate() {
        return hasIdentification() ? getString(R.string.identification_date,
                new Object[]{restaurant.getIdentification().getFriendlyDate()}) : "";
    }

    /**
     * Result 1 maps to the good icon and 3 to the bad icon. Every other value maps to the normal
     * icon, including -1 when there is no identification.
     */
    public Drawable getIdentificationIcon() {
        int res;
        switch (getIdentificationResult()) {
            case 1:
                res = R.drawable.idenification_good;
                break;
            case 3:
                res = R.drawable.idenification_bad;
                break;
            default:
                res = R.drawable.idenification_normal;
        }
        return ResourceUtils.getDrawable(res);
    }

    /**
     * Returns -1 when the restaurant has no identification, which both the icon and the text
     * binding treat as the default case.
     */
    public int getIdentificationResult() {
        return hasIdentification() ? restaurant.getIdentification().getIdentificateResult() : -1;
    }

    /**
     * Renders a fixed label followed by the verdict in its own color. The status mapping matches
     * getIdentificationIcon: 1 is green good, 3 is red bad, and anything else is yellow normal.
     */
    @BindingAdapter("bind:sp_identificationResult")
    public static void bindIdentificationResult(SpanTextView textView, int status) {
        int res;
        int color;
        switch (status) {
            case 1:
                res = R.string.good;
                color = Color.parseColor("#7ed321");
                break;
            case 3:
                res = R.string.bad;
                color = Color.parseColor("#d0021b");
                break;
            default:
                res = R.string.normal;
                color = Color.parseColor("#fdbb00");
        }
        // Unlike the other span adapters, this one does not call clearSpans before adding.
        textView.addSpan(new SpanBuilder(ResourceUtils.getString(R.string.identification_result))
                .setTextColor(ResourceUtils.getColor(R.color.color_3)).setTextSize(14).build());
        textView.addSpan(new SpanBuilder(ResourceUtils.getString(res)).setTextColor(color).setTextSize(14).build());
        textView.applySpans();
    }

    private boolean hasAlbums() {
        return CollectionUtils.isNotEmpty(restaurant.getAlbums());
    }

    public int getAlbumsVisibility() {
        return hasAlbums() ? View.VISIBLE : View.GONE;
    }

    /**
     * Promotions come first, each paired with true, then supports paired with false. The order
     * within each list is kept, and the boolean tells each row presenter which kind it shows.
     */
    public List<Pair<PromotionItem, Boolean>> getPromotionAndSupportItems() {
        List<Pair<PromotionItem, Boolean>> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(restaurant.getPromotions())) {
            for (PromotionItem item : restaurant.getPromotions()) {
                items.add(new Pair<>(item, true));
            }
        }
        if (CollectionUtils.isNotEmpty(restaurant.getSupports())) {
            for (PromotionItem item : restaurant.getSupports()) {
                items.add(new Pair<>(item, false));
            }
        }
        return items;
    }

    /**
     * Each pair inflates one row that is attached straight to the layout (attachToParent is true).
     * Each row gets its own presenter.
     */
    @BindingAdapter("bind:addSupportAndPromotion")
    public static void bindSupportAndPromotion(LinearLayout linearLayout, List<Pair<PromotionItem, Boolean>> items) {
        if (!CollectionUtils.isEmpty(items)) {
            for (Pair<PromotionItem, Boolean> pair : items) {
                RestaurantIconBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(linearLayout.getContext()),
                                R.layout.restaurant_icon_with_description_view, linearLayout, true);
                binding.setPresenter(new PromotionItemPresenter(binding, pair));
            }
        }
    }

    public String getDescriptionText() {
        return StringUtils.isEmpty(restaurant.getDescription()) ? getString(R.string.no_brief) : restaurant.getDescription();
    }

    public String getAddressText() {
        return getString(R.string.restaurant_address, new Object[]{restaurant.getAddress()});
    }

    public String getBusinessHourText() {
        return getString(R.string.restaurant_business_hour, new Object[]{restaurant.getBusinessHour()});
    }

    /**
     * Requires both a certification object and a non-empty image URL. The same check drives the
     * view's visibility and guards the click handler.
     */
    private boolean hasBusinessLicense() {
        return restaurant.getRestaurantCertification() != null && !TextUtils.isEmpty(
                restaurant.getRestaurantCertification().getBusinessLicenseImageUrl());
    }

    public int getBusinessLicenseVisibility() {
        return hasBusinessLicense() ? View.VISIBLE : View.GONE;
    }

    private boolean hasServiceLicense() {
        return restaurant.getRestaurantCertification() != null && !TextUtils.isEmpty(
                restaurant.getRestaurantCertification().getServiceLicenseImageUrl());
    }

    public int getServiceLicenseVisibility() {
        return hasServiceLicense() ? View.VISIBLE : View.GONE;
    }

    /**
     * Opens the web page only when an identification exists and its redirect URL is non-empty;
     * otherwise the click does nothing.
     */
    @OnClick(R.id.identification_title)
    @Optional
    public void showIdentificationWeb(View view) {
        if (restaurant.getIdentification() != null) {

            if (StringUtils.isNotEmpty(restaurant.getIdentification().getRedirectIdentificationUrl())) {
                Intent intent = new Intent(getContext(), AppWebActivity.class);
                intent.putExtra("url", restaurant.getIdentification().getRedirectIdentificationUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * Passes the image URL and title to the photo viewer. The analytics event is sent only after
     * the activity is started.
     */
    @OnClick(R.id.restaurant_detail_business_license)
    @Optional
    public void showBusinessLicense(View view) {
        if (hasBusinessLicense()) {
            Intent intent = new Intent(view.getContext(), PhotoViewActivity.class);
            intent.putExtra("image_url",
                    restaurant.getRestaurantCertification().getBusinessLicenseImageUrl());
            intent.putExtra("activity_title", ResourceUtils.getString(R.string.business_license));
            startActivity(intent);
            Analytics.trackEvent(fragment, 1533);
        }
    }

    /**
     * Mirrors showBusinessLicense, using the service license URL, its title and a separate
     * analytics event.
     */
    @OnClick(R.id.restaurant_detail_service_license)
    @Optional
    public void showServiceLicense(View view) {
        if (hasServiceLicense()) {
            Intent intent = new Intent(getContext(), PhotoViewActivity.class);
            intent.putExtra("image_url",
                    restaurant.getRestaurantCertification().getServiceLicenseImageUrl());
            intent.putExtra("activity_title", ResourceUtils.getString(R.string.service_license));
            startActivity(intent);
            Analytics.trackEvent(fragment, 1534);
        }
    }

    /**
     * A user who is not logged in gets the login dialog and no request is sent. Otherwise the
     * current favored flag picks the opposite action. The flag itself is not changed here.
     */
    @OnClick(R.id.restaurant_favor)
    @Optional
    public void manipulateFavor(View view) {
        if (userManager.isNotLogin()) {
            LoginHelper.newInstance(LoginScene.RESTAURANT_FAVOR).show(fragment.getActivity().getSupportFragmentManager());
        } else {
            if (favored) {
                unfavor();
            } else {
                favor();
            }
        }
    }

    /**
     * The request carries the user and restaurant ids, and the callback holds this model and the
     * fragment. The analytics event is logged right away, whatever the request's outcome.
     */
    private void favor() {
        FavorCallback callback = new FavorCallback(this, fragment);
        restaurantApi.favorRestaurant(userManager.getUserId(), restaurant.getId(), callback);
        Analytics.onEvent(fragment.getActivity(), 185, KEY_RESTAURANT_ID,
                restaurant.getId());
    }

    private void unfavor() {
        UnfavorCallback callback = new UnfavorCallback(this, fragment);
        restaurantApi.unfavorRestaurant(userManager.getUserId(), restaurant.getId(), callback);
        Analytics.onEvent(fragment.getActivity(), 186, KEY_RESTAURANT_ID,
                restaurant.getId());
    }

    /**
     * Worked example: on a 1080px screen with 30px left and right padding and a 2dp gap of 6px,
     * the width is 1080 - 30 - 30 - 6 × 3 = 1002. Integer division gives each thumbnail 250px,
     * which also becomes the strip's minimum height.
     */
    private void setupAlbums() {
        if (hasAlbums()) {
            int width = DisplayUtils.getScreenWidth(getContext()) - binding.albumsView.getPaddingLeft() - binding.albumsView
                    .getPaddingRight() - DisplayUtils.dp2px(getContext(), 2.0F) * (SPAN_COUNT - 1);
            binding.albumsView.setMinimumHeight(width / SPAN_COUNT);
            binding.albumsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            FoodDividerDecoration decoration = new FoodDividerDecoration(getContext(), R.drawable.shop_image_divider);
            binding.albumsView.addItemDecoration(decoration);
            RestaurantAlbumAdapter adapter = new RestaurantAlbumAdapter(restaurant.getAlbums(), width / SPAN_COUNT);
            binding.albumsView.setAdapter(adapter);
        }
    }

    /**
     * Only logged-in users are queried; otherwise the favor display keeps its current state.
     */
    private void loadFavorStatus() {
        if (userManager.isLogin()) {
            FavorStatusCallback callback = new FavorStatusCallback(this, fragment);
            restaurantApi.getFavorStatus(userManager.getUserId(), restaurant.getId(), callback);
        }
    }

    /**
     * Any favor change reported elsewhere triggers a fresh status query.
     */
    public void onEvent(FavorChangedEvent event) {
        loadFavorStatus();
    }

    /**
     * Any login state change resets the display to unfavored without querying the server here.
     */
    public void onEvent(LoginStateEvent event) {
        setUnfavored();
    }
}
