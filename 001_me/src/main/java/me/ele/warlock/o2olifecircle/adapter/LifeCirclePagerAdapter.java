/*
 * Backs a view pager whose pages are fragments, built from a position-to-tab-id map that currently
 * holds only the discovery tab at position 0. updateLabelData rebuilds that map and works out
 * which index to select, then setData records the index and tab id and refreshes the pager.
 * getItem creates each page's fragment, with its index and title in the arguments, and
 * setPrimaryItem keeps track of the fragment now shown.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.HashMap;

import me.ele.warlock.o2olifecircle.fragment.LifeCircleBaseFragment;
import me.ele.warlock.o2olifecircle.fragment.LifeCircleContentFragment;

public class LifeCirclePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Position-to-tab-id map that defines the page count; the constructor fills it, so getCount
     * and getItem never see null.
     */
    private SparseArray<String> mLabelMap;
    /**
     * Fragment the pager last made primary; null until setPrimaryItem first runs.
     */
    private LifeCircleBaseFragment mCurrent;
    private String currentId;
    public int selectIndex = 0;

    public static class TabItem {

        public static final String FIND_TAB_ID = "FIND_ID";
        public static final String FIND_TAB_NAME = "发现";

        /**
         * Display data keyed by tab id; getItem looks up a page's title here using the id stored
         * in mLabelMap.
         */
        public static final HashMap<String, TabItemInfo> ITEM_MAP = new HashMap<>();

        static {
            // 发现
            ITEM_MAP.put(FIND_TAB_ID, new TabItemInfo(FIND_TAB_ID, FIND_TAB_NAME, 0));
        }

        public int position;

        public String tabId;

        public String tabName;

        public TabItem() {
        }

        public TabItem(int position, String id, String name) {
            this.position = position;
            this.tabId = id;
            this.tabName = name;
        }

    }

    public static class TabItemInfo {
        // 图标的ResId
        public int tabResId;
        // tab的ID
        public String tabId;
        // tab的名字
        public String tabName;

        public TabItemInfo() {
        }

        public TabItemInfo(String tabId, String tabName, int tabResId) {
            this.tabResId = tabResId;
            this.tabId = tabId;
            this.tabName = tabName;
        }
    }

    public LifeCirclePagerAdapter(FragmentManager fm) {
        super(fm);
        currentId = "";
        updateLabelData(false);
    }

    /**
     * Keeps the selection on currentId if that id is still in the map, otherwise falls back to
     * index 0; for example, currentId "FIND_ID" matches at i = 0, while an empty or unknown id
     * also gives 0.
     */
    public void updateLabelData(boolean trigger) {
        if (mLabelMap == null) {
            mLabelMap = new SparseArray<>();
        }
        mLabelMap.put(0, TabItem.FIND_TAB_ID);
        boolean matchSuccess = false;
        if (!TextUtils.isEmpty(currentId)) {
            int size = mLabelMap.size();
            for (int i = 0; i < size; i++) {
                String mapId = mLabelMap.get(i);
                if (currentId.equals(mapId)) {
                    matchSuccess = true;
                    selectIndex = i;
                    currentId = mapId;
                    break;
                }
            }

            if (!matchSuccess) {
                selectIndex = 0;
                currentId = mLabelMap.get(0);
            }
        } else {
            selectIndex = 0;
            currentId = mLabelMap.get(0);
        }
        // Records the chosen index and id and notifies the pager even when the selection has not
        // changed.
        setData(selectIndex);
    }

    public void setData(int defaultSelect) {
        // An index outside the map is ignored, leaving the selection as it was and sending no
        // notification.
        if (mLabelMap != null && defaultSelect >= 0 && defaultSelect < mLabelMap.size()) {
            this.selectIndex = defaultSelect;
            currentId = mLabelMap.get(defaultSelect);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {

        LifeCircleBaseFragment fragment;
        // 发现
        fragment = new LifeCircleContentFragment();

        String name = mLabelMap.get(position);
        fragment.setTAG("LcFragmentTAG #" + name);
        Bundle args = new Bundle();
        args.putInt("index", position);
        // The title argument is set only when the position has an id and that id has an ITEM_MAP
        // entry.
        if (!TextUtils.isEmpty(name)) {
            TabItemInfo item = TabItem.ITEM_MAP.get(name);
            if (item != null) {
                args.putString("title", item.tabName);
            }
        }

        fragment.setArguments(args);

        return fragment;
    }

    public LifeCircleBaseFragment getCurrentFragment() {
        return mCurrent;
    }

    @Override
    public int getCount() {
        return mLabelMap.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only fragments of the base type are tracked, so any other object leaves mCurrent
        // unchanged.
        if (object instanceof LifeCircleBaseFragment) {
            mCurrent = (LifeCircleBaseFragment) object;
        }
    }


}
