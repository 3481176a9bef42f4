/*
 * Square banner of food media: a ViewPager, a circle indicator and a placeholder image. update
 * turns a Food into pager items (a video item followed by photo items) and gives them to the
 * adapter, which listens to page changes together with the indicator. updateVague loads the first
 * food image into the placeholder at the given size. The placeholder is hidden when a
 * FoodImageLoadedEvent arrives while this view's activity is on top. Event bus registration
 * follows attach and detach.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ActivityStack;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.ecamera.lib.ui.SquareLayout;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.event.FoodImageLoadedEvent;
import me.ele.shopping.utils.FoodItem;
import me.ele.shopping.utils.ItemList;
import me.ele.shopping.widget.PagerCircleIndicator;

public class FoodImageLayout extends SquareLayout {
    @BindView(R.id.v_view_pager)
    public ViewPager vViewPager;
    @BindView(R.id.v_indicator)
    public PagerCircleIndicator vIndicator;
    @BindView(R.id.v_place_holder)
    public ImageView vPlaceHolder;

    /**
     * The adapter is also registered as a page-change listener in the constructor, alongside the
     * indicator.
     */
    private FoodImagePagerAdapter adapter = new FoodImagePagerAdapter();
    private Bitmap mVagueBitmap;

    public FoodImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.shop_header_food_banner, this);
        ViewInjector.inject(this);
        vViewPager.addOnPageChangeListener(adapter);
        vViewPager.addOnPageChangeListener(vIndicator);
        vViewPager.setAdapter(adapter);
    }

    public void updateVague(Food food, int imgSize) {
        ImageLoader.load(ImageRequest.of(food.getFirstFoodImage()).size(imgSize)).into(vPlaceHolder);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(FoodImageLoadedEvent event) {
        // Ignores load events raised while another activity is on top, by comparing that activity
        // with the one hosting this view.
        if (ActivityStack.getInstance().getTopActivity() == ActivityUtils2.getActivity(this)) {
            vPlaceHolder.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so events arrive only while the view is
        // in a window.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    public void update(Food food) {
        List<FoodItem> items = toItems(food);
        int count = items.size();
        // An empty list leaves the adapter's previous items in place instead of clearing them.
        if (count > 0) {
            adapter.setItems(items);
        }
        // A single page passes 0 instead of 1 to the indicator.
        vIndicator.update(count > 1 ? count : 0);
    }

    private List<FoodItem> toItems(Food food) {
        List<FoodItem> items = new ItemList<>();
        boolean hasFoodVideo = food.hasFoodVideo();
        List<String> foodImages = food.getFoodImages();
        // This method always adds the video item as page 0, whether or not the food has a video.
        items.add(new FoodImagePagerAdapter.VideoItem(food, mVagueBitmap));
        // with a video, the first image is already shown by the video item
        for (int i = !hasFoodVideo ? 0 : 1, cnt = CollectionUtils2.size(foodImages); i < cnt; i++) {
            items.add(new FoodImagePagerAdapter.PhotoItem(
                    (i == 0) ? mVagueBitmap : null,
                    foodImages.get(i),
                    food.getWatermark()));
        }
        return items;

    }
}
