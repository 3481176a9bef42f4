/*
 * Keeps weak references to three groups of views for coordinated scrolling: views that scroll
 * together, nested recycler views taking part in fling dispatch, and nested recycler views
 * receiving touch dispatch. The getters hand out the live lists, so callers add to and read them
 * directly, and release empties all three and resets mIsDispatchListDone.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存 需要滚动的view或者是需要分发触摸的Recyclerview结合，
 */
public class ScrollManager {
    /**
     * 保存需要滚动的view
     */
    private List<WeakReference<View>> mLinkScrollList = new ArrayList<>();
    /**
     * 是不是被当前子view滑动 而不是自身滑动
     */
    public boolean isFlingByChild = false;
    /**
     * 保存fling拦截的 musRecyclerview
     */
    public List<WeakReference<MusNestedRecyclerView>> mFlinDispatchViewList = new ArrayList<>();

    public boolean mIsDispatchListDone = false;

    /**
     * 触摸分发的view
     */
    private List<WeakReference<MusNestedRecyclerView>> mTouchRvList = new ArrayList<>();

    public void addSingleView(View view) {
        mLinkScrollList.add(new WeakReference<View>(view));
    }

    public List<WeakReference<View>> getViewLists() {
       return mLinkScrollList;
    }

    public List<WeakReference<MusNestedRecyclerView>> getLinkLists() {
        return mFlinDispatchViewList;
    }

    public List<WeakReference<MusNestedRecyclerView>> getTouchRvList(){
        return mTouchRvList;
    }

    /**
     * Walks the whole list and matches by identity against each referenced view, not by equals.
     */
    public boolean isContainTouchRv(MusNestedRecyclerView recyclerView) {
        for (int i = 0; i < mTouchRvList.size(); i++) {
            WeakReference<MusNestedRecyclerView> weakReference = mTouchRvList.get(i);
            if (recyclerView ==  weakReference.get()) {
                return true;
            }
        }
        return false;
    }

    public void release(){
        mIsDispatchListDone = false;
        mFlinDispatchViewList.clear();
        mTouchRvList.clear();
        mLinkScrollList.clear();
    }


}
