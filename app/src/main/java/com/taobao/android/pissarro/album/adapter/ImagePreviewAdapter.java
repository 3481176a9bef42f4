/*
 * Pages through a list of images, one zoomable PhotoView per page, each loaded through the shared
 * image loader. instantiateItem creates the page view, adds it to the container and returns it as
 * the page key, so isViewFromObject compares by identity and destroyItem removes that same view.
 * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all live pages.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.photoview.PhotoView;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private Context mContext;
    private List<MediaImage> mImages;
    /**
     * Unlike the thumbnail adapters, these options set no size override.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().placeholder(0).build();
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    public ImagePreviewAdapter(Context context, List<MediaImage> images) {
        mContext = context;
        mImages = images;
    }

    /**
     * Only pages instantiated after this call get the listener; pages already created keep none.
     */
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        mOnViewTapListener = onViewTapListener;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaImage item = mImages.get(position);
        PhotoView view = new PhotoView(mContext);
        // The view fills the pager page, and FIT_CENTER scales the whole image to fit inside it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(view);

        Pissarro.getImageLoader().display(item.getPath(), mOptions, view);
        if (mOnViewTapListener != null) {
            view.setOnViewTapListener(mOnViewTapListener);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE the ViewPager treats every existing page as gone after
        // notifyDataSetChanged, so it calls destroyItem and instantiateItem again for each page.
        return POSITION_NONE;
    }

}
