/*
 * Pager adapter that shows each JSON item in a JSONArray as a PageViewItemLayout page, optionally
 * followed by a custom last view and/or a loading view. Every setter calls notifyDataSetChanged,
 * and getItemPosition always answers POSITION_NONE, so the ViewPager discards and rebuilds its
 * pages after each change. Click and translation listeners are handed to a page only when it is
 * built, so they must be set before pages are instantiated to reach them.
 */
package com.taobao.android.miniimage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.ui.PageViewItemLayout;

public class SimpleImgPagerAdapter extends PagerAdapter {
    private JSONArray mDataList;
    private View mLastView;
    private View mLastLoadingView;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private PageViewItemLayout.TranslationListener translationListener;
    private String pageName;

    /**
     * Stays -1 until the pager first reports a primary page.
     */
    private int mCurrentPosition = -1;

    public SimpleImgPagerAdapter(Context mContext, JSONArray mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    public void setTranslationListener(PageViewItemLayout.TranslationListener translationListener) {
        this.translationListener = translationListener;
    }

    public void setData(JSONArray dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setData(JSONArray dataList, String pageName) {
        this.mDataList = dataList;
        this.pageName = pageName;
        notifyDataSetChanged();
    }

    private String getPageName(){
        // Falls back to "Page_PicView" when no name was given or it is empty.
        return TextUtils.isEmpty(pageName) ? "Page_PicView" : pageName;
    }

    /**
     * Only acts when type is "pic" (case-insensitive) and the item's own type matches. It removes
     * just the first item whose picUrl equals the url, then breaks so the shifted indexes are
     * never walked. It notifies even when nothing was removed.
     */
    public void deleteData(String type, String url) {
        for (int i = 0; i < mDataList.size(); i++) {
            JSONObject jsonObject = mDataList.getJSONObject(i);
            if (jsonObject == null)
                continue;
            if ("pic".equalsIgnoreCase(type) && type.equalsIgnoreCase(jsonObject.getString("type"))) {
                //判断是否为同一图片
                if (jsonObject.getString("picUrl").equals(url)) {
                    mDataList.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public int getDataSize() {
        return mDataList != null ? mDataList.size() : 0;
    }


    public int getPageCount() {
        // Data size plus one for each extra view that is set: with 5 items, both views give 7, one
        // view gives 6, neither gives 5, and a null list gives 0.
        return mDataList != null ? mLastView != null && mLastLoadingView != null ? mDataList.size() + 2 : mLastView == null && mLastLoadingView == null ? mDataList.size() : mDataList.size() + 1 : 0;
    }

    @Override
    public int getCount() {
        return getPageCount();
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mCurrentPosition == position)
            return;
        mCurrentPosition = position;
    }

    public boolean isShowLastLoadingView() {
        return mLastLoadingView != null;
    }

    public boolean isShowCustomLastView() {
        return mLastView != null;
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Extra views sit after the data. With 3 items, position 3 is the last view if set,
        // otherwise the loading view; position 4 is the loading view only when both are set.
        if (position == mDataList.size()) {
            if (mLastView != null) {
                mLastView.setTag("LAST_VIEW");
                container.addView(mLastView);
                return mLastView;
            } else if (mLastLoadingView != null) {
                mLastLoadingView.setTag("LOADING_VIEW");
                container.addView(mLastLoadingView);
                return mLastLoadingView;
            }
        } else if (position == mDataList.size() + 1) {//判断是否为Last Loading view
            if (mLastLoadingView != null && mLastView != null) {
                mLastLoadingView.setTag("LOADING_VIEW");
                container.addView(mLastLoadingView);
                return mLastLoadingView;
            }
        }
        // Any position not claimed above is treated as a data index.
        return getView(container, position);
    }

    @NonNull
    private Object getView(@NonNull ViewGroup container, int position) {
        //正常资源加载
        View itemView = null;
        // For a null or empty item, it returns null without adding anything to the container, even
        // though getCount still counts that position.
        JSONObject jsonObject = mDataList.getJSONObject(position);
        if (jsonObject == null || jsonObject.isEmpty()){
            return itemView;
        }
        String type = jsonObject.getString("type");
        PageViewItemLayout pageView = new PageViewItemLayout(mContext);
        // The total passed in is getCount(), so it includes the extra pages, not just the data
        // items.
        pageView.setData(getPageName(), jsonObject, position, getCount(), type,null);
        pageView.initView();
        pageView.setOnItemClickListener(mOnClickListener);
        pageView.setTranslationListener(translationListener);
        itemView = pageView.getView();
        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Works because instantiateItem always returns the same View it added to the container.
        container.removeView((View) object);
    }

    public void setLastLoadingView(View loadingView) {
        this.mLastLoadingView = loadingView;
        notifyDataSetChanged();
    }

    public void setLastView(View lastView) {
        this.mLastView = lastView;
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void onDestroy() {

    }
}
