/*
 * Base pager adapter for the marquee gallery, where each page's key object is its own View.
 * Subclasses render pages from their own data and may receive the gallery's data observer.
 */
package com.lorrezo.android.mist.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 轮播图适配器，需要根据实际的业务数据进行渲染。
 */

public abstract class MarqueeGalleryAdapter extends PagerAdapter {
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Subclasses override this to add and return the page view, which isViewFromObject
        // compares by identity.
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    /**
     * Does nothing here; a hook for subclasses.
     */
    public void setGalleryObserver(DataSetObserver observer) {
    }
}
