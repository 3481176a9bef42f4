/*
 * Renders a native settings page of per-permission authorization switches instead of web content.
 * The constructor forces an opaque window with a navigation bar and inflates an empty list layout.
 * load() fetches status items on a background thread, then on the main thread keeps them in mData,
 * creates the StatusUpdater and adds one row per item. A tap on a switch flips that item's
 * hasAccess in mData and records its index. onPause sends only the recorded items to the updater,
 * and onDestroy sends the whole list. The scroll, capture and bridge hooks do nothing or return 0
 * or null.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Engine render whose view is a native layout; the page's DataNode must be a Page.
 */
@Deprecated
public class AuthorizeSettingRender extends BaseRenderImpl {

    private static final String TAG = "AriverTriver:AuthorizeSetting";

    private View mRootView;

    private int mPageId;

    public Page mPage;

    private List<StatusItemEntity> mData = new ArrayList<>();

    /**
     * Positions in mData of rows the user toggled; a set, so a row toggled several times is sent
     * only once by onPause.
     */
    private Set<Integer> mChangedIndexSet = new HashSet<>();

    private StatusUpdater mUpdater;

    /**
     * The clicked view's tag is the row index that createItem set, so it must be an Integer that
     * is valid for the current mData.
     */
    private View.OnClickListener mSwitchChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            StatusItemEntity entity = mData.get(index);
            if (entity.hasAccess) {
                entity.hasAccess = false;
                v.setBackgroundResource(R.drawable.iconfont_switch_off);
            } else {
                entity.hasAccess = true;
                v.setBackgroundResource(R.drawable.iconfont_switch_on);
            }
            mChangedIndexSet.add(index);
        }
    };

    /**
     * Only logs the outcome; a failed update is not retried or shown to the user.
     */
    private StatusUpdater.Callback mStatusUpdater = new StatusUpdater.Callback() {
        @Override
        public void onResult(boolean success, String cacheInfo) {
            RVLogger.d(TAG, "update local authorize settings:" + success);
        }
    };

    public AuthorizeSettingRender(RVEngine engine, Activity activity, DataNode dataNode, CreateParams params) {
        super(engine, activity, dataNode, params);
        // do init
        mPage = (Page) dataNode;
        // Creates the page's WindowInfoModel if it is missing, so the non-translucent and
        // navigation-bar flags below are always applied.
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;

        // init
        mPageId = mPage.getPageId();
        // The root view is inflated once here; rows are added later by setData after the status
        // query returns.
        mRootView = View.inflate(getActivity(), R.layout.setting_list_layout, null);
    }

    @Override
    public void onDestroy() {
        // Pushes every item, changed or not, but only after a successful load, because mUpdater is
        // assigned only for a non-empty result.
        if (mUpdater != null && mData != null && !mData.isEmpty()) {
            mUpdater.update(mData, mStatusUpdater);
        }
    }

    @Override
    public void init() {
        // do nothing.
    }

    /**
     * The icon shows the entity's current hasAccess, and the tag ties the row to mData.get(index)
     * for the click listener.
     */
    private View createItem(int index, StatusItemEntity entity) {
        View itemView = View.inflate(getActivity(), R.layout.setting_item_layout, null);
        TextView textView = itemView.findViewById(R.id.text_item_value);
        textView.setText(entity.displayName);
        ImageView imageView = itemView.findViewById(R.id.switch_imageview);
        if (entity.hasAccess) {
            imageView.setBackgroundResource(R.drawable.iconfont_switch_on);
        } else {
            imageView.setBackgroundResource(R.drawable.iconfont_switch_off);
        }
        imageView.setOnClickListener(mSwitchChangeListener);
        imageView.setTag(index);
        return itemView;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        // Without an AppModel there is nothing to query, so the page shows a loading-failed toast
        // and pops itself.
        final AppModel appModel = mPage.getApp() != null ? mPage.getApp().getData(AppModel.class) : null;
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), InternationalUtil.getString(mPage, R.string.triver_dialog_loading_failed));
            mPage.getApp().popPage(null);
        } else {
            if (mPage != null && mPage.getPageContext() != null) {
                TitleBar titleBar = mPage.getPageContext().getTitleBar();
                if (titleBar != null) {
                    titleBar.setTitle(InternationalUtil.getString(mPage, R.string.auth_setting_title), null, null, null, false);
                }
            }

            //query the auth statues in background thread.
            new AsyncTask<Void, Void, List<StatusItemEntity>>() {
                @Override
                public List<StatusItemEntity> doInBackground(Void... params) {
                    // DynamicPluginInfo may be null; it is passed to StatusGetter along with the
                    // AppModel.
                    DynamicPluginInfo dynamicPluginInfo = mPage != null && mPage.getApp() != null ? mPage.getApp().getData(DynamicPluginInfo.class) : null;
                    return StatusGetter.get(appModel, dynamicPluginInfo);
                }

                @Override
                public void onPostExecute(List<StatusItemEntity> statusItemEntities) {
                    // On a null or empty result, mUpdater stays null, so onPause and onDestroy
                    // send nothing.
                    if (statusItemEntities != null && !statusItemEntities.isEmpty()) {
                        mUpdater = new StatusUpdater(mPage.getApp());
                        // mData is replaced before the rows are built, so row indices match this
                        // list.
                        mData = statusItemEntities;
                        setData(mData);
                    } else {
                        TriverToastUtils.showToast(getActivity(), InternationalUtil.getString(mPage, R.string.triver_dialog_loading_failed));
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Appends rows in list order; row i is tagged i, which the click listener and onPause use to
     * find mData.get(i).
     */
    private void setData(List<StatusItemEntity> data) {
        LinearLayout linearLayout = ((LinearLayout) mRootView.findViewById(R.id.list_layout));
        int size = data.size();
        for (int i = 0; i < size; i++) {
            StatusItemEntity entity = data.get(i);
            View item = createItem(i, entity);
            linearLayout.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showErrorView(View errorView) {
        // there is no error view.
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public void onResume() {
        // do nothing.
    }

    @Override
    public void onPause() {
        // Example: toggling row 2 twice leaves the set as {2}, so one item is sent, carrying its
        // current hasAccess, which is back to the first value.
        if (mUpdater != null && !mChangedIndexSet.isEmpty()) {
            List<StatusItemEntity> changedList = new ArrayList<>();
            for (Integer integer : mChangedIndexSet) {
                StatusItemEntity item = mData.get(integer);
                if (item != null) {
                    changedList.add(item);
                }
            }
            mUpdater.update(changedList, mStatusUpdater);
        }
    }

    /**
     * No scrolling happens in this layout, so the callback is ignored.
     */
    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {

    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Nullable
    @Override
    public Bitmap getCapture(int threshold) {
        // No snapshot bitmap is produced for this native page.
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        // No render bridge exists, since the page runs no web content.
        return null;
    }
}
