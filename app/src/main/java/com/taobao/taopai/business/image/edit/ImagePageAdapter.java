/*
 * Supplies one ImagePageFragment per page for a page count fixed at construction, caching created
 * fragments by position so repeated getItem calls reuse them. When the pager destroys a page, its
 * cache entry is dropped and a registered callback is told the position. Returning POSITION_NONE
 * makes every page rebuild on a data change.
 */
package com.taobao.taopai.business.image.edit;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.Map;

public class ImagePageAdapter extends FragmentStatePagerAdapter {
    private int mCount;
    private TaopaiParams mParams;
    /**
     * Holds only live pages: an entry is added on the first getItem and removed in destroyItem.
     * With 3 pages, destroying page 1 and then asking for it again builds a fresh fragment.
     */
    private Map<Integer, Fragment> mFragmentMaps;

    /**
     * Holds at most one callback; registering replaces the previous one.
     */
    ImagePageStateCallback stateCallback;

    public ImagePageAdapter(FragmentManager fm, TaopaiParams params, int count) {
        super(fm);
        mCount = count;
        mParams = params;
        mFragmentMaps = new ArrayMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentMaps.get(position) == null) {
            ImagePageFragment fragment = ImagePageFragment.newInstance(position, mParams);
            mFragmentMaps.put(position, fragment);
            return fragment;
        }

        return mFragmentMaps.get(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The callback fires only when the position was cached, so destroying a page that is not
        // in the cache stays silent.
        super.destroyItem(container, position, object);
        if (mFragmentMaps.get(position) != null) {
            mFragmentMaps.remove(position);
            if (this.stateCallback != null)
                stateCallback.onDestroyItem(position);
        }
    }

    public void registerImagePagerStateCallback(ImagePageStateCallback callback) {
        this.stateCallback = callback;
    }

    public void unRegisterImagePagerStateCallback() {
        stateCallback = null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }


    public interface ImagePageStateCallback {
        void onDestroyItem(int position);
    }
}
