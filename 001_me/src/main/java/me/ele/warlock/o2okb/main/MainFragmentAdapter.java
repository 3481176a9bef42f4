/*
 * Fills a block-system RecyclerView adapter for the home page. HomeBlockDealer parses MainPageData
 * into IDelegateData items, and setAdapterData and notifyPosition place them in the inherited
 * mItems list. Every added item is also remembered in cachedData, so clearAll can release the
 * MistItem nodes behind template items. After each rebuild DividerChecker.filter runs and
 * hasContent records whether mItems is non-empty. Worker-side processing and block lookups are
 * passed through to the dealer.
 */
package me.ele.warlock.o2okb.main;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.ele.warlock.o2okb.mist.DividerChecker;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2okb.mist.delegateData.LoadMoreData;
import me.ele.warlock.o2okb.mist.delegateData.MerchantFailedData;
import me.ele.warlock.o2okb.mist.delegateData.PageTabsLoadingData;
import me.ele.warlock.o2okb.net.response.MainPageData;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class MainFragmentAdapter extends BlockSystemAdapter<IDelegateData> {
    private boolean hasContent = false;
    /**
     * Holds every item added by setAdapterData or notifyPosition. recycleItems walks it to clear
     * MistItem nodes, including nodes of items no longer in mItems.
     */
    private Set<IDelegateData> cachedData = new HashSet<>();

    //注入了和业务逻辑有关的方法
    private final HomeBlockDealer blockDealer;

    public MainFragmentAdapter(Activity activity) {
        blockDealer = new HomeBlockDealer(activity, mDelegatesManager);
    }

    public void clearAll() {
        //有数据才做清理工作
        if (!mItems.isEmpty()) {
            // Dealer state, delegates, item nodes and the MistItem cache are all cleared before
            // notifyDataSetChanged, so the view redraws from an empty list.
            blockDealer.clear();
            mDelegatesManager.truncateDelegate();
            recycleItems();
            BlockCache.cleanMistItem();
            notifyDataSetChanged();
            hasContent = false;
        }
    }

    private void recycleItems() {
        Iterator<IDelegateData> iterator = cachedData.iterator();
        while (iterator.hasNext()) {
            final IDelegateData next = iterator.next();
            if (next instanceof TemplateData) {
                TemplateData data = (TemplateData) next;
                if (data.nodeInfo instanceof MistItem) {
                    ((MistItem) data.nodeInfo).clear();
                }
            }
        }
        mItems.clear();
    }

    public boolean isHomePageHasContent() {
        return hasContent;
    }

    public IDelegateData getDataByPosition(int position) {
        IDelegateData data = null;
        if (position > 0 && position < mItems.size()) {
            data = mItems.get(position);
        }
        return data;
    }

    public void setAdapterData(AbstractBlock data) {
        // The current last item is captured before anything changes, so a trailing LoadMoreData
        // can be appended again after the new items.
        IDelegateData loadMore = null;
        if (mItems != null && !mItems.isEmpty()) {
            loadMore = mItems.get(mItems.size() - 1);
        }
        //全量加载，直接清掉旧的数据。
        if (data == null) {
            mItems.clear();
        }
        // The current item count is passed as the start position: 0 after a full reload, and the
        // append point otherwise.
        List<IDelegateData> datas = blockDealer.parseInUI(data, mItems.size());
        mItems.addAll(datas);
        cachedData.addAll(datas);
        //加载更多
        if (loadMore instanceof LoadMoreData) {
            mItems.add(loadMore);
        }
        //合并和检调divider
        DividerChecker.filter(mItems, data != null);
        hasContent = mItems.size() <= 0 ? false : true;
    }


    public void notifyPosition(MainPageData data,List<String> orderedIds) {
        // The whole list is replaced only when the ordered ids yield items. Otherwise the list is
        // left as it is and the ids are logged as JSON.
        List<IDelegateData> subData = blockDealer.parseSub(data,orderedIds);
        if (!subData.isEmpty()) {
            mItems.clear();
            mItems.addAll(subData);
            //添加到cache中
            cachedData.addAll(subData);
            //合并和检调divider
            DividerChecker.filter(mItems, false);
            hasContent = mItems.size() <= 0 ? false : true;
        } else {
            O2OLog.getInstance().debug("MIST-Home", "invalid ids." + JSON.toJSONString(orderedIds));
        }
    }


    public <T> T getBlockByBlockName(Class<T> clz) {
        AbstractBlock block = blockDealer.getBlockByBlockName(clz.getName());
        // Returns null both when no block has that class name and when the block found is not an
        // instance of clz.
        if (block != null && clz.isAssignableFrom(block.getClass())) {
            return (T) block;
        } else {
            return null;
        }
    }

    public int getBlockStartPosition(String blockName) {
        return blockDealer.getBlockStartPosition(blockName);
    }

    public void doProcessInWorker(MainPageData data, Runnable onCompleted) {
        data.initEnv(blockDealer.getEnv());
        blockDealer.doProcessInWorker(data, onCompleted);
    }

    public void initProcessInWorker(MainPageData data, HomeBlockDealer.PartialOperation operation) {
        blockDealer.initProcessInWorker(data, operation);
    }

    public void removeItem(int position) {
        if (mItems.size() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes at the same index up to count times without notifying the adapter. Example: size 4,
     * position 2 and count 3 remove two items, then the loop stops.
     */
    public void removeRange(int position, int count) {
        for (int i = 0; i < count; i++) {
            if (position < mItems.size()) {
                mItems.remove(position);
            } else {
                break;
            }
        }
    }

    /**
     * 清除错误信息的项：
     * 加载更多，加载失败
     */
    public void cleanErrorItem() {
        // Only the last item is checked, so at most one placeholder is removed per call.
        if (!mItems.isEmpty()) {
            int lastPos = mItems.size() - 1;
            final IDelegateData mistData = mItems.get(lastPos);
            if (mistData instanceof LoadMoreData ||
                mistData instanceof PageTabsLoadingData ||
                mistData instanceof MerchantFailedData) {
                mItems.remove(lastPos);
            }
        }
    }

    public O2OEnv getMistEnv(){
        return blockDealer.getEnv();
    }
}
