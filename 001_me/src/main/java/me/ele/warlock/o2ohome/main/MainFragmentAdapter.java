/*
 * Adapter for the home RecyclerView, whose rows (mItems) come from blocks parsed by a
 * HomeBlockDealer built on this adapter's delegates manager. setAdapterData appends a parsed block
 * or, given null, rebuilds from scratch. notifyPosition replaces the rows with a partial parse of
 * selected block ids. Both run DividerChecker and refresh mIsHasContent. Parsed items are also
 * kept in mRecycleItems so clearAll can release their MistItem nodes. Parsing runs on the UI
 * thread, while the worker methods hand page data to the dealer for background processing.
 */
package me.ele.warlock.o2ohome.main;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.warlock.o2okb.mist.DividerChecker;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2ohome.mist.delegateData.LoadMoreData;
import me.ele.warlock.o2ohome.mist.delegateData.MerchantFailedData;
import me.ele.warlock.o2ohome.mist.delegateData.PageTabsLoadingData;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

/**
 * 主页Adapter，此处负责Block解析工作;
 */
public class MainFragmentAdapter extends BlockSystemAdapter<IDelegateData> {

    private final HomeBlockDealer blockSystem;

    /**
     * 主页数据是否是有内容
     */
    private boolean mIsHasContent = false;

    /**
     * Accumulates the items from each parse so cleanItems can clear their MistItem nodes.
     */
    private Set<IDelegateData> mRecycleItems = new HashSet<>();

    public MainFragmentAdapter(Activity activity) {
        blockSystem = new HomeBlockDealer(activity, this.mDelegatesManager);
    }

    public void clearAll() {
        // Does nothing when there are no rows. Otherwise the dealer, the delegates, the item nodes
        // and the shared mist item cache are cleared before the view is notified.
        if (!mItems.isEmpty()) {
            blockSystem.clear();
            mDelegatesManager.truncateDelegate();
            cleanItems();
            // clean cached mist items
            BlockCache.cleanMistItem();
            notifyDataSetChanged();
            mIsHasContent = false;
        }
    }

    private void cleanItems() {
        for (IDelegateData data : mRecycleItems) {
            if (data instanceof TemplateData) {
                TemplateData templateData = (TemplateData) data;
                if (templateData.nodeInfo instanceof MistItem) {
                    ((MistItem) templateData.nodeInfo).clear();
                }
            }
        }
        mItems.clear();
    }

    public boolean isHomePageHasContent() {
        return mIsHasContent;
    }

    public IDelegateData getDataByPosition(int position) {
        if (position > 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    /**
     * 负责新的Block解析，渲染，该方法必须在UI-线程下执行;
     */
    public void setAdapterData(AbstractBlock block) {
        //移除loadMore前保存赋值
        IDelegateData loadMoreData = null;
        // The current last row is captured before parsing, so a load-more footer can be put back
        // after the new items.
        if (mItems != null && !mItems.isEmpty()) {
            loadMoreData = mItems.get(mItems.size() - 1);
        }

        // With a null block the rows are cleared first, so parsing starts from position 0.
        if (block == null) {
            mItems.clear();
        }
        List<IDelegateData> tempMistItems = blockSystem.parseInUI(block, mItems.size());
        mItems.addAll(tempMistItems);
        mRecycleItems.addAll(tempMistItems);

        // isPullUp is true when a block is appended and false on reset, and it is passed to
        // DividerChecker.
        boolean isPullUp = block != null;
        if (loadMoreData instanceof LoadMoreData) {
            mItems.add(loadMoreData);
        }

        DividerChecker.filter(mItems, isPullUp);

        mIsHasContent = mItems.size() > 0 ? true : false;
    }

    /**
     * 负责新的Block局部刷新，该方法必须在UI-线程下执行;
     */
    public void notifyPosition(MainPageData mainPageData, List<String> blockIds) {
        List<IDelegateData> tempMistItems = blockSystem.parseSub(mainPageData, blockIds);
        // An empty parse leaves the current rows untouched and only logs the requested ids as
        // JSON.
        if (!tempMistItems.isEmpty()) {
            mItems.clear();
            mItems.addAll(tempMistItems);
            mRecycleItems.addAll(tempMistItems);
            DividerChecker.filter(mItems, false);
            mIsHasContent = mItems.size() > 0 ? true : false;
        } else {
            O2OLog.getInstance().debug("MIST-Home", "invalid ids." + JSON.toJSONString(blockIds));
        }
    }

    public <T> T getBlockByBlockName(Class<T> cls) {
        AbstractBlock blockByBlockName = blockSystem.getBlockByBlockName(cls.getName());
        // Returns the block only if it is an instance of cls; a missing block or a block of
        // another type gives null.
        if (blockByBlockName != null && cls.isAssignableFrom(blockByBlockName.getClass())) {
            return (T) blockByBlockName;
        }
        return null;
    }

    public int getBlockStartPosition(String blockName) {
        int position = blockSystem.getBlockStartPosition(blockName);
        return position;
    }

    public void doProcessInWorker(MainPageData mainPageData, Runnable runnable) {
        // The page data receives the dealer's environment before the dealer processes it with the
        // callback.
        mainPageData.initEnv(blockSystem.getEnv());
        blockSystem.doProcessInWorker(mainPageData, runnable);
    }

    public void initProcessInWorker(MainPageData mainPageData, HomeBlockDealer.PartialOperation runnable) {
        blockSystem.initProcessInWorker(mainPageData, runnable);
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (mItems.size() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeRange(int positionStart, int itemCount) {
        // Removes at positionStart repeatedly because later rows shift down. For example, start 2
        // and count 3 remove the rows originally at 2, 3 and 4. It stops early if the list runs
        // short and sends no change notification.
        for (int index = 0; index < itemCount; index++) {
            if (positionStart < mItems.size()){
                mItems.remove(positionStart);
            }
        }
    }

    public void cleanErrorItem() {
        if (!mItems.isEmpty()) {
            int index = mItems.size() - 1;
            IDelegateData data = mItems.get(index);
            // Only the last row is dropped, and only when it is a load-more, tabs-loading or
            // merchant-failed placeholder.
            if (data instanceof LoadMoreData || data instanceof PageTabsLoadingData || data instanceof MerchantFailedData) {
                mItems.remove(index);
            }
        }
    }

    public O2OEnv getMistEnv() {
        return blockSystem.getEnv();
    }
}
