/*
 * Shows one food photo from an order with its star rating, comment, food name, price and date,
 * under a header with the signed-in user's name and avatar. The order and the photo's index arrive
 * as intent extras. onCreate fills the header first, and then, only when an order was passed,
 * picks the photo at that index and fills the rest. The image container is first sized to the
 * mask's natural height, and it grows to fill its parent only when a real image URL exists.
 */
package me.ele.order.ui.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.CalendarUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.FoodPhoto;
import me.ele.ImageLoader;
import me.ele.ImageOptions;
import me.ele.Order2;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.ViewUtils;
import me.ele.base.ui.BaseActivity;

public class FoodRatingDetailActivity extends BaseActivity {

    /**
     * Extra keys for the order and for the index of the photo within the order's images.
     */
    public static final String ITEM_KEY = "item";
    public static final String POSITION_KEY = "position";

    @InjectView(R.id.food_rating_bar)
    protected RatingBar ratingBar;
    @InjectView(R.id.food_rating_comment)
    protected TextView ratingMsg;

    @InjectView(R.id.food_name)
    protected TextView foodName;
    @InjectView(R.id.food_price)
    protected TextView foodPrice;
    @InjectView(R.id.restaurant_name)
    protected TextView restaurantName;
    @InjectView(R.id.restaurant_logo)
    protected ImageView restaurantLogo;
    @InjectView(R.id.food_image)
    protected ImageView foodImageView;
    @InjectView(R.id.user_avatar)
    protected ImageView userAvatar;
    @InjectView(R.id.user_name)
    protected TextView userName;
    @InjectView(R.id.rating_time)
    protected TextView ratingTime;

    @InjectView(R.id.food_image_mask)
    protected View foodImageMask;
    @InjectView(R.id.food_image_container)
    protected View foodImageContainer;
    @InjectView(R.id.food_rating_image_loading)
    protected View foodImageLoading;

    @Inject
    protected UserSession accountManager;

    @Inject
    @ExtraKey(value = ITEM_KEY)
    protected Order2 order;
    /**
     * Index into order.getImages(); it must be a valid position there, because showOrder reads
     * that element without a range check.
     */
    @Inject
    @ExtraKey(value = POSITION_KEY)
    protected int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("照片详情");
        setContentView(R.layout.activity_food_rating_detail);

        // setupHeader uses the view fields, so it runs only after the layout is set.
        setupHeader();

        // Without an order only the header is filled and the rest of the layout keeps its
        // defaults.
        if (order != null) {
            showOrder(order);
        }
    }

    private void setupHeader() {
        userName.setText(accountManager.getUserName());
        accountManager.loadAvatar(userAvatar, R.drawable.user_center_default_avatar);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the mask reports its natural height.
        // The container then gets width -1, the value of MATCH_PARENT, and exactly that height.
        foodImageMask.measure(0, 0);
        ViewUtils.setLayoutSize(foodImageContainer, -1, foodImageMask.getMeasuredHeight());
    }

    private void showOrder(Order2 order) {
        FoodPhoto photo = order.getImages().get(position);
        ratingBar.setProgress(photo.getRating());
        // RATEABLE shows a prompt to rate; RATED shows the user's own text, or a fallback line
        // when that text is blank; every other status shows a reminder.
        switch (photo.getRateStatus()) {
            case RATEABLE:
                ratingMsg.setText("#还没给我评价呢，快去评价吧");
                break;
            case RATED:
                String ratingText = photo.getRatingText();
                if (StringUtils.isBlank(ratingText)) {
                    ratingMsg.setText("#勤劳是美德，下次写点文字哦");
                } else {
                    ratingMsg.setText(ratingText);
                }
                break;
            default:
                ratingMsg.setText("#忘记评价了？下次不要忘记哦");
        }

        restaurantName.setText(order.getRestaurantName());
        ImageLoader.getInstance().load(order.getRestaurantImageUrl()).size(15).into(restaurantLogo);

        double price = photo.getPrice();
        // A negative price leaves the price view untouched, so -1 shows whatever text the layout
        // gives it, while 0 is still formatted.
        if (price >= 0) {
            foodPrice.setText(StringUtils.formatPrice(price));
        }

        foodName.setText(photo.getFoodName());
        // The order's creation time is shown as month and day only.
        ratingTime.setText(CalendarUtils.format(order.getCreatedAt(), "M月d日"));

        // With no image URL a fixed drawable is shown and the spinner is hidden, while the
        // container keeps the mask height. With a URL the container fills its parent and the image
        // loads at screen width; this branch does not hide the spinner.
        if (StringUtils.isBlank(photo.getImageUrl())) {
            foodImageView.setImageResource(R.drawable.uer_center_header_bg);
            foodImageLoading.setVisibility(View.GONE);
        } else {
            ViewUtils.setLayoutSize(foodImageContainer, -1, -1);
            ImageLoader.getInstance()
                    .withOptions(new ImageOptions(false, DisplayUtils.getScreenWidth(this)))
                    .load(photo.getImageUrl()).into(foodImageView);
        }

    }
}
