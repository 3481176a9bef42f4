/*
 * Shows shop or dish photos full screen in a swipeable pager and closes when a photo is tapped.
 * Callers go through start, which packs the albums and options into intent extras that the
 * injected fields read back. onCreate flattens all albums into one photo list and labels each
 * photo with its album name. That list feeds the adapter and the title and description of the
 * selected page. Each page first shows a cached low-quality bitmap at the size the caller already
 * loaded, then loads the full image at screen size behind a progress wheel.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.TrackUtils;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageProgressListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;
import me.ele.ecamera.lib.ui.photoview.PhotoViewAttacher;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.R;

public class ShopImagesDisplayActivity extends BaseActivity {

    public static final String EXTRA_ALBUMS = "shop_image_albums";
    public static final String EXTRA_START_POSITION = "start_position";
    public static final String EXTRA_LOW_QUALITY_SIZE = "low_quality_size";
    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_IMAGE_CONTENT = "image_content";
    public static final String VALUE_SHOP = "shop";
    public static final String VALUE_FOOD = "food";

    @BindView(R.id.photo_optimize)
    protected BannerLayout viewPager;

    @BindView(R.id.tags_title)
    protected TextView title;

    @BindView(R.id.tags)
    protected TextView description;

    @Inject
    @ExtraKey(EXTRA_ALBUMS)
    protected List<PhotoAlbum> albums;
    @Inject
    @ExtraKey(EXTRA_START_POSITION)
    protected int startPosition;
    /**
     * This is the size the caller used for its thumbnails. It is part of the cache key that
     * getView looks up.
     */
    @Inject
    @ExtraKey(EXTRA_LOW_QUALITY_SIZE)
    protected int lowQualitySize;
    @Inject
    @ExtraKey(EXTRA_SHOP_ID)
    protected String shopId;
    /**
     * Holds VALUE_SHOP or VALUE_FOOD, and the value decides how trackPageView records the page.
     */
    @Inject
    @ExtraKey(EXTRA_IMAGE_CONTENT)
    protected String imageContent;

    /**
     * Filled in onCreate before the adapter is attached. The adapter's count, its pages and the
     * page texts all index into it.
     */
    private List<PhotoAlbum.Photo> pictures = new ArrayList<>();

    private BannerAdapter pagerAdapter = new BannerAdapter() {

        @Override
        public int getCount() {
            return CollectionUtils.size(pictures);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            final PicHolder holder;
            // A recycled view keeps its PicHolder in the tag, so the child views are looked up
            // only once per inflated view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sp_item_shop_pic, null);
                holder = new PicHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.shop_pic);
                holder.progress = (ProgressWheel) convertView.findViewById(R.id.shop_pic_progress);
                convertView.setTag(holder);
            } else {
                holder = (PicHolder) convertView.getTag();
            }
            // A new attacher is made for every bind. update must be called after each image change
            // so that zoom and pan match the new drawable.
            final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(holder.image);
            // Show the low quality cached image first while the full image loads
            Bitmap cachedBitmap = ImageLoader.getCachedBitmap(ImageUrlBuilder.from(pictures.get(position).getImageHash()).size(lowQualitySize));
            if (cachedBitmap != null) {
                holder.image.setImageBitmap(cachedBitmap);
                photoViewAttacher.update();
            }
            holder.progress.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(pictures.get(position).getImageHash()).progress(new ImageProgressListener() {

                @Override
                public void onProgress(String url, ImageView imageView, float progress) {
                    holder.progress.setProgress(progress);
                }
            }).listener(new ImageLoadListener() {

                @Override
                public void onLoadStarted(String url, View imageView) {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadComplete(String url, View imageView, Drawable drawable) {
                    photoViewAttacher.update();
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(String url, View imageView, ImageInfo2 imageInfo) {
                    holder.progress.setVisibility(View.GONE);
                }
            }).size(DisplayUtils.getScreenSize()).into(holder.image);
            // Tapping the photo closes the viewer with the fade set in finish.
            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            return convertView;
        }
    };

    /**
     * The view's context must be an Activity because of the cast below. The albums list must also
     * be Serializable at runtime to go into the intent. The viewer scales up from the tapped
     * view's bounds.
     */
    public static void start(View view, List<PhotoAlbum> albums, int startPosition, int qualitySize, String shopId, String imageContent) {
        Intent intent = new Intent(view.getContext(), ShopImagesDisplayActivity.class);
        intent.putExtra(EXTRA_ALBUMS, (Serializable) albums);
        intent.putExtra(EXTRA_START_POSITION, startPosition);
        intent.putExtra(EXTRA_LOW_QUALITY_SIZE, qualitySize);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        intent.putExtra(EXTRA_IMAGE_CONTENT, imageContent);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(),
                view.getHeight());
        ActivityCompat.startActivity((Activity) view.getContext(), intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are applied before super.onCreate and setContentView, because
        // Android rejects feature requests once content has been set.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_shop_images_display);
        if (CollectionUtils.isNotEmpty(this.albums)) {
            for (PhotoAlbum album : this.albums) {
                // Each photo is labelled with its album name, which becomes the title shown for
                // its page.
                for (PhotoAlbum.Photo pic : (List<PhotoAlbum.Photo>) (List) album.getPics()) {
                    pic.setCategoryName(album.getName());
                }
                this.pictures.addAll(album.getPics());
            }
        }
        // Looping is turned off when there is exactly one album.
        if (CollectionUtils.size(albums) == 1) {
            viewPager.setInfinite(false);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                description.setText(pictures.get(position).getDescription());
                title.setText(pictures.get(position).getCategoryName());
            }
        });
        // Besides the visible page, one neighbouring page on each side is kept in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.refresh();
        // The start position is an album index; convert it to the index of its first picture
        int pos = 0;
        // With album counts of 2, 3 and 1 and startPosition 2, pos becomes 2 + 3 = 5. With the
        // one-photo albums from ShopImageViewHolder, pos equals startPosition.
        for (int i = 0; i < startPosition; i++) {
            pos += albums.get(i).getCount();
        }
        viewPager.setCurrentItem(pos);
        // The start page's texts are set here directly, so they appear whether or not
        // setCurrentItem fires onPageSelected.
        description.setText(pictures.get(pos).getDescription());
        title.setText(pictures.get(pos).getCategoryName());
    }

    @Override
    public void trackPageView() {
        // Shop images are tracked with the shop id as restaurant_id. Food images use the default
        // page tracking.
        if (imageContent.equals(VALUE_SHOP)) {
            Map<String, String> map = new ArrayMap();
            map.put("restaurant_id", shopId);
            TrackUtils.trackPage(this, map);
        } else {
            super.trackPageView();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including a tap on a photo, uses the fade-out animation in place of the
        // default exit transition.
        overridePendingTransition(0, R.anim.abc_fade_out);
    }

    /**
     * Holds a page's image and progress views, kept in the page view's tag for reuse.
     */
    private final class PicHolder {
        private ImageView image;
        private ProgressWheel progress;
    }
}
