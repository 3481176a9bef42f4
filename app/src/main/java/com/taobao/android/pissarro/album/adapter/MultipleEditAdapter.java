/*
 * A ViewPager adapter that shows pages whose views are already built, each holding a GPU image
 * view, and fills that view either with an in-memory bitmap or with an image loaded from a path
 * through the shared image loader. instantiateItem attaches the page's existing itemView and
 * returns that same view as the page key, so isViewFromObject compares by identity and destroyItem
 * only detaches it. Each time a bitmap is shown, the optional listener is told about it. It must
 * be set before pages are instantiated, or it misses those calls.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.ImageResult;
import com.taobao.android.pissarro.album.fragment.ImageMultipleEditFragment;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.util.BitmapSizeUtil;
import com.taobao.android.pissarro.view.FeatureGPUImageView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class MultipleEditAdapter extends PagerAdapter {
    private Context mContext;
    private List<ImageMultipleEditFragment.PageItem> mData;
    private OnBitmapLoadedListener mOnBitmapLoadedListener;
    private int mCurrentPosition = -1;

    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> data) {
        mContext = context;
        mData = data;
    }

    public void setOnBitmapLoadedListener(OnBitmapLoadedListener onBitmapLoadedListener) {
        this.mOnBitmapLoadedListener = onBitmapLoadedListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageMultipleEditFragment.PageItem data = mData.get(position);
        final View view = data.itemView;
        final FeatureGPUImageView photoView = data.getGPUImageView();

        container.addView(view);

        // With no data source the page uses its in-memory bitmap; if that is also null, the view
        // is attached with nothing drawn.
        if (data.data == null) {
            if (data.bitmap != null) {
                // The ratio is width over height, so a 1080x1920 bitmap gives 0.5625. Multiplying
                // by 1.0f makes this float division, where integer division would give 0.
                photoView.setRatio(data.bitmap.getWidth() * 1.0f / data.bitmap.getHeight());
                photoView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                photoView.setImage(data.bitmap);

                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoaded(data.bitmap);
                }
            }
        } else {
            String path = data.data.getPath();

            // The decode size comes from the context, so large files are loaded no bigger than
            // that bound.
            BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
            ImageOptions options = new ImageOptions.Builder()
                    .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                    .build();
            Pissarro.getImageLoader().display(path, options, new ImageLoaderListener() {
                @Override
                public void onSuccess(ImageResult result) {
                    Drawable drawable = result.getDrawable();
                    // The cast requires the loader to return a BitmapDrawable for this call.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap == null) {
                        return;
                    }

                    // Here the listener runs before the image is set, and loaded images use
                    // CENTER_CROP where in-memory bitmaps use CENTER_INSIDE.
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoaded(bitmap);
                    }
                    photoView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                    photoView.setScaleType(GPUImage.ScaleType.CENTER_CROP);
                    photoView.setImage(bitmap);
                }

                @Override
                public void onFailure() {

                }
            });
        }
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view stays in its PageItem, so the same view is added again if the page is
        // re-instantiated.
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
