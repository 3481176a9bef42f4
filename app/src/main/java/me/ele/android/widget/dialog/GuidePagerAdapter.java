/*
 * Feeds a pager with one full-size ImageView per URL in the list, loading each image
 * asynchronously through EleImageLoader and logging the start, success and failure of each load.
 * instantiateItem builds and attaches the view and returns it as the page key; isViewFromObject
 * matches pages by identity against that key, and destroyItem removes the same view.
 */
package me.ele.android.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import me.ele.base.AppLogger;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;

public class GuidePagerAdapter extends PagerAdapter {
    private static final String TAG = "GuidePagerAdapter";
    private static final String LOG_MODULE = "AppWidget";

    private Context context;
    private List<String> pages;

    public GuidePagerAdapter(Context context, List<String> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager has no positions to ask instantiateItem for.
        return pages != null ? pages.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        String url = pages.get(position);
        AppLogger.logInfo(LOG_MODULE, TAG, true, "Loading image at position " + position + ": " + url);
        
        // The listener sets the drawable itself on success; on failure the view stays empty and
        // only a log line is written.
        EleImageLoader.load(url).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable resource) {
                super.onSuccess(resource);
                AppLogger.logInfo(LOG_MODULE, TAG, true, "Image loaded successfully at position " + position);
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                AppLogger.logInfo(LOG_MODULE, TAG, true, "Failed to load image at position " + position + ": " + t.getMessage());
            }
        }).into(imageView);
        
        // The view has to be added to the container before it is returned, since the pager only
        // shows children the container holds.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem, so the cast holds and removing it
        // detaches that page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
