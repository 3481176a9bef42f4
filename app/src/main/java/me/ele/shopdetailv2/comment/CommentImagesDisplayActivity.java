/*
 * Full-screen swipeable viewer for comment images. launch packs the image list, start index and a
 * low-quality size into an Intent. If ECameraInstallUtils does not report itself as installed, it
 * first hands the start to that class's ensureInstalled. onCreate reads the extras back, copies
 * the list into the adapter's backing list and shows the start page. Each page first loads a small
 * square image, then the screen-width one with a progress wheel. Page changes refresh a caption
 * built from the image's food names, and tapping a photo closes the viewer with a fade-out.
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
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.BitmapCallback2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.ProgressListener;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;
import me.ele.ecamera.lib.ui.photoview.PhotoViewAttacher2;
import me.ele.shopdetailv2.model.ImageSearchResult;

public class CommentImagesDisplayActivity extends BaseActivity {

    /**
     * Extra keys shared by launch, which writes them, and onCreate, which reads them.
     */
    public static final String EXTRA_SHOP_IMAGE_ALBUMS = "shop_image_albums";
    public static final String EXTRA_START_POSITION = "start_position";
    public static final String EXTRA_LOW_QUALITY_SIZE = "low_quality_size";
    protected BannerLayout bannerLayout;
    protected TextView categoryNameView;
    protected int startPosition;
    protected TextView descriptionView;
    protected int lowQualitySize;
    /**
     * Raw list from the Intent; it can be null when the extra is absent.
     */
    protected List<ImageSearchResult> imageList;
    /**
     * The adapter's backing list, filled from imageList in onCreate; page count, image lookups and
     * captions all index into it.
     */
    private List<ImageSearchResult> images = new ArrayList<>();
    private BannerAdapter bannerAdapter = new BannerAdapter() {

        @Override
        public int getBannerCount() {
            return CollectionUtils2.collectionSize(images);
        }

        @Override
        public View getBannerView(final int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            ImageHolder holder;
            // Inflates a page layout once and caches its views in an ImageHolder tag, so a
            // recycled view skips findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spd2_item_shop_pic, null);
                holder = new ImageHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.shop_pic);
                holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.shop_pic_progress);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            // A new attacher is made on every bind and captured by the callbacks below, which call
            // update on it after each bitmap change.
            final PhotoViewAttacher2 attacher = new PhotoViewAttacher2(holder.imageView);
            final ImageHolder holderRef = holder;

            // Show the low quality image first, then load the screen-sized one
            ImageUrlBuilder builder = ImageUrlBuilder.of(images.get(position).getImageHash()).setSquare(lowQualitySize);
            EleImageLoader.load(builder).fetchBitmap(new BitmapCallback2() {
                @Override
                public void onResult(@Nullable Bitmap bitmap) {
                    if (bitmap != null) {
                        holderRef.imageView.setImageBitmap(bitmap);
                        attacher.update();
                    }
                    // The wheel is shown after the low-quality fetch returns, even when that fetch
                    // gave a null bitmap.
                    holderRef.progressWheel.setVisibility(View.VISIBLE);

                    // Second load at the full screen width, drawn into the same ImageView so it
                    // replaces the low-quality bitmap.
                    ImageUrlBuilder builder = ImageUrlBuilder.of(images.get(position).getImageHash()).setSquare(ScreenUtil2.getScreenWidth());
                    EleImageLoader.load(builder).withProgressListener(new ProgressListener() {
                        @Override
                        public void onProgressUpdate(float percent) {
                            holderRef.progressWheel.setProgress(percent);
                        }
                    }).withCallback(new ImageCallback() {
                        @Override
                        public void onSuccess(@Nullable BitmapDrawable gif) {
                            // Calls update again, because the drawable has changed since the
                            // low-quality bitmap was set.
                            attacher.update();
                            holderRef.progressWheel.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure() {
                            holderRef.progressWheel.setVisibility(View.GONE);
                        }
                    }).into(holderRef.imageView).start();
                    // The tap-to-close listener is only attached after the low-quality fetch
                    // answers, so taps before then do nothing.
                    attacher.setOnPhotoTapListener(new PhotoViewAttacher2.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }
                    });
                }
            });

            return convertView;

        }

    };

    /**
     * The Runnable holds the Intent build and start so the same code runs either at once or later
     * through ensureInstalled.
     */
    public static void launch(final Activity activity, final List<ImageSearchResult> images, final int startPosition) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, CommentImagesDisplayActivity.class);
                // The cast requires the passed List to be Serializable.
                intent.putExtra(EXTRA_SHOP_IMAGE_ALBUMS, (Serializable) images);
                intent.putExtra(EXTRA_START_POSITION, startPosition);
                // The low-quality size extra is set to the number of images in the list.
                intent.putExtra(EXTRA_LOW_QUALITY_SIZE, images.size());
                ActivityCompat.startActivity(activity, intent, null);
            }
        };

        if (ECameraInstallUtils.isInstalled()) {
            runnable.run();
        } else {
            ECameraInstallUtils.ensureInstalled(activity.getBaseContext(), runnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes both
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spd2_activity_shop_image_display);
        if (getIntent() != null) {
            imageList = (List<ImageSearchResult>) getIntent().getSerializableExtra(EXTRA_SHOP_IMAGE_ALBUMS);
            startPosition = getIntent().getIntExtra(EXTRA_START_POSITION, 0);
            lowQualitySize = getIntent().getIntExtra(EXTRA_LOW_QUALITY_SIZE, 0);
        }

        bannerLayout = (BannerLayout) findViewById(R.id.images_list);
        categoryNameView = (TextView) findViewById(R.id.category_name);
        descriptionView = (TextView) findViewById(R.id.image_description);

        // Top padding is 10dp, plus the status bar height on Lollipop and later, so the category
        // name stays clear of the status bar area.
        int tag = ScreenUtil2.dpToPx(10.0F) + (AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : 0);
        categoryNameView.setPadding(0, tag, 0, ScreenUtil2.dpToPx(10.0F));

        if (CollectionUtils2.isCollectionNotEmpty(imageList)) {
            images.addAll(imageList);
        }
        // Infinite looping is turned off for exactly one image; zero or several keep the default.
        if (CollectionUtils2.collectionSize(imageList) == 1) {
            bannerLayout.setInfinite(false);
        }


        bannerLayout.addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (images.get(position) != null) {
                    descriptionView.setText(joinFoodNames(images.get(position).getFoodNames()));
                }
            }
        });
        // Keeps one page on each side alive, so a swipe's neighbour has usually begun its two-step
        // load.
        bannerLayout.setOffscreenPageLimit(1);
        bannerLayout.setAdapter(bannerAdapter);
        bannerLayout.stopAutoScroll();
        bannerLayout.setCurrentItem(startPosition);

        // Sets the caption for the first page directly instead of waiting for a page-change
        // callback.
        if (images.get(startPosition) != null) {
            descriptionView.setText(joinFoodNames(images.get(startPosition).getFoodNames()));
        }
    }

    /**
     * Joins names with "、", so ["rice", "soup"] gives "rice、soup". A null or empty list gives "".
     * deleteCharAt drops the single trailing separator.
     */
    private String joinFoodNames(List<String> list) {
        StringBuffer sb = new StringBuffer("");
        if (list != null && list.size() > 0) {
            try {
                for (String str : list) {
                    sb.append(str + "、");
                }
                sb.deleteCharAt(sb.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public void onResumeForSeeker() {
        super.onResumeForSeeker();
    }

    @Override
    public void finish() {
        // Supplies no enter animation (0) and the fade-out resource as the exit animation for the
        // closing screen.
        super.finish();
        overridePendingTransition(0, R.anim.abc_fade_out);
    }

    /**
     * Cached views of one page, stored as the page view's tag.
     */
    private final class ImageHolder {

        private ImageView imageView;
        private ProgressWheel progressWheel;
    }

}
