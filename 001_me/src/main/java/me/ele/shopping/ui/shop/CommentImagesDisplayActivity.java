/*
 * Full-screen gallery of shop comment images, opened through start() with a serializable list, a
 * start index and a size for a first, low-quality load. onCreate() reads these extras in
 * parseIntent(), copies the list into images and shows it in a BannerLayout backed by
 * albumAdapter, with auto-scroll stopped. Each page first fetches its image at the low size, then
 * loads it at screen width into the same zoomable view while a progress wheel tracks the download.
 * The caption shows the current image's food names, and tapping a photo closes the activity with a
 * fade-out.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.ImageDrawableListener;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageProgressListener;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;
import me.ele.ecamera.lib.ui.photoview.PhotoViewAttacher;
import me.ele.shopping.biz.model.ShopImage;

public class CommentImagesDisplayActivity extends BaseActivity {
    private static transient IpChange $ipChange;
    public static final String EXTRA_SHOP_IMAGE_ALBUMS = "shop_image_albums";
    protected TextView categoryName;
    /**
     * Working copy read by the adapter and the page listener; filled once in onCreate() from
     * imageAlbums and left empty when that list is null or empty.
     */
    private List<ShopImage> images = new ArrayList();
    /**
     * Created as a field initializer, so it exists before onCreate(), but it reads images only
     * when the pager requests pages.
     */
    private BannerAdapter albumAdapter = new BannerAdapter() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-372306492);
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39513")) {
                return (Integer) change.ipc$dispatch("39513", new Object[]{this});
            }
            return CollectionUtils.size(CommentImagesDisplayActivity.this.images);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39514")) {
                return (View) change.ipc$dispatch("39514", new Object[]{this, position, convertView, container, inflater});
            }
            // A fresh view is inflated and its two children cached in a ViewHolder tag; a recycled
            // view reuses that tag instead of looking them up again.
            final ViewHolder holder;
            if (convertView == null) {
                // With a null root, the root element's layout_ attributes are not resolved against
                // any parent.
                convertView = inflater.inflate(R.layout.sp_item_shop_pic, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.shop_pic);
                holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.shop_pic_progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new attacher is made on every bind; both image callbacks call its update() so
            // zooming follows the newly set drawable.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(holder.imageView);
            // Show the low quality image first, then load the full-width one
            ImageLoader.load(ImageRequest.of(((ShopImage) CommentImagesDisplayActivity.this.images.get(position)).getImageHash()).size(CommentImagesDisplayActivity.this.lowQualitySize)).fetch(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1304252079);
                    ReportUtil.addClassCallTime(2047296782);
                }

                @Override
                public void onResult(@Nullable Bitmap bitmap) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "39519")) {
                        change1.ipc$dispatch("39519", new Object[]{this, bitmap});
                        return;
                    }
                    // A null bitmap from the low-quality fetch leaves the view unchanged, but the
                    // full-width load below still starts.
                    if (bitmap != null) {
                        holder.imageView.setImageBitmap(bitmap);
                        attacher.update();
                    }
                    holder.progressWheel.setVisibility(View.VISIBLE);
                    // Second request for the same image hash, sized to the screen width, and
                    // loaded into holder.imageView through target(...) at the end of this chain.
                    ImageLoader.load(ImageRequest.of(((ShopImage) CommentImagesDisplayActivity.this.images.get(position)).getImageHash()).size(DimenUtils.getScreenWidth())).progressListener(new ImageProgressListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(744203679);
                            ReportUtil.addClassCallTime(1942855403);
                        }

                        @Override
                        public void onProgress(float progress) {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "39419")) {
                                change2.ipc$dispatch("39419", new Object[]{this, progress});
                                return;
                            }
                            // Progress values go straight to the wheel, which was just made
                            // visible.
                            holder.progressWheel.setProgress(progress);
                        }
                    }).drawableListener(new ImageDrawableListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(744203678);
                            ReportUtil.addClassCallTime(1259862353);
                        }

                        @Override
                        public void onFailure() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "39428")) {
                                change2.ipc$dispatch("39428", new Object[]{this});
                                return;
                            }
                            // 8 is View.GONE; on failure the wheel hides and whatever the
                            // low-quality fetch set stays shown.
                            holder.progressWheel.setVisibility(8);
                        }

                        @Override
                        public void onSuccess(@Nullable BitmapDrawable drawable) {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "39431")) {
                                change2.ipc$dispatch("39431", new Object[]{this, drawable});
                                return;
                            }
                            // The attacher is refreshed for the full-size drawable before the
                            // wheel is hidden.
                            attacher.update();
                            holder.progressWheel.setVisibility(8);
                        }
                    }).target(holder.imageView).start();
                    // The tap-to-close listener is set only inside this low-quality fetch
                    // callback, so taps do nothing until that fetch returns.
                    attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(744203680);
                            ReportUtil.addClassCallTime(-1122195461);
                        }

                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "39506")) {
                                change.ipc$dispatch("39506", new Object[]{this, view, x, y});
                                return;
                            }
                            CommentImagesDisplayActivity.this.finish();
                        }
                    });
                }
            });
            return convertView;
        }
    };
    protected BannerLayout imagesList;
    protected TextView imageDescription;
    /**
     * Index of the page shown first; 0 when the extra is missing.
     */
    protected int startPosition;
    /**
     * List as received from the intent; null if the extra is absent or reading it failed.
     */
    protected List<ShopImage> imageAlbums;
    /**
     * Size given to size() for each page's first, low-quality request; 0 when the extra is
     * missing.
     */
    protected int lowQualitySize;
    public static final String EXTRA_START_POSITION = "start_position";
    public static final String EXTRA_LOW_QUALITY_SIZE = "low_quality_size";

    static {
        ReportUtil.addClassCallTime(-643962121);
    }

    /**
     * Binds the three views from the content layout, so it must run after setContentView or every
     * lookup returns null.
     */
    void initViews(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39476")) {
            change.ipc$dispatch("39476", new Object[]{this, activity});
            return;
        }
        imagesList = (BannerLayout) activity.findViewById(R.id.images_list);
        categoryName = (TextView) activity.findViewById(R.id.category_name);
        imageDescription = (TextView) activity.findViewById(R.id.image_description);
    }

    /**
     * Packs the list, start index and low-quality size into the intent; the list must be a
     * Serializable implementation such as ArrayList or the cast throws ClassCastException, and a
     * null list throws at size().
     */
    public static void start(Activity from, List<ShopImage> imageAlbums, int startPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39487")) {
            change.ipc$dispatch("39487", new Object[]{from, imageAlbums, startPosition});
            return;
        }
        Intent intent = new Intent(from, CommentImagesDisplayActivity.class);
        intent.putExtra(EXTRA_SHOP_IMAGE_ALBUMS, (Serializable) imageAlbums);
        intent.putExtra(EXTRA_START_POSITION, startPosition);
        intent.putExtra(EXTRA_LOW_QUALITY_SIZE, imageAlbums.size());
        ActivityCompat.startActivity(from, intent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39495")) {
            change.ipc$dispatch("39495", new Object[]{this, savedInstanceState});
            return;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN; window features
        // must be requested before setContentView, so these come first.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_shop_images_display);
        initViews(this);
        // Extras are read after the views are bound and before anything uses imageAlbums,
        // startPosition or lowQualitySize.
        parseIntent();
        // Top padding is 10 dp plus the status bar height when the bar is translucent, so the
        // title clears it; at density 3 with a 72-pixel bar that is 30 + 72 = 102 pixels on top
        // and 30 below.
        categoryName.setPadding(0, DimenUtils.dp2px(10.0f) + (DeviceUtils.isTranslucentStatusBar() ? DimenUtils.getStatusBarHeight() : 0), 0, DimenUtils.dp2px(10.0f));
        if (CollectionUtils.isNotEmpty(this.imageAlbums)) {
            this.images.addAll(this.imageAlbums);
        }
        // A single image turns infinite paging off; otherwise the layout keeps its own setting.
        if (CollectionUtils.size(this.imageAlbums) == 1) {
            this.imagesList.setInfinite(false);
        }
        this.imagesList.addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-372306491);
            }

            @Override
            public void onPageSelected(int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39407")) {
                    change.ipc$dispatch("39407", new Object[]{this, position});
                    return;
                }
                super.onPageSelected(position);
                // The position indexes images directly, and a non-null entry updates the caption
                // to that image's food names.
                if (CommentImagesDisplayActivity.this.images.get(position) != null) {
                    CommentImagesDisplayActivity.this.imageDescription.setText(CommentImagesDisplayActivity.this.joinFoodNames(((ShopImage) CommentImagesDisplayActivity.this.images.get(position)).getFoodNames()));
                }
            }
        });
        this.imagesList.setOffscreenPageLimit(1);
        this.imagesList.setAdapter(this.albumAdapter);
        // Auto-scroll is stopped after the adapter is set, so the gallery moves only when swiped.
        this.imagesList.stopAutoScroll();
        this.imagesList.setCurrentItem(this.startPosition);
        // startPosition must be a valid index into images; with an empty list or an out-of-range
        // position this get() throws IndexOutOfBoundsException.
        if (this.images.get(this.startPosition) != null) {
            this.imageDescription.setText(joinFoodNames(this.images.get(this.startPosition).getFoodNames()));
        }
    }

    @SuppressWarnings("unchecked")
    public void parseIntent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39482")) {
            change.ipc$dispatch("39482", new Object[]{this});
            return;
        }
        // Any exception while reading extras is swallowed, leaving each field not yet read at its
        // default: imageAlbums null and both ints 0.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Unchecked cast: the element type is not verified here, so a list of other
                // objects fails only later, when an element is cast to ShopImage.
                this.imageAlbums = (List) intent.getSerializableExtra(EXTRA_SHOP_IMAGE_ALBUMS);
                this.startPosition = intent.getIntExtra(EXTRA_START_POSITION, 0);
                this.lowQualitySize = intent.getIntExtra(EXTRA_LOW_QUALITY_SIZE, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each name is appended with a trailing separator and the last separator is then deleted, so
     * ["A", "B"] becomes "A、B、" and then "A、B"; a null or empty list gives an empty string, and a
     * null element is appended as the text null.
     */
    private String joinFoodNames(List<String> foodNames) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39468")) {
            return (String) change.ipc$dispatch("39468", new Object[]{this, foodNames});
        }
        StringBuffer stringBuffer = new StringBuffer("");
        if (foodNames != null && foodNames.size() > 0) {
            try {
                for (String name : foodNames) {
                    stringBuffer.append(name);
                    stringBuffer.append("、");
                }
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onResumeForSeeker() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39500")) {
            change.ipc$dispatch("39500", new Object[]{this});
            return;
        }
        super.onResumeForSeeker();
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39458")) {
            change.ipc$dispatch("39458", new Object[]{this});
            return;
        }
        super.finish();
        // Replaces the exit transition with no enter animation and a fade-out of this activity.
        overridePendingTransition(0, R.anim.abc_fade_out);
    }

    /**
     * Caches one page's image view and progress wheel so a recycled page skips findViewById.
     */
    private final class ViewHolder {
        private ImageView imageView;
        private ProgressWheel progressWheel;

        static {
            ReportUtil.addClassCallTime(-1530853218);
        }
    }
}
