/*
 * RecyclerView adapter whose items are delegate data produced by a ForYouBlockSystem. The block
 * system shares the adapter's delegate manager and is seeded with a root page-content delegate.
 * Models are processed through doProcessInWorker or doProcessInWorkerSplit. Then setAdapterData or
 * appendMerchantItemWrap pulls the parsed items from parseInUI into mItems. Placeholder items at
 * the tail of the list (loading, failure, empty and footer) are added and removed to show paging
 * state. preloadCacheData fills the block system from a local or server cache on a background
 * executor and publishes its progress through the volatile fields.
 */
package me.ele.warlock.o2okb.foryou;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2okb.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.mist.delegateData.ForYouTabEmptyData;
import me.ele.warlock.o2okb.mist.delegateData.LoadMoreData;
import me.ele.warlock.o2okb.mist.delegateData.MerchantFailedData;
import me.ele.warlock.o2okb.mist.delegateData.PageData;
import me.ele.warlock.o2okb.mist.delegateData.PageFooterData;
import me.ele.warlock.o2okb.mist.delegateData.PageTabsLoadingData;
import me.ele.warlock.o2okb.mist.modle.ForYouPageContentModel;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class ForYouAdapter extends BlockSystemAdapter<IDelegateData> {
    private static final String TAG = "ForYouAdapter";

    private ForYouBlockSystem blockSystem;
    /**
     * Holds the result of the most recent template-download callback; each later callback
     * overwrites it.
     */
    private boolean processResult;

    /**
     * Written by the preload task on an executor thread and read from other threads, hence
     * volatile; isPreloaded is set only after processing finishes.
     */
    public volatile boolean isUsingServerCache = false;
    public volatile boolean isPreloaded = false;
    public volatile ShopAreaData preloadData = null;
    public volatile int preloadCount = 0;

    public ForYouAdapter(Activity activity, TemplateModel templateModel) {
        super();
        // Passing mDelegatesManager means delegates appended by the block system are the ones this
        // adapter uses for binding.
        blockSystem = new ForYouBlockSystem(activity, getBlockConfig(), mDelegatesManager);
        ForYouPageContentBlock pageContentBlock = new ForYouPageContentBlock(new ForYouPageContentModel(templateModel));
        pageContentBlock.setDelegateAppender(blockSystem);
        List<DynamicDelegate> delegates = new ArrayList<>();
        // requireDelegate fills the delegates list and returns the root delegate for the block
        // system's start view type.
        DynamicDelegate rootDelegate = pageContentBlock.requireDelegate(delegates, blockSystem.getStartViewType());
        blockSystem.doAppend(delegates, rootDelegate);
    }

    public boolean getProcessResult() {
        return processResult;
    }

    public static Env getBlockConfig() {
        Env config = new O2OEnv();
        config.bundleName = "elemo2okb";
        config.bizCode = "O2O_GuessPage";
        config.packageName = "me.ele";
        return config;
    }

    /**
     * Returns the labelId of the first labelInfos entry, or an empty string when the array is
     * missing, empty or its first entry is null; currentBlockData itself must not be null.
     */
    private String getLabelId(final JSONObject currentBlockData) {
        String labelId = "";
        JSONArray labelInfos = currentBlockData.getJSONArray("labelInfos");
        if (labelInfos != null && labelInfos.size() > 0 && labelInfos.getJSONObject(0) != null) {
            labelId = labelInfos.getJSONObject(0).getString("labelId");
        }
        return labelId;
    }

    public void preloadCacheData(final Context context, final JSONObject currentBlockData, final ShopAreaData serverCacheData, final int skeletonH) {
        final String labelId = getLabelId(currentBlockData);
        // Server data counts as a cache only when shopDetails() reports true.
        boolean hasServerCache = serverCacheData != null && serverCacheData.shopDetails();
        boolean hasLocalCache = labelId != null && ForYouCacheHelper.hasCache(labelId);
        if (hasServerCache || hasLocalCache) {
            // Counts how many 124 dp rows fill the skeleton height, rounding up; for example, 1000
            // px over 372 px gives 2.69, so 3.
            preloadCount = (int) Math.ceil((double) skeletonH / CommonUtils.dp2Px(124.0F));
            O2OLog.getInstance().debug(TAG, "preloadCacheData, count=" + preloadCount);
            TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public void run() {
                    // The local cache is checked again on the worker; local data wins only when it
                    // has shop details, otherwise the server data is used.
                    if (ForYouCacheHelper.hasCache(labelId)) {
                        ShopAreaData localCacheData = ForYouCacheHelper.syncReadCache(labelId);
                        preloadData = localCacheData.shopDetails() ? localCacheData : serverCacheData;
                    } else {
                        // isUsingServerCache is set only on this branch, and not when local data
                        // falls back to server data above.
                        isUsingServerCache = true;
                        preloadData = serverCacheData;
                    }
                    List<TemplateModel> preloadTiles = new ArrayList<>();
                    List<DynamicModel> preloadModels = new ArrayList<>();
                    ForYouLabelPresenter.fetchModels(preloadData, preloadTiles, preloadModels, "", "", 0, true, context);
                    // Drops models from the end so that only as many as fit on the skeleton are
                    // processed.
                    while (preloadModels.size() > preloadCount) {
                        preloadModels.remove(preloadModels.size() - 1);
                    }
                    doProcessInWorker(preloadData, preloadTiles, preloadModels);
                    isPreloaded = true;
                }
            });
        }
    }

    /**
     * Both process methods are synchronized on the adapter, so they never run at the same time. In
     * the callback, processResult holds the latest outcome, while data._processResult is ORed and
     * stays true once any download has succeeded.
     */
    public synchronized void doProcessInWorkerSplit(final ShopAreaData data, final List<TemplateModel> templateModels,
                                                     final List<DynamicModel> dynamicModels, int preloadCount, Runnable runnable) {
        blockSystem.processInWorkerSplit(templateModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean taskSuccess) {
                processResult = taskSuccess;
                data._processResult = data._processResult || taskSuccess;
            }
        }, preloadCount, runnable);
    }

    public synchronized void doProcessInWorker(final ShopAreaData data, final List<TemplateModel> templateModels, final List<DynamicModel> dynamicModels) {

        blockSystem.processInWorker(templateModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean taskSuccess) {
                processResult = taskSuccess;
                data._processResult = data._processResult || taskSuccess;
            }
        });
    }

    /**
     * Replaces every item with the freshly parsed list and triggers a full refresh, which must
     * happen on the main thread.
     */
    public void setAdapterData() {
        mItems.clear();
        List<IDelegateData> datas = blockSystem.parseInUI();
        mItems.addAll(datas);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }


    /**
     * Appends a LoadMoreData when the list is empty or ends in a PageData or TemplateData, and
     * returns true only when it inserts one. It refuses while the RecyclerView is computing
     * layout, because notifying then throws. A tail that is already a footer, loading or failed
     * item, or any other type, gives false.
     */
    public boolean changeLoadMoreItem(RecyclerView recyclerView) {
        if (mItems.isEmpty()) {
            if (!recyclerView.isComputingLayout()) {
                mItems.add(new LoadMoreData());
                notifyItemInserted(0);
                return true;
            }
            return false;
        }
        int size = mItems.size() - 1;
        if (mItems.get(size) instanceof PageFooterData || mItems.get(size) instanceof LoadMoreData || mItems.get(size) instanceof MerchantFailedData) {
            return false;
        } else if (mItems.get(size) instanceof PageData || mItems.get(size) instanceof TemplateData) {
            if (!recyclerView.isComputingLayout()) {
                mItems.add(new LoadMoreData());
                notifyItemInserted(size + 1);
                return true;
            }
        }
        return false;
    }


    /**
     * Does nothing if the tail is already loading; otherwise it replaces the whole list with a
     * single loading item and sends no change notification itself.
     */
    public void showMerchantLoading() {
        if (mItems.size() > 0) {
            int size = mItems.size() - 1;
            if (mItems.get(size) instanceof LoadMoreData) {
                return;
            }
        }
        mItems.clear();
        mItems.add(new LoadMoreData());
    }

    public IDelegateData getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Clears the MistItem behind each template item before dropping the items; no notification is
     * sent.
     */
    public void clear() {
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i);
            if (item instanceof TemplateData && ((TemplateData) item).nodeInfo instanceof MistItem) {
                ((MistItem) (((TemplateData) item).nodeInfo)).clear();
            }
        }
        mItems.clear();
    }

    /**
     * A loading tail is removed; if that empties the list, an empty-tab item takes its place and
     * position 0 is notified. A failed tail with the same label is left alone; with a different
     * label it is updated in place. An empty list gets a new empty-tab item. Any other tail is not
     * changed.
     */
    public void showMerchantFailed(String labelId, int errorCode, String message) {
        if (mItems.size() > 0) {
            int size = mItems.size() - 1;
            if (mItems.get(size) instanceof LoadMoreData) {
                mItems.remove(size);
                if (mItems.isEmpty()) {
                    ForYouTabEmptyData data = new ForYouTabEmptyData();
                    data.mLabelId = labelId;
                    data.mMessage = message;
                    data.errorCode = errorCode;
                    mItems.add(data);
                    notifyItemChanged(size);
                } else {
                    notifyItemRemoved(size);
                }
            } else if (mItems.get(size) instanceof MerchantFailedData) {
                MerchantFailedData data = (MerchantFailedData) mItems.get(size);
                if (TextUtils.equals(labelId, data.mLabelId)) {
                    return;
                }
                data.mLabelId = labelId;
                data.mMessage = message;
                data.errorCode = errorCode;
                notifyItemChanged(size);
            }
        } else {
            ForYouTabEmptyData data = new ForYouTabEmptyData();
            data.mLabelId = labelId;
            data.mMessage = message;
            data.errorCode = errorCode;
            mItems.add(data);
            notifyItemChanged(0);
        }
    }


    /**
     * A trailing placeholder is removed before the parsed items are appended. A footer is added
     * only when the server reports no more pages and the last item is not already a footer. The
     * caller must notify the change.
     */
    public void appendMerchantItemWrap(final ShopAreaData data) {
        cleanErrorItem();
        List<IDelegateData> items = blockSystem.parseInUI();
        mItems.addAll(items);
        if (data.labelShops != null && !data.labelShops.hasMore) {
            IDelegateData last = null;
            if (!mItems.isEmpty()) {
                last = mItems.get(mItems.size() - 1);
            }
            if (!(last instanceof PageFooterData)) {
                PageFooterData footerData = new PageFooterData(null, null);
                footerData._fromHomePage = false;
                mItems.add(footerData);
            }
        }
    }

    /**
     * Only the last item is checked, so placeholders elsewhere in the list stay.
     */
    public void cleanErrorItem() {
        if (mItems.isEmpty()) {
            return;
        }
        int size = mItems.size() - 1;
        Object item = mItems.get(size);
        if (item instanceof LoadMoreData
                || item instanceof PageTabsLoadingData
                || item instanceof MerchantFailedData) {
            mItems.remove(size);
        }
    }

    public void removeItem(int position) {
        // The position counts from the first template item; for example, with two header items,
        // position 1 maps to index 3. With no template item the index runs past the end and the
        // bounds check skips it.
        position = findFirstTemplateIndex() + position;
        if (position >= 0 && mItems != null && mItems.size() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Returns mItems.size() when there is no TemplateData.
     */
    private int findFirstTemplateIndex() {
        int index = 0;
        for (IDelegateData item : mItems) {
            if (item instanceof TemplateData) {
                break;
            }
            index++;
        }
        return index;
    }

}
