/*
 * Full-screen pager that shows shop pictures one per page, first as a small preview and then as a
 * screen-width image. It can be fed from two intent sources: parsePhotos reads a JSON "photos"
 * array plus position and size extras, and loadExtras reads a serialized list of ShopAlbum
 * objects, whose pictures onCreate flattens into the shared pics list and tags with their album
 * name. The banner adapter, the page-change listener and the two caption views all index that one
 * pics list by page position. Tapping a picture closes the screen with a fade-out, and on resume a
 * page event carrying the shop id is tracked when the content is "shop".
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
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageDrawableListener;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageProgressListener;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ClickTracker;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;
import me.ele.ecamera.lib.ui.photoview.PhotoViewAttacher;
import me.ele.service.shopping.model.ShopAlbum;
import me.ele.service.shopping.model.ShopAlbum.AlbumPic;

public class ShopImagesDisplayActivity extends BaseActivity {

    /**
     * Keys written by launch and read by loadExtras; both sides use the literal strings, so these
     * constants and the literals must stay equal.
     */
    public static final String EXTRA_SHOP_IMAGE_ALBUMS = "shop_image_albums";
    public static final String EXTRA_START_POSITION = "start_position";
    public static final String EXTRA_LOW_QUALITY_SIZE = "low_quality_size";
    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_IMAGE_CONTENT = "image_content";
    /**
     * Compared with imageContent in onResumeForSeeker; parsePhotos always sets imageContent to
     * this value.
     */
    public static final String VALUE_SHOP = "shop";
    public static final String VALUE_FOOD = "food";
    private static transient IpChange $ipChange;
    protected TextView categoryNameView;
    protected TextView descriptionView;
    /**
     * Pictures are copied into pics in album order, so the first picture of album i sits at the
     * sum of the counts of the albums before it.
     */
    protected List<ShopAlbum> albums;
    /**
     * Index of the starting album, not of a picture; onCreate turns it into a page index.
     */
    protected int startPosition;
    /**
     * Pixel size of the first, quick image request for each page; the second request for the same
     * picture uses the screen width.
     */
    protected int lowQualitySize;
    protected String shopId;
    protected String imageContent;
    protected BannerLayout bannerLayout;
    /**
     * Page to open on; parsePhotos sets it from the "position" extra, and onCreate then adds the
     * picture counts of the albums before startPosition.
     */
    private int currentPosition = 0;
    /**
     * Flat list of pictures indexed by page position in getCount, getView, the page listener and
     * the opening captions.
     */
    private List<AlbumPic> pics = new ArrayList();
    private BannerAdapter adapter = new BannerAdapter() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(668528500);
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            // The page count is the size of pics.
            return AndroidInstantRuntime.support(ipChange, "39202") ? ((Integer) ipChange.ipc$dispatch("39202", new Object[]{this})).intValue() : CollectionUtils.size(ShopImagesDisplayActivity.this.pics);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            PicViewHolder holder;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39210")) {
                return (View) ipChange.ipc$dispatch("39210", new Object[]{this, Integer.valueOf(position), convertView, container, inflater});
            } else if (convertView == null) {
                convertView = inflater.inflate(R.layout.sp_item_shop_pic, null);
                holder = new PicViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.shop_pic);
                holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.shop_pic_progress);
                convertView.setTag(holder);
            } else {
                holder = (PicViewHolder) convertView.getTag();
            }
            // A new attacher is built on every getView for the page's image view, and both load
            // callbacks call update after a bitmap lands so zooming uses the new image's bounds.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(holder.imageView);
            final PicViewHolder finalHolder = holder;
            // Show the low-quality image first, then load the full-size one with progress
            ImageLoader.load(ImageRequest.of(ShopImagesDisplayActivity.this.pics.get(position).getImageHash()).size(ShopImagesDisplayActivity.this.lowQualitySize)).fetch(new ImageLoadListener() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1789204735);
                    ReportUtil.addClassCallTime(2047296782);
                }

                // Runs after the low-quality request; a null result leaves the image empty but
                // still starts the full-size load.
                @Override
                public void onResult(@Nullable Bitmap result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39720")) {
                        ipChange.ipc$dispatch("39720", new Object[]{this, result});
                        return;
                    }
                    if (result != null) {
                        finalHolder.imageView.setImageBitmap(result);
                        attacher.update();
                    }
                    // 0 is View.VISIBLE; the wheel appears only after the preview step and stays
                    // until the full-size request succeeds or fails.
                    finalHolder.progressWheel.setVisibility(0);
                    // Second request for the same hash, sized to the screen width and loaded
                    // straight into the image view, so it replaces the preview.
                    ImageLoader.load(ImageRequest.of(ShopImagesDisplayActivity.this.pics.get(position).getImageHash()).size(DimenUtils.getScreenWidth())).setProgressListener(new ImageProgressListener() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1438830769);
                            ReportUtil.addClassCallTime(1942855403);
                        }

                        @Override
                        public void onProgress(float progress) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39746")) {
                                ipChange.ipc$dispatch("39746", new Object[]{this, Float.valueOf(progress)});
                                return;
                            }
                            // Load progress from the full-size request is mirrored on the wheel.
                            finalHolder.progressWheel.setProgress(progress);
                        }
                    }).setDrawableListener(new ImageDrawableListener() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1438830770);
                            ReportUtil.addClassCallTime(1259862353);
                        }

                        @Override
                        public void onSuccess(@Nullable BitmapDrawable drawable) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39237")) {
                                ipChange.ipc$dispatch("39237", new Object[]{this, drawable});
                                return;
                            }
                            attacher.update();
                            // 8 is View.GONE; the wheel is hidden on success here and on failure
                            // below, so it does not stay up after the request ends.
                            finalHolder.progressWheel.setVisibility(8);
                        }

                        @Override
                        public void onFailure() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39228")) {
                                ipChange.ipc$dispatch("39228", new Object[]{this});
                                return;
                            }
                            finalHolder.progressWheel.setVisibility(8);
                        }
                    }).into(finalHolder.imageView).execute();
                    // The tap listener is attached only inside the preview callback, so taps
                    // before that callback runs do not close the screen.
                    attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1438830768);
                            ReportUtil.addClassCallTime(-1122195461);
                        }

                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39739")) {
                                ipChange.ipc$dispatch("39739", new Object[]{this, view, Float.valueOf(x), Float.valueOf(y)});
                                return;
                            }
                            // A single tap closes the viewer, which plays the fade-out set in
                            // finish.
                            ShopImagesDisplayActivity.this.finish();
                        }
                    });
                }
            });
            // Returned at once; both images arrive later through the callbacks above.
            return convertView;
        }
    };

    static {
        ReportUtil.addClassCallTime(-826119066);
    }

    /**
     * Starts the viewer from a clicked view. v's context is cast to Activity, and albums is cast
     * to Serializable, so both must really be of those types.
     */
    public static void launch(View v, List<ShopAlbum> albums, int startPosition, int lowQualitySize, String shopId, String imageContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39317")) {
            ipChange.ipc$dispatch("39317", new Object[]{v, albums, Integer.valueOf(startPosition), Integer.valueOf(lowQualitySize), shopId, imageContent});
            return;
        }
        Intent intent = new Intent(v.getContext(), ShopImagesDisplayActivity.class);
        intent.putExtra("shop_image_albums", (Serializable) albums);
        intent.putExtra("start_position", startPosition);
        intent.putExtra("low_quality_size", lowQualitySize);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("image_content", imageContent);
        // The new screen scales up from the clicked view's own bounds, starting at its top-left
        // corner with its full width and height.
        ActivityCompat.startActivity((Activity) v.getContext(), intent, ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39331")) {
            ipChange.ipc$dispatch("39331", new Object[]{this, savedInstanceState});
            return;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN; window features
        // have to be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_shop_images_display);
        this.bannerLayout = (BannerLayout) findViewById(R.id.images_list);
        this.categoryNameView = (TextView) findViewById(R.id.category_name);
        this.descriptionView = (TextView) findViewById(R.id.image_description);
        // parsePhotos runs before the album loop, so when both sources are present pics holds the
        // JSON photos followed by the album pictures.
        parsePhotos(getIntent());
        // Top padding is 10dp plus the status bar height when the bar is translucent; e.g. 10dp at
        // density 3 is 30px, and with a 72px bar the padding is 102px.
        this.categoryNameView.setPadding(0, DimenUtils.dp2px(10.0f) + (DeviceUtils.isStatusBarTranslucent() ? DimenUtils.getStatusBarHeight() : 0), 0, DimenUtils.dp2px(10.0f));
        loadExtras();
        if (CollectionUtils.isNotEmpty(this.albums)) {
            for (ShopAlbum shopAlbum : this.albums) {
                // Each picture is tagged with its album name so the category caption can be read
                // from pics alone.
                for (AlbumPic albumPic : shopAlbum.getPics()) {
                    albumPic.setCategoryName(shopAlbum.getName());
                }
                this.pics.addAll(shopAlbum.getPics());
            }
            // Infinite mode is turned off when there is exactly one album.
            if (CollectionUtils.size(this.albums) == 1) {
                this.bannerLayout.setInfinite(false);
            }
            // Index of the first picture of the starting album
            for (int i = 0; i < this.startPosition; i++) {
                // e.g. album counts [4, 6, 2] with startPosition 2 add 4 + 6, so the pager opens
                // on page 10, the first picture of the third album; startPosition must not exceed
                // the number of albums.
                this.currentPosition += this.albums.get(i).getCount();
            }
        }
        // Keeps both captions in step with the page being shown, reading them from the same pics
        // index.
        this.bannerLayout.addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(668528499);
            }

            @Override
            public void onPageSelected(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39730")) {
                    ipChange.ipc$dispatch("39730", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                super.onPageSelected(position);
                ShopImagesDisplayActivity.this.descriptionView.setText(ShopImagesDisplayActivity.this.pics.get(position).getDescription());
                ShopImagesDisplayActivity.this.categoryNameView.setText(ShopImagesDisplayActivity.this.pics.get(position).getCategoryName());
            }
        });
        this.bannerLayout.setOffscreenPageLimit(1);
        // The adapter is attached before setCurrentItem so that the target page exists when the
        // pager moves to it.
        this.bannerLayout.setAdapter(this.adapter);
        this.bannerLayout.stopAutoScroll();
        this.bannerLayout.setCurrentItem(this.currentPosition);
        // Captions for the opening page are filled in directly from the index the pager was moved
        // to; pics must be non-empty here, or get throws.
        this.descriptionView.setText(this.pics.get(this.currentPosition).getDescription());
        this.categoryNameView.setText(this.pics.get(this.currentPosition).getCategoryName());
    }

    /**
     * Extras that are missing give null albums, start 0 and size 0, the last overwriting any size
     * parsePhotos set. An exception while reading, such as a failed cast, is swallowed and leaves
     * the fields assigned before it in place.
     */
    public void loadExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39286")) {
            ipChange.ipc$dispatch("39286", new Object[]{this});
            return;
        }
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.albums = (List) intent.getSerializableExtra("shop_image_albums");
                this.startPosition = intent.getIntExtra("start_position", 0);
                this.lowQualitySize = intent.getIntExtra("low_quality_size", 0);
                this.shopId = intent.getStringExtra("shop_id");
                this.imageContent = intent.getStringExtra("image_content");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each JSON element gives "photo" as the image hash, "description", and "name" as the
     * category, and its array index as a string is the third AlbumPic argument; e.g. a two-element
     * array adds pics with "0" and "1". A null intent or null extras change nothing, and a null
     * array adds no pictures.
     */
    public void parsePhotos(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39277")) {
            ipChange.ipc$dispatch("39277", new Object[]{this, intent});
        } else if (intent == null || intent.getExtras() == null) {
        } else {
            Bundle bundle = intent.getExtras();
            String photoJson = bundle.getString("photos");
            // getInt returns 0 when the key is absent.
            this.currentPosition = bundle.getInt("position");
            this.lowQualitySize = bundle.getInt("imageSize");
            JSONArray jsonArray = JSONArray.parseArray(photoJson);
            int j = 0;
            while (jsonArray != null && j < jsonArray.size()) {
                JSONObject photo = jsonArray.getJSONObject(j);
                String photoHash = photo.getString("photo");
                String description = photo.getString("description");
                AlbumPic pic = new AlbumPic(photoHash, description, j + "");
                pic.setCategoryName(photo.getString("name"));
                this.pics.add(pic);
                j++;
            }
            // Marks the content as shop pictures, which selects the tracking branch in
            // onResumeForSeeker.
            this.imageContent = "shop";
        }
    }

    @Override
    public void onResumeForSeeker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39343")) {
            ipChange.ipc$dispatch("39343", new Object[]{this});
        } else if (this.imageContent.equals("shop")) {
            Map<String, Object> args = new ArrayMap<>();
            args.put("restaurant_id", this.shopId);
            ClickTracker.trackPage(this, args);
        } else {
            super.onResumeForSeeker();
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39271")) {
            ipChange.ipc$dispatch("39271", new Object[]{this});
            return;
        }
        // No enter animation, and the closing screen fades out.
        super.finish();
        overridePendingTransition(0, R.anim.abc_fade_out);
    }

    /**
     * Caches a page's image view and progress wheel in the page view's tag between getView calls.
     */
    private static final class PicViewHolder {
        private ImageView imageView;
        private ProgressWheel progressWheel;

        static {
            ReportUtil.addClassCallTime(-1418159153);
        }
    }
}
