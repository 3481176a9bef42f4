/*
 * Full-screen, swipeable image viewer that fills one flat photo list from one of two inputs:
 * serialized albums sent by launch, or a JSON photos string with position and imageSize read by
 * parseIntent. onCreate reads the extras, flattens the albums into photoList, turns the album
 * index into a photo index, then wires the banner adapter and a page listener that shows each
 * photo's category name and description. Each page loads a low-quality square first and then a
 * screen-width image with a progress wheel, and tapping a photo closes the viewer. launch starts
 * the activity only once the ecamera module is installed.
 */
package me.ele.shopdetailv2.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.BitmapCallback2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.ProgressListener;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;
import me.ele.ecamera.lib.ui.photoview.PhotoViewAttacher2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.service.shopping.model.PhotoAlbum;

@Route
@Params(value = {":S{photos}", ":i{position}", ":i{imageSize}"})
@RouterAlias("eleme://wm_display_image")
public class ShopImagesDisplayActivity extends BaseActivity {

    // Intent keys written by launch and read back in onCreate.
    public static final String EXTRA_SHOP_ALBUMS = "shop_image_albums";

    public static final String EXTRA_START_POSITION = "start_position";

    public static final String EXTRA_LOW_QUALITY_SIZE = "low_quality_size";

    public static final String EXTRA_SHOP_ID = "shop_id";

    public static final String EXTRA_IMAGE_CONTENT = "image_content";

    // Values for EXTRA_IMAGE_CONTENT; only CONTENT_SHOP changes behavior, in onResumeForSeeker.
    public static final String CONTENT_FOOD = "food";

    public static final String CONTENT_SHOP = "shop";

    protected BannerLayout bannerLayout;

    protected TextView categoryNameView;

    protected TextView descriptionView;

    protected List<PhotoAlbum> shopAlbums;

    // Index of the album to open at, not of a photo.
    protected int startPosition;

    // Edge length of the square preview image loaded before the full one.
    protected int lowQualitySize;

    protected String shopId;

    protected String imageContent;

    // Position in photoList, the flattened list of all photos, shown when the viewer opens.
    private int currentPosition = 0;

    // All photos across albums in order, each tagged with its album name; the adapter and the page
    // listener both index into it.
    private List<PhotoAlbum.Photo> photoList = new ArrayList<>();

    private BannerAdapter bannerAdapter = new BannerAdapter() {
        @Override
        public int getBannerCount() {
            return CollectionUtils2.collectionSize(photoList);
        }

        @Override
        public View getBannerView(int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            ImageViewHolder tag;
            // Views are inflated and looked up only for a fresh page; a reused page takes its
            // holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spd2_item_shop_pic, null);
                tag = new ImageViewHolder();
                tag.imageView = (ImageView) convertView.findViewById(R.id.shop_pic);
                tag.progressWheel = (ProgressWheel) convertView.findViewById(R.id.shop_pic_progress);
                convertView.setTag(tag);
            } else {
                tag = (ImageViewHolder) convertView.getTag();
            }
            final ImageViewHolder finalHolder = tag;
            // A new attacher is made on every bind of the page's image view.
            PhotoViewAttacher2 attacher = new PhotoViewAttacher2(tag.imageView);
            // low quality preview first, then the full screen width image with progress
            EleImageLoader.load(ImageUrlBuilder.of(photoList.get(position).getImageHash()).setSquare(lowQualitySize))
                    .fetchBitmap(new BitmapCallback2() {
                        @Override
                        public void onResult(@Nullable Bitmap bitmap) {
                            // A null preview leaves the current image in place but still starts
                            // the full load.
                            if (bitmap != null) {
                                finalHolder.imageView.setImageBitmap(bitmap);
                                attacher.update();
                            }
                            finalHolder.progressWheel.setVisibility(View.VISIBLE);
                            // Full image at screen width, loaded into the same view so it replaces
                            // the preview.
                            EleImageLoader.load(ImageUrlBuilder.of(photoList.get(position).getImageHash()).setSquare(ScreenUtil2.getScreenWidth()))
                                    .setProgressListener(new ProgressListener() {
                                        @Override
                                        public void onProgressUpdate(float v) {
                                            finalHolder.progressWheel.setProgress(v);
                                        }
                                    })
                                    .setCallback(new ImageCallback() {
                                        @Override
                                        public void onSuccess(@Nullable BitmapDrawable bitmap) {
                                            // The attacher is refreshed once the full image lands;
                                            // the wheel is hidden on success and on failure.
                                            attacher.update();
                                            finalHolder.progressWheel.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailure() {
                                            finalHolder.progressWheel.setVisibility(View.GONE);
                                        }
                                    })
                                    .into(finalHolder.imageView)
                                    .start();

                            // Tapping the photo closes the viewer; this listener is set only after
                            // the preview request answers.
                            attacher.setOnPhotoTapListener(new PhotoViewAttacher2.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float v, float v1) {
                                    ShopImagesDisplayActivity.this.finish();
                                }
                            });
                        }
                    });

            return convertView;
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spd2_activity_shop_image_display);
        if (getIntent() != null) {
            // Null when the extra is absent, as on the routed path.
            shopAlbums = (List<PhotoAlbum>) getIntent().getSerializableExtra(EXTRA_SHOP_ALBUMS);
            startPosition = getIntent().getIntExtra(EXTRA_START_POSITION, 0);
            lowQualitySize = getIntent().getIntExtra(EXTRA_LOW_QUALITY_SIZE, 0);
            shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
            imageContent = getIntent().getStringExtra(EXTRA_IMAGE_CONTENT);
        }
        bannerLayout = (BannerLayout) findViewById(R.id.images_list);
        categoryNameView = (TextView) findViewById(R.id.category_name);
        descriptionView = (TextView) findViewById(R.id.image_description);
        // Runs after the album extras are read, so photos from the JSON string enter photoList
        // before the album photos; it also sets currentPosition whenever the intent has extras.
        parseIntent(getIntent());
        // Top padding is 10dp plus, from Lollipop on, the status bar height, so the name sits
        // below the status bar in this full-screen window.
        categoryNameView.setPadding(0, ScreenUtil2.dpToPx(10f) + (AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : 0), 0, ScreenUtil2.dpToPx(10f));

        if (CollectionUtils2.isCollectionNotEmpty(shopAlbums)) {
            for (PhotoAlbum photoAlbum : shopAlbums) {
                for (PhotoAlbum.Photo photo : photoAlbum.getPics()) {
                    photo.setCategoryName(photoAlbum.getName());
                }
                photoList.addAll(photoAlbum.getPics());
            }
            // A single album turns off infinite paging.
            if (CollectionUtils2.collectionSize(shopAlbums) == 1) {
                bannerLayout.setInfinite(false);
            }
            // Adds the photo counts of the albums before the start album. Example: counts 3 and 5
            // with startPosition 1 give currentPosition 3, the first photo of the second album.
            for (int i = 0; i < startPosition; i++) {
                currentPosition += shopAlbums.get(i).getCount();
            }
        }
        bannerLayout.addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The page position is an index into photoList, whose size is also the adapter's
                // page count.
                descriptionView.setText(photoList.get(position).getDescription());
                categoryNameView.setText(photoList.get(position).getCategoryName());
            }
        });
        // Keeps one page on each side built, so neighbors fetch their images before they are
        // swiped to.
        bannerLayout.setOffscreenPageLimit(1);
        bannerLayout.setAdapter(bannerAdapter);
        // Auto scroll is stopped so the viewer moves only when the user swipes.
        bannerLayout.stopAutoScroll();
        bannerLayout.setCurrentItem(currentPosition);
        // Labels the starting photo directly; photoList must be non-empty here, or get throws.
        descriptionView.setText(photoList.get(currentPosition).getDescription());
        categoryNameView.setText(photoList.get(currentPosition).getCategoryName());
    }

    // Reads the routed form: photos is a JSON array whose items give photo, description and name,
    // and each becomes a Photo whose id is its array index as a string. A null array from
    // parseArray adds nothing.
    public void parseIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String photos = bundle.getString("photos");
            // Bundle.getInt yields 0 when the key is absent.
            currentPosition = bundle.getInt("position");
            lowQualitySize = bundle.getInt("imageSize");
            JSONArray array = JSONArray.parseArray(photos);
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String photo = jsonObject.getString("photo");
                String description = jsonObject.getString("description");
                PhotoAlbum.Photo data = new PhotoAlbum.Photo(photo, description, "" + i);
                data.setCategoryName(jsonObject.getString("name"));
                photoList.add(data);
            }
            // Any intent with extras is marked as shop content.
            imageContent = ShopImagesDisplayActivity.CONTENT_SHOP;
        }
    }

    @Override
    public void onResumeForSeeker() {
        // Shop content reports restaurant_id as page extras in place of the default resume
        // tracking.
        if (imageContent.equals(CONTENT_SHOP)) {
            Map<String, Object> args = new ArrayMap<>();
            args.put("restaurant_id", shopId);
            EventTracker2.trackPageExtras(this, args);
        } else {
            super.onResumeForSeeker();
        }
    }

    // anchor must sit in an Activity context, since the start call casts it, and albums must be
    // Serializable at runtime; the scale-up animation grows from the anchor's bounds.
    public static void launch(final View anchor, final List<PhotoAlbum> albums, final int startPosition, final int lowQualitySize, final String shopId, final String imageContent) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(anchor.getContext(), ShopImagesDisplayActivity.class);
                intent.putExtra(EXTRA_SHOP_ALBUMS, (Serializable) albums);
                intent.putExtra(EXTRA_START_POSITION, startPosition);
                intent.putExtra(EXTRA_LOW_QUALITY_SIZE, lowQualitySize);
                intent.putExtra(EXTRA_SHOP_ID, shopId);
                intent.putExtra(EXTRA_IMAGE_CONTENT, imageContent);
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(anchor, 0, 0, anchor.getWidth(), anchor.getHeight());
                ActivityCompat.startActivity((Activity) anchor.getContext(), intent, activityOptionsCompat.toBundle());
            }
        };
        // With the module missing, it is installed through the application context and the viewer
        // opens from the install callback.
        if (ECameraInstallUtils.isInstalled()) {
            runnable.run();
        } else {
            ECameraInstallUtils.ensureInstalled(BaseApplication.get(), runnable);
        }
    }

    @Override
    public void finish() {
        // The exit transition is replaced with a fade-out after finishing.
        super.finish();
        overridePendingTransition(0, R.anim.abc_fade_out);
    }

    // Caches a page's image and progress views on its root view's tag.
    private static final class ImageViewHolder {
        private ImageView imageView;
        private ProgressWheel progressWheel;
    }
}
