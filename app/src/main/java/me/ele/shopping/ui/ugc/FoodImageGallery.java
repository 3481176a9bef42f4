/*
 * Lays out review media as a grid of square thumbnails with rounded corners, taking the column
 * count and thumbnail size from the number of items. One update takes plain image URLs and reports
 * clicks through ItemClickListener. The other takes a MediaBundle, adds video covers with a
 * centred play badge first and then images, and reports clicks through MediaClickListener with a
 * flag for video. Both set mImageSize before adding children, because getImageSize,
 * getChildLayoutParams and isNotLastRow read it. Each child's grid cell comes from the current
 * child count, so children must be added in display order.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.service.media.ImageInfo2;
import me.ele.service.media.MediaBundle;
import me.ele.service.media.VideoItem;

public class FoodImageGallery extends GridLayout {

    private static transient IpChange $ipChange;
    /**
     * Gap placed to the right of and below each cell, except along the last column and the last
     * row.
     */
    private static final int IMAGE_MARGIN = ScreenUtil2.dpToPx(5.0f);
    private static final int IMAGE_WIDTH_BIG;
    private static final int IMAGE_WIDTH_SMALL;
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * Grid width in pixels: the screen width minus 15dp on each side.
     */
    private static final int VIEW_WIDTH = (ScreenUtil2.getScreenWidth() - (ScreenUtil2.dpToPx(15.0f) * 2));
    private static final int radii;
    /**
     * Number of items in the grid, not a pixel size. It picks both the column count and the
     * thumbnail width.
     */
    protected int mImageSize = 0;
    private MediaBundle mPreviewData;
    private List<String> mUrls;

    public interface ItemClickListener {
        void onItemClicked(View view, int i, int i2);
    }

    public interface MediaClickListener {
        void onMediaClicked(View view, int i, int i2, boolean z);
    }

    public FoodImageGallery(Context context) {
        this(context, (AttributeSet) null);
    }

    public FoodImageGallery(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FoodImageGallery(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void update(List<String> list, ItemClickListener itemClickListener) {
        IpChange ipChange = $ipChange;
        // The forwarding guard here, as in every method of this class, hands the call to a
        // registered replacement and skips the body.
        if (AndroidInstantRuntime.support(ipChange, "49068")) {
            ipChange.ipc$dispatch("49068", new Object[]{this, list, itemClickListener});
            return;
        }
        // Children are cleared and the count, URLs and column count are set first, because
        // addItem's layout params depend on all three.
        removeAllViews();
        this.mImageSize = CollectionUtils2.collectionSize(list);
        this.mUrls = list;
        setColumnCount(getColumnCountInner(this.mImageSize));
        addItem(itemClickListener);
    }

    /**
     * Each URL becomes a centre-cropped, fading image with rounded corners, requested as a square
     * of getImageSize pixels. A click reports the total URL count and the item's index.
     */
    private void addItem(final ItemClickListener itemClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49039")) {
            ipChange.ipc$dispatch("49039", new Object[]{this, itemClickListener});
            return;
        }
        int i = 0;
        while (i < this.mUrls.size()) {
            String str = this.mUrls.get(i);
            final EleImageView eleImageView = new EleImageView(getContext());
            eleImageView.setPlaceHoldImageResId(R.drawable.sp_food_icon_photo_default);
            eleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            eleImageView.setFadeIn(true);
            int i2 = radii;
            eleImageView.setCornersRadii(i2, i2, i2, i2);
            eleImageView.setImageUrl(ImageUrlBuilder.of(str).setSquare(getImageSize()));
            addView(eleImageView, getChildLayoutParams(i));
            final int i3 = i;
            eleImageView.setOnClickListener(new SafeClickListener2() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.SafeClickListener2
                public void onSingleClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49120")) {
                        ipChange.ipc$dispatch("49120", new Object[]{this, view});
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClicked(view, FoodImageGallery.this.mUrls.size(), i3);
                    }
                }
            });
            i++;
        }
    }

    /**
     * Video and image indexes each start at 0, while grid cells follow the child count. For
     * example, one video and two images fill cells 0, 1 and 2 and report indexes 0, then 0 and 1.
     */
    public void update(MediaBundle mediaBundle, final MediaClickListener mediaClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49073")) {
            ipChange.ipc$dispatch("49073", new Object[]{this, mediaBundle, mediaClickListener});
            return;
        }
        // mUrls is replaced with a new empty list here, and the click callbacks below read its
        // size as the count they report.
        this.mUrls = new ArrayList();
        removeAllViews();
        // The count comes from the bundle before any child is added, so sizes and row checks see
        // the final total.
        this.mImageSize = mediaBundle.getSize();
        this.mPreviewData = mediaBundle;
        setColumnCount(getColumnCountInner(this.mImageSize));
        int i = 0;
        if (CollectionUtils2.isCollectionNotEmpty(mediaBundle.videoList)) {
            int i2 = 0;
            for (VideoItem videoItem : mediaBundle.videoList) {
                addVideoView(videoItem.coverUrl, i2, mediaClickListener);
                i2++;
            }
        }
        if (CollectionUtils2.isCollectionNotEmpty(mediaBundle.imageList)) {
            for (ImageInfo2 imageInfo2 : mediaBundle.imageList) {
                addImageView(imageInfo2.imageHash, i, mediaClickListener);
                i++;
            }
        }
    }

    private void addImageView(String str, int i, final MediaClickListener mediaClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49032")) {
            ipChange.ipc$dispatch("49032", new Object[]{this, str, Integer.valueOf(i), mediaClickListener});
            return;
        }
        EleImageView eleImageView = new EleImageView(getContext());
        final int i2 = i;
        // The accessibility label numbers images from 1, so index 0 is labelled with 1.
        eleImageView.setContentDescription("评价图片" + (i2 + 1));
        eleImageView.setPlaceHoldImageResId(R.drawable.sp_food_icon_photo_default);
        eleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        eleImageView.setFadeIn(true);
        int i3 = radii;
        eleImageView.setCornersRadii(i3, i3, i3, i3);
        eleImageView.setImageUrl(ImageUrlBuilder.of(str).setSquare(getImageSize()));
        addView(eleImageView, getChildLayoutParams(i));
        eleImageView.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SafeClickListener2
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49095")) {
                    ipChange.ipc$dispatch("49095", new Object[]{this, view});
                    return;
                }
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaClicked(view, FoodImageGallery.this.mUrls.size(), i2, false);
                }
            }
        });
    }

    /**
     * Builds a frame holding the cover at MATCH_PARENT and a 16dp badge centred over it, added
     * second so it draws on top. A click on the frame reports true for video.
     */
    private void addVideoView(String str, int i, final MediaClickListener mediaClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49041")) {
            ipChange.ipc$dispatch("49041", new Object[]{this, str, Integer.valueOf(i), mediaClickListener});
            return;
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setContentDescription("评价视频");
        EleImageView eleImageView = new EleImageView(getContext());
        eleImageView.setPlaceHoldImageResId(R.drawable.sp_food_icon_photo_default);
        eleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        eleImageView.setFadeIn(true);
        int i2 = radii;
        eleImageView.setCornersRadii(i2, i2, i2, i2);
        eleImageView.setImageUrl(ImageUrlBuilder.of(str).setSquare(getImageSize()));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        frameLayout.addView(eleImageView, layoutParams);
        ImageView imageView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ScreenUtil2.dpToPx(16.0f), ScreenUtil2.dpToPx(16.0f));
        layoutParams2.gravity = 17;
        imageView.setImageResource(R.drawable.sp_rating_video);
        frameLayout.addView(imageView, layoutParams2);
        addView(frameLayout, getChildLayoutParams(i));
        final int i3 = i;
        frameLayout.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SafeClickListener2
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49086")) {
                    ipChange.ipc$dispatch("49086", new Object[]{this, view});
                    return;
                }
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaClicked(view, FoodImageGallery.this.mUrls.size(), i3, true);
                }
            }
        });
    }

    /**
     * Returns true only when Wi-Fi is connected and AliHardware's device level is not 2.
     */
    public static boolean isApngEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49058")) {
            return ((Boolean) ipChange.ipc$dispatch("49058", new Object[0])).booleanValue();
        }
        boolean z = NetworkUtils2.isWifiConnected(BaseApplication.get());
        boolean z2 = AliHardware.getDeviceLevel() == 2;
        if (!z || z2) {
            return false;
        }
        return true;
    }

    private GridLayout.LayoutParams getChildLayoutParams(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49044")) {
            return (GridLayout.LayoutParams) ipChange.ipc$dispatch("49044", new Object[]{this, Integer.valueOf(i)});
        }
        // The row is the child count divided by the column count and the column is the remainder,
        // both taken before this child is added. With 3 columns, the fifth child (count 4) lands
        // at row 1, column 1.
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(getChildCount() / getColumnCount()), GridLayout.spec(getChildCount() % getColumnCount()));
        layoutParams.height = getImageSize();
        layoutParams.width = getImageSize();
        // edge checks work on the 1-based position
        int i2 = i + 1;
        // Example with 3 columns and 5 items: index 2 gives position 3, and 3 % 3 == 0 marks the
        // last column, so it gets no right margin.
        if (isNotLastColumn(i2)) {
            layoutParams.rightMargin = IMAGE_MARGIN;
        }
        // In the same example, position 3 is in row ceil(3/3)=1 and the last item is in row
        // ceil(5/3)=2, so a bottom margin is added.
        if (isNotLastRow(i2)) {
            layoutParams.bottomMargin = IMAGE_MARGIN;
        }
        return layoutParams;
    }

    /**
     * One or two items use the wide width. Every other count, including 0 and 4, uses the narrow
     * one, so four items sit in 2 columns at the 3-column width.
     */
    protected int getImageSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49052")) {
            return ((Integer) ipChange.ipc$dispatch("49052", new Object[]{this})).intValue();
        }
        int i = this.mImageSize;
        return (i == 1 || i == 2) ? IMAGE_WIDTH_BIG : IMAGE_WIDTH_SMALL;
    }

    /**
     * Takes a 1-based position. It is in the last column exactly when it divides evenly by the
     * column count.
     */
    private boolean isNotLastColumn(int i) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49060") ? ((Boolean) ipChange.ipc$dispatch("49060", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i % getColumnCount() != 0;
    }

    /**
     * Compares the row of the 1-based position with the row of the last item, both rounded up from
     * a float division. Equal rows mean this is the last row.
     */
    private boolean isNotLastRow(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49064")) {
            return ((Boolean) ipChange.ipc$dispatch("49064", new Object[]{this, Integer.valueOf(i)})).booleanValue();
        }
        float columnCount = (float) getColumnCount();
        return Math.ceil((double) (((float) i) / columnCount)) != Math.ceil((double) (((float) this.mImageSize) / columnCount));
    }

    /**
     * 0 or 1 items give 1 column, and 2 or 4 give 2 columns. Every other count gives 3, so 3 items
     * form one row and 5 form two rows of 3 and 2.
     */
    private int getColumnCountInner(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49048")) {
            return ((Integer) ipChange.ipc$dispatch("49048", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        if (i == 0 || i == 1) {
            return 1;
        }
        return (i == 2 || i == 4) ? 2 : 3;
    }

    public int getMaxNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49055")) {
            return ((Integer) ipChange.ipc$dispatch("49055", new Object[]{this})).intValue();
        }
        // Same value as MAX_IMAGE_COUNT.
        return 9;
    }

    static {
        // Worked example: a 1080px screen at density 3 gives VIEW_WIDTH 990 and margin 15. The
        // narrow width is (990-30)/3 = 320 and the wide width is (990-15)/2 = 487 after integer
        // division.
        int i = VIEW_WIDTH;
        int i2 = IMAGE_MARGIN;
        IMAGE_WIDTH_SMALL = (i - (i2 * 2)) / 3;
        IMAGE_WIDTH_BIG = (i - i2) / 2;
        radii = ScreenUtil2.dpToPx(6.0f);
    }
}
