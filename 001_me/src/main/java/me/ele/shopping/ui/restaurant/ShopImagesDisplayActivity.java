/*
 * Shows a full-screen, swipeable gallery of a shop's pictures grouped into albums. start packs the
 * album list, a starting album index and a size into the launch intent, with a scale-up animation
 * from the tapped view. onCreate flattens every album into one pics list, tagging each picture
 * with its album name, then gives the pager an adapter and a page-change listener. It opens the
 * pager at the first picture of the chosen album and sets the caption and album title for that
 * picture.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.InjectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.ExtraKey;
import me.ele.PicCategory;
import me.ele.PicItem;
import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DefaultUiHelper;
import me.ele.base.ui.ToolbarConfig;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;

public class ShopImagesDisplayActivity extends BaseActivity {


    public static final String ALBUMS_EXTRA = "shop_image_albums";
    public static final String START_POSITION_EXTRA = "start_position";
    public static final String LOW_QUALITY_SIZE_EXTRA = "low_quality_size";

    @Inject
    @ExtraKey(value = ALBUMS_EXTRA)
    protected List<PicCategory> albums;

    @InjectView(R.id.image_description)
    protected TextView description;
    @InjectView(R.id.category_name)
    protected TextView title;
    @InjectView(R.id.images_list)
    protected BannerLayout viewPager;

    @Inject
    @ExtraKey(value = START_POSITION_EXTRA)
    protected int startPosition;

    @Inject
    @ExtraKey(value = LOW_QUALITY_SIZE_EXTRA)
    protected int lowQualitySize;

    /**
     * Holds every picture of every album in album order; onCreate uses the same index for the
     * pager and for this list.
     */
    List<PicItem> pics = new ArrayList<>();

    private BannerAdapter adapter = new ShopImagesAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the no-title and full-screen
        // flags come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_images_display);

        if (CollectionUtils.isNotEmpty(albums)) {
            for (PicCategory category : albums) {
                for (PicItem item : category.getPics()) {
                    // Each picture carries its album name, so once the albums are flattened the
                    // title can be read from the picture alone.
                    item.setCategoryName(category.getName());
                }
                pics.addAll(category.getPics());
            }
        }

        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));

        viewPager.setAdapter(adapter);
        viewPager.refresh();

        // the start album index is converted into the index of its first picture
        int position = 0;
        // For example, with album counts 4, 6 and 3 and startPosition 2, position becomes 4 + 6 =
        // 10, the index of the third album's first picture in pics.
        for (int i = 0; i < startPosition; i++) {
            position += albums.get(i).getCount();
        }
        viewPager.setCurrentItem(position);
        description.setText(pics.get(position).getDescription());
        title.setText(pics.get(position).getCategoryName());
    }

    @Override
    protected ToolbarConfig createUiHelper() {
        return new DefaultUiHelper(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing animation: no animation for the screen that returns, and a
        // fade-out for this one.
        overridePendingTransition(0, R.anim.abc_fade_out);
    }

    public static void start(View image, List<PicCategory> albums, int position, int width) {

        Intent launcherIntent = new Intent(image.getContext(), ShopImagesDisplayActivity.class);
        // The list is cast to Serializable so it can travel as an extra; width arrives in onCreate
        // as lowQualitySize.
        launcherIntent.putExtra(ALBUMS_EXTRA, (Serializable) albums);
        launcherIntent.putExtra(START_POSITION_EXTRA, position);
        launcherIntent.putExtra(LOW_QUALITY_SIZE_EXTRA, width);
        // The new screen scales up from the full bounds of the tapped view; image's context must
        // be an Activity for the cast below.
        ActivityOptionsCompat opts = ActivityOptionsCompat.makeScaleUpAnimation(image,
                0, 0, image.getWidth(), image.getHeight());
        ActivityCompat.startActivity((Activity) image.getContext(), launcherIntent, opts.toBundle());
    }
}
