/*
 * Adapter for the guess feed. It owns a ForYouBlockSystem that turns template and dynamic models
 * into delegate items, and it keeps the item list mItems in step with loading, failure and footer
 * states. Data moves in two phases: doProcessInWorker or doProcessInWorkerSplit processes the
 * models, then setAdapterData or appendMerchantItemWrap takes the parsed items through parseInUI.
 * preloadCacheData runs the first phase early from a local or server cache on an urgent executor
 * and reports its state through volatile fields. The tail item carries the list state:
 * LoadMoreData while loading, MerchantFailedData or ForYouTabEmptyData on errors, and
 * PageFooterData when there are no more pages.
 */
package me.ele.warlock.o2ohome.foryou;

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

import me.ele.warlock.o2ohome.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2ohome.mist.delegateData.ForYouTabEmptyData;
import me.ele.warlock.o2ohome.mist.delegateData.LoadMoreData;
import me.ele.warlock.o2ohome.mist.delegateData.MerchantFailedData;
import me.ele.warlock.o2ohome.mist.delegateData.PageData;
import me.ele.warlock.o2ohome.mist.delegateData.PageFooterData;
import me.ele.warlock.o2ohome.mist.delegateData.PageTabsLoadingData;
import me.ele.warlock.o2ohome.mist.modle.ForYouPageContentModel;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class ForYouAdapter extends BlockSystemAdapter<IDelegateData> {

    private static final String TAG = "ForYouAdapter";
    private ForYouBlockSystem blockSystem;
    /**
     * Holds the latest download result reported by either process callback; getProcessResult
     * returns it.
     */
    private boolean result;

    /**
     * Volatile so that values written by the preload runnable on the executor thread are visible
     * to other threads.
     */
    public volatile boolean isUsingServerCache = false;
    public volatile boolean isPreloaded = false;
    public volatile ShopAreaData preloadData = null;
    public volatile int preloadCount = 0;


    public ForYouAdapter(Activity activity, TemplateModel templateModel) {
        //block容器初始化
        blockSystem = new ForYouBlockSystem(activity, getBlockConfig(), mDelegatesManager);
        ForYouPageContentBlock pageContentBlock = new ForYouPageContentBlock(new ForYouPageContentModel(templateModel));
        pageContentBlock.setDelegateAppender(blockSystem);

        ArrayList<DynamicDelegate> delegates = new ArrayList<>();
        // Appends the page content block's delegate at the block system's start view type before
        // any data is processed.
        blockSystem.doAppend(delegates, pageContentBlock.requireDelegate(delegates, blockSystem.getStartViewType()));
    }


    public boolean getProcessResult() {
        return result;
    }

    /**
     * 配置块信息
     */
    public static Env getBlockConfig() {
        // Names the bundle, business code and package that this feed's block system is configured
        // with.
        Env env = new O2OEnv();
        env.bundleName = "elemo2okb";
        env.bizCode = "O2O_GuessPage";
        env.packageName = "me.ele";
        return env;
    }

    /**
     * Returns the labelId of the first labelInfos entry. It returns an empty string if the array
     * is missing or empty or its first entry is null, and it throws if defaultLabelInfo itself is
     * null.
     */
    private String parseLabelId(JSONObject defaultLabelInfo) {
        String labelId = "";
        JSONArray labelInfos = defaultLabelInfo.getJSONArray("labelInfos");
        if (labelInfos != null && labelInfos.size() > 0 && labelInfos.getJSONObject(0) != null) {
            labelId = labelInfos.getJSONObject(0).getString("labelId");
        }
        return labelId;
    }

    public void preloadCacheData(final Context context, JSONObject defaultLabelInfo, final ShopAreaData serverCacheData, final int count) {
        // serverCacheData must be non-null. Its shop details, together with the local cache flag
        // for this label, decide whether any preload happens.
        final String labelId = parseLabelId(defaultLabelInfo);

        //样式cache和数据Cache都没有，就不需要预加载后续的组件
        if (!(serverCacheData.labelShops != null && serverCacheData.labelShops.shopDetails != null && !serverCacheData.labelShops.shopDetails.isEmpty()) &&
                !(labelId != null && ForYouCacheHelper.hasCache(labelId))) {
            return;
        }

        // count is a height in pixels. Dividing by 124 dp and rounding up gives how many items
        // fit; for example, 1000 px at density 3 (372 px per item) gives 3.
        preloadCount = (int) Math.ceil(((double) count / CommonUtils.dp2Px(124.0F)));

        O2OLog.getInstance().debug(TAG, "preloadCacheData, count=" + preloadCount);

        // The local cache wins when it has shop details; otherwise the server cache is used, and
        // isUsingServerCache records which one was chosen.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShopAreaData localCacheData = null;

                if (ForYouCacheHelper.hasCache(labelId)) {
                    localCacheData = ForYouCacheHelper.syncReadCache(labelId);
                }

                //如果localCacheData是空的或者labelShop是空，就使用ServerCache
                preloadData = localCacheData == null || localCacheData.labelShops == null || localCacheData.labelShops.shopDetails == null || localCacheData.labelShops.shopDetails.isEmpty()
                        ? serverCacheData : localCacheData;
                isUsingServerCache = preloadData == serverCacheData;

                ArrayList<TemplateModel> templateModels = new ArrayList<>();
                //不能对dynamicModels进行subList，因为subList只是引用原list
                List<DynamicModel> dynamicModels = new ArrayList<>();
                ForYouLabelPresenter.fetchModels(preloadData, templateModels, dynamicModels, "", "", 0, true, context);


                // 删除多余数据
                while (dynamicModels.size() > preloadCount) {
                    // Trims the list in place by removing from the end. For example, 8 fetched
                    // models with preloadCount 3 leave the first 3.
                    dynamicModels.remove(dynamicModels.size() - 1);
                }

                doProcessInWorker(preloadData, templateModels, dynamicModels);

                // Set last, so a thread that sees true also sees preloadData and the result of the
                // processing pass.
                isPreloaded = true;
            }
        };
        TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(runnable);
    }

    /**
     * Synchronized together with doProcessInWorker, so two processing passes on this adapter never
     * overlap. Each callback stores the latest result and ORs it into data._processResult, so once
     * one pass succeeds the flag stays true.
     */
    public synchronized void doProcessInWorkerSplit(final ShopAreaData data, List<TemplateModel> templateModels, List<DynamicModel> dynamicModels, int preloadCount, Runnable renderRunnable) {
        BlockSystem.BlockSystemCallback callback = new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean result) {
                ForYouAdapter.this.result = result;
                data._processResult = data._processResult || result;
            }
        };
        blockSystem.processInWorkerSplit(templateModels, dynamicModels, false, callback, preloadCount, renderRunnable);
    }

    public synchronized void doProcessInWorker(final ShopAreaData data, List<TemplateModel> templateModels, List<DynamicModel> dynamicModels) {

        BlockSystem.BlockSystemCallback callback = new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean result) {
                ForYouAdapter.this.result = result;
                data._processResult = data._processResult || result;
            }
        };
        blockSystem.processInWorker(templateModels, dynamicModels, false, callback);
    }

    /**
     * Replaces every item with what the block system has parsed and redraws the whole list.
     */
    public void setAdapterData() {
        mItems.clear();
        mItems.addAll(blockSystem.parseInUI());
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }


    /**
     * Appends a LoadMoreData only when the list is empty or ends with page or template data, and
     * only while the RecyclerView is not computing layout. Returns whether the item was added. A
     * tail that is already a footer, loader or failure item is left as it is.
     */
    public boolean changeLoadMoreItem(RecyclerView recyclerView) {
        boolean result = false;
        if (mItems.isEmpty()) {
            if (!recyclerView.isComputingLayout()) {
                mItems.add(new LoadMoreData());
                notifyItemInserted(0);
                result = true;
            }
        } else {
            int pos = mItems.size() - 1;
            if ((mItems.get(pos) instanceof PageFooterData)
                    || (mItems.get(pos) instanceof LoadMoreData)
                    || (mItems.get(pos) instanceof MerchantFailedData)
            ) {
                //do nothing 兼容values数据在后台存在问题
                return false;
            }

            if (mItems.get(pos) instanceof PageData || mItems.get(pos) instanceof TemplateData) {
                if (!recyclerView.isComputingLayout()) {
                    mItems.add(new LoadMoreData());
                    notifyItemInserted(pos + 1);
                    result = true;
                }
            }

        }
        return result;
    }

    /**
     * Keeps an existing trailing loader. Otherwise it reduces the list to a single LoadMoreData,
     * and sends no notify.
     */
    public void showMerchantLoading() {
        if (mItems.size() > 0) {
            int pos = mItems.size() - 1;
            if (mItems.get(pos) instanceof LoadMoreData) {
                return;
            }
        }
        mItems.clear();
        mItems.add(new LoadMoreData());
    }


    public IDelegateData getItem(int pos) {
        return mItems.get(pos);
    }

    /**
     * Clears the MistItem held by each template item before dropping all items; no notify is sent.
     */
    public void clear() {
        for (int i = 0; i < mItems.size(); i++) {
            Object o = mItems.get(i);
            if (o instanceof TemplateData && ((TemplateData) o).nodeInfo instanceof MistItem) {
                ((MistItem) ((TemplateData) o).nodeInfo).clear();
            }
        }
        mItems.clear();
    }

    /**
     * Turns the loading tail into an error state. A trailing loader is removed, and if nothing
     * remains it is replaced by an empty-tab item. An existing failure item is updated only when
     * the label differs, and any other tail item leaves the list unchanged.
     */
    public void showMerchantFailed(String labelId, int errorCode, String message) {
        int pos;
        if (mItems.size() > 0) {
            pos = mItems.size() - 1;
            if (mItems.get(pos) instanceof LoadMoreData) {
                mItems.remove(pos);

                if (mItems.isEmpty()) {
                    ForYouTabEmptyData failedData = new ForYouTabEmptyData();
                    failedData.mLabelId = labelId;
                    failedData.mMessage = message;
                    failedData.errorCode = errorCode;
                    mItems.add(failedData);
                    notifyItemChanged(pos);
                } else {
                    notifyItemRemoved(pos);
                }
            } else if (mItems.get(pos) instanceof MerchantFailedData) {
                MerchantFailedData data = (MerchantFailedData) mItems.get(pos);
                if (!TextUtils.equals(labelId, data.mLabelId)) {
                    data.mLabelId = labelId;
                    data.mMessage = message;
                    data.errorCode = errorCode;
                    notifyItemChanged(pos);
                }
            }
        } else {
            ForYouTabEmptyData failedData = new ForYouTabEmptyData();
            failedData.mLabelId = labelId;
            failedData.mMessage = message;
            failedData.errorCode = errorCode;
            mItems.add(failedData);
            notifyItemChanged(0);
        }
    }

    /**
     * Drops a trailing loader or failure item and appends the newly parsed items. It adds one
     * non-home footer when the shop data reports no more pages and the list does not already end
     * with a footer. No notify is sent here.
     */
    public void appendMerchantItemWrap(ShopAreaData shopAreaData) {
        cleanErrorItem();
        List<IDelegateData> items = blockSystem.parseInUI();
        mItems.addAll(items);
        if (shopAreaData.labelShops != null && !shopAreaData.labelShops.hasMore && !((!mItems.isEmpty()) && (mItems.get(mItems.size() - 1) instanceof PageFooterData))) {
            PageFooterData pageFooterData = new PageFooterData(null, null);
            pageFooterData._fromHomePage = false;
            mItems.add(pageFooterData);
        }
    }

    public void cleanErrorItem() {
        if (!mItems.isEmpty()) {
            int pos = mItems.size() - 1;
            Object o = mItems.get(pos);
            if (o instanceof LoadMoreData || o instanceof PageTabsLoadingData || o instanceof MerchantFailedData) {
                mItems.remove(pos);
            }
        }
    }

    /**
     * pos counts from the first template item, and leading non-template items are added to it. For
     * example, with two such items, pos 0 removes index 2. With no template item at all, nothing
     * is removed.
     */
    public void removeItem(int pos) {
        int offset = getTemplateDataOffset();
        pos = pos + offset;
        if (pos >= 0 && mItems != null && mItems.size() > pos) {
            mItems.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Index of the first TemplateData, or the list size if there is none.
     */
    private int getTemplateDataOffset() {
        int offset = 0;
        for (IDelegateData data : mItems) {
            if (data instanceof TemplateData) {
                break;
            }
            offset++;
        }
        return offset;
    }
}
