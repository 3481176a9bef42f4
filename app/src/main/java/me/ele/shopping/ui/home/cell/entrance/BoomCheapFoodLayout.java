/*
 * Lays out up to two tappable entrance images side by side in a strip whose height follows
 * getAspectRatio. The constructor sizes and pads the strip from the screen width, then
 * bindEntrances fills the bound container with images, spacers and click handlers. Two private
 * helpers record a show event when each image is added and a click event when it is tapped, both
 * keyed by the entrance title.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ActionRouter;
import me.ele.shopping.biz.ShopDataService;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.EntranceItem;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.base.EventBus2;
import me.ele.EventTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;

public class BoomCheapFoodLayout extends FrameLayout {
    /**
     * Computed once when the class loads, and used both as padding on every side and in the height
     * formula.
     */
    static final int edgePadding = DisplayUtils.dp2px(10.0f);
    @BindView(R.id.v_translucence_background)
    protected LinearLayout container;
    @Inject
    protected ShopDataService presenter;

    public BoomCheapFoodLayout(Context context) {
        this(context, null);
    }

    public BoomCheapFoodLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoomCheapFoodLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, me.ele.shopping.R.layout.sp_home_boom_cheap_food_layout, this);
        ViewInjector.bindTo(this, this);
        ViewInjector.inject((Object) this);
        // Height is content height plus top and bottom padding. Example: a 1080px screen with a
        // 30px edgePadding gives (1080 - 60) / 4 = 255, plus 60, so 315px. getAspectRatio runs
        // during construction, so an override must not rely on subclass fields.
        setLayoutParams(new LayoutParams(-1, ((int) (((float) (DisplayUtils.getScreenWidth() - (edgePadding * 2))) / getAspectRatio())) + (edgePadding * 2)));
        setPadding(edgePadding, edgePadding, edgePadding, edgePadding);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getDefault().register(this);
    }

    /**
     * Returns false only when the group has no entrances, and the group itself must be non-null.
     * Views are appended to container, and nothing here removes earlier ones.
     */
    public boolean bindEntrances(EntranceGroup entranceGroup) {
        if (CollectionUtils.isEmpty(entranceGroup.getEntrances())) {
            return false;
        }
        // At most two entrances are shown side by side.
        int count = CollectionUtils.size(entranceGroup.getEntrances());
        if (count > 2) {
            count = 2;
        }
        for (int i = 0; i < count; i++) {
            final EntranceItem entrance = entranceGroup.getEntrances().get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Equal weights give each image the same share of the row.
            image.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
            image.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Opens the entrance URL, then records the click by title, then reports it to
                    // ClickTracker with errors caught.
                    ActionRouter.create(BoomCheapFoodLayout.this.getContext(), entrance.getUrl()).start();
                    BoomCheapFoodLayout.this.trackEntranceClick(entrance.getTitle());
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A single entrance fills the row with its background image, while each entrance of a
            // pair shows its imageUrl.
            if (count == 1) {
                ImageLoader.getInstance().load(entrance.getBackground()).into(image);
            } else if (count == 2) {
                ImageLoader.getInstance().load(entrance.getImageUrl()).into(image);
            }
            trackEntranceShow(entrance.getTitle());
            this.container.addView(image);
            // The 5dp spacer goes only between images, so a pair gets one and a single image gets
            // none.
            if (i < count - 1) {
                this.container.addView(new Space(getContext()), new ViewGroup.LayoutParams(DisplayUtils.dp2px(5.0f), -1));
            }
        }
        return true;
    }

    /**
     * Both helpers send the title under the key "name", and only the numeric event code differs.
     */
    private void trackEntranceClick(String title) {
        Map<String, Object> args = new HashMap<>();
        args.put("name", title);
        EventTracker.track(this, 3237, args);
    }

    private void trackEntranceShow(String title) {
        Map<String, Object> args = new HashMap<>();
        args.put("name", title);
        EventTracker.track(this, 3236, args);
    }

    /**
     * Content width divided by this gives content height, so the images fill a 4:1 area.
     */
    public float getAspectRatio() {
        return 4.0f;
    }
}
