/*
 * Supplies ViewPager pages, one zoomable PhotoView per MediaImage, each loading the image's
 * regular path through Pissarro's image loader and fitted to the page. instantiateItem adds the
 * view to the container and returns that same view as the page key, which isViewFromObject
 * compares by identity and destroyItem removes. getItemPosition reports every page as gone, so
 * after notifyDataSetChanged the pager rebuilds all pages from the current list. A tap listener,
 * if one is set, is attached to each PhotoView as it is created.
 */
package com.taobao.taopai.business.image.preview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.android.pissarro.photoview.PhotoView;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private static transient IpChange $ipChange;

    private Context            mContext;
    /**
     * Kept by reference; page count and contents follow this list, so changes to it need
     * notifyDataSetChanged to reach the pager.
     */
    private List<MediaImage>   mImages;

    private ImageOptions mOptions = new ImageOptions.Builder().placeholder(0).build();

    /**
     * Applied only in instantiateItem, so pages created before it is set do not get it until they
     * are rebuilt.
     */
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    static {
        ReportUtil.addClassCallTime(-709085218);
    }

    public ImagePreviewAdapter(Context context, List<MediaImage> images) {
        this.mContext = context;

        this.mImages = images;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134876")) {
            change.ipc$dispatch("134876", new Object[]{this, listener});
            return;
        }
        this.mOnViewTapListener = listener;
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134859")) {
            return (Integer) change.ipc$dispatch("134859", new Object[]{this});
        }
        return mImages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134851")) {
            change.ipc$dispatch("134851", new Object[]{this, container, position, object});
            return;
        }
        // The key object is the PhotoView itself, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134866")) {
            return (Object) change.ipc$dispatch("134866", new Object[]{this, container, position});
        }
        String path = mImages.get(position).getRegularPath();

        PhotoView photoView = new PhotoView(mContext);

        // Fills the page so FIT_CENTER scales the image to the whole pager area.
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        container.addView(photoView);

        Pissarro.getImageLoader().display(path, mOptions, photoView);


        if (mOnViewTapListener != null) {
            photoView.setOnViewTapListener(mOnViewTapListener);
        }

        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134863")) {
            return (Integer) change.ipc$dispatch("134863", new Object[]{this, object});
        }
        // POSITION_NONE makes ViewPager destroy and recreate every page on each data change,
        // giving up view reuse so pages always match the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134872")) {
            return (Boolean) change.ipc$dispatch("134872", new Object[]{this, view, object});
        }
        // Identity works because instantiateItem returns the view itself as the key object.
        return view == object;
    }

}
