/*
 * Feeds a staggered-grid RecyclerView with recommendation blocks, keeping the inherited mItems
 * list of delegate data and mBuffedData, a list of HomeDynamicModel, in step so that one position
 * indexes both. doProcessInWorker hands raw page data to the block dealer. setAdapterData then
 * rebuilds or extends both lists from the dealer's parse result, adds a follow-tab placeholder
 * when needed, and ends the list with a load-more or no-more footer. The layout hooks read
 * mBuffedData by adapter position to decide which rows span every column, and the tab set through
 * setCurrentTabInfo is stamped on each bound view.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nullable;

import me.ele.base.utils.ResourceUtils;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.mist.DeliciousBlockDealer;
import me.ele.warlock.o2olifecircle.mist.delegate.DeliciousErrorViewDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeNoMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitleImageBarDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitlebarDelegate;
import me.ele.warlock.o2olifecircle.mist.delegatedata.DeliciousErrorViewData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeLoadMoreData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeNoMoreData;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.model.DeliciousTabInfo;
import me.ele.warlock.o2olifecircle.net.response.LifeBlockDetailInfo;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class DeliciousRecommendAdapter extends BlockSystemAdapter<IDelegateData> {

    public final String LOG_TAG = "DeliciousRecommendAdapter";
    public Activity mContext;
    /**
     * Parallel to mItems: every add or remove on mItems is matched here, using an empty
     * HomeDynamicModel for footer rows, so lookups by adapter position find the model for that
     * row.
     */
    public List<HomeDynamicModel> mBuffedData = new ArrayList<>();
    /**
     * Must be set before any row is bound, because onBindViewHolder calls getFrom on it;
     * processPlaceholder compares it by reference to the follow tab.
     */
    public DeliciousTabInfo mCurTabInfo;

    /**
     * Each template name exists in a prefixed and a plain form, and both go into the lookup sets
     * so that either form of a model's template name matches.
     */
    public final String MIST_TOP_BANNER_NAME = "LORREZO@kb_findtab_title_image";

    public final String MIST_TOP_BANNER_NAME_SIMPLE = "kb_findtab_title_image";

    public final String MIST_FOLLOW_ENTRANCE_NAME = "LORREZO@kb_delicious_follow_entrance_item";

    public final String MIST_FOLLOW_ENTRANCE_NAME_SIMPLE = "kb_delicious_follow_entrance_item";

    public final String MIST_FOLLOW_ADVICE_TITLE = "LORREZO@kb_delicious_follow_advice_title";

    public final String MIST_FOLLOW_ADVICE_TITLE_SIMPLE = "kb_delicious_follow_advice_title";

    public final String MIST_FOLLOW_NO_MORE = "LORREZO@kb_delicious_follow_no_more_item";

    public final String MIST_FOLLOW_NO_MORE_SIMPLE = "kb_delicious_follow_no_more_item";

    public final String MIST_ERROR_HOLDER = "DeliciousErrorViewDelegate";

    public final String MIST_SINGLECOLUMN_SHORTVIDEO_NAME = "LORREZO@kb_delicious_singlecolumn_shortvideo_item";

    public final String MIST_SINGLECOLUMN_SHORTVIDEO_NAME_SIMPLE = "kb_delicious_singlecolumn_shortvideo_item";

    public final String MIST_SINGLECOLUMN_LIVESHOW_NAME = "LORREZO@kb_delicious_singlecolumn_liveshow_item";

    public final String MIST_SINGLECOLUMN_LIVESHOW_NAME_SIMPLE = "kb_delicious_singlecolumn_liveshow_item";

    public final String MIST_SINGLECOLUMN_ADVERTISE_NAME = "LORREZO@kb_delicious_singlecolumn_advertise_item";

    public final String MIST_SINGLECOLUMN_ADVERTISE_NAME_SIMPLE = "kb_delicious_singlecolumn_advertise_item";

    /**
     * Set when a non-cache result starts being applied; a cache result that arrives while it is
     * set is dropped. It is cleared at the end of setAdapterData.
     */
    public boolean isMtopRefreshingData = false;

    /**
     * Template names that are laid out across the full width; they are filled in by the
     * constructor.
     */
    public HashSet<String> mSpecialMistSet = new HashSet<>();

    /**
     * Single-column video, live and ad templates, which also take the full width.
     */
    public HashSet<String> mSingleColumnMistSet = new HashSet<String>() {{
        add(MIST_SINGLECOLUMN_SHORTVIDEO_NAME);
        add(MIST_SINGLECOLUMN_SHORTVIDEO_NAME_SIMPLE);
        add(MIST_SINGLECOLUMN_LIVESHOW_NAME);
        add(MIST_SINGLECOLUMN_LIVESHOW_NAME_SIMPLE);
        add(MIST_SINGLECOLUMN_ADVERTISE_NAME);
        add(MIST_SINGLECOLUMN_ADVERTISE_NAME_SIMPLE);
    }};

    public DeliciousBlockDealer blockSystem;

    public DeliciousRecommendAdapter(Activity context) {
        this.mContext = context;
        mSpecialMistSet.add(MIST_TOP_BANNER_NAME);
        mSpecialMistSet.add(MIST_TOP_BANNER_NAME_SIMPLE);
        mSpecialMistSet.add(MIST_FOLLOW_ENTRANCE_NAME);
        mSpecialMistSet.add(MIST_FOLLOW_ENTRANCE_NAME_SIMPLE);
        mSpecialMistSet.add(MIST_FOLLOW_ADVICE_TITLE);
        mSpecialMistSet.add(MIST_FOLLOW_ADVICE_TITLE_SIMPLE);
        mSpecialMistSet.add(MIST_FOLLOW_NO_MORE);
        mSpecialMistSet.add(MIST_FOLLOW_NO_MORE_SIMPLE);
        // The dealer shares the inherited delegate manager, so the delegates it registers are the
        // ones this adapter uses to create and bind rows.
        blockSystem = new DeliciousBlockDealer(context, mDelegatesManager);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        // Holder types for titles, footers and the error view always span all columns, whatever
        // model sits at their position.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            if (holder instanceof LifeTitlebarDelegate.LifeTitlebarHolder
                    || holder instanceof LifeTitleImageBarDelegate.LifeTitleImagebarHolder
                    || holder instanceof LifeLoadMoreDelegate.LifeLoadMoreHolder
                    || holder instanceof DeliciousErrorViewDelegate.DeliciousHolder
                    || holder instanceof LifeNoMoreDelegate.LifeNoMoreHolder) {
                sglp.setFullSpan(true);
            }

            int position = holder.getAdapterPosition();
            // The bounds check guards against positions outside mBuffedData, such as NO_POSITION
            // (-1) or a position past the end if the two lists ever differ in length.
            if (mBuffedData.size() > 0  && position >= 0 && position < mBuffedData.size()) {
                HomeDynamicModel dynamicModel = mBuffedData.get(position);
                //对于特殊样式，进行通栏处理
                if (dynamicModel != null && dynamicModel.templateModel != null && mSpecialMistSet.contains(dynamicModel.templateModel.getName())){
                    sglp.setFullSpan(true);
                }

                //对于特殊样式，进行通栏处理
                if (dynamicModel != null && dynamicModel.templateModel != null && mSingleColumnMistSet.contains(dynamicModel.templateModel.getName())){
                    sglp.setFullSpan(true);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // Fixed-layout rows are also forced to screen width here, so they fill the width even
        // before the span setting from onViewAttachedToWindow takes effect.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (viewHolder instanceof LifeTitlebarDelegate.LifeTitlebarHolder
                    || viewHolder instanceof LifeTitleImageBarDelegate.LifeTitleImagebarHolder
                    || viewHolder instanceof LifeLoadMoreDelegate.LifeLoadMoreHolder
                    || viewHolder instanceof DeliciousErrorViewDelegate.DeliciousHolder
                    || viewHolder instanceof LifeNoMoreDelegate.LifeNoMoreHolder) {
                layoutParams.width = CommonUtils.getScreenWidth();
            }
        }
        // Tags the view with its list position and the tab source, which code reading the view
        // later can use.
        viewHolder.itemView.setTag(R.id.life_delicious_list_index, position);
        viewHolder.itemView.setTag(R.id.life_delicious_list_tab, mCurTabInfo.getFrom());
    }

    public void setCurrentTabInfo(DeliciousTabInfo tabInfo) {
        this.mCurTabInfo = tabInfo;
    }

    public void showDefaultViews() {
        // Both lists are cleared together so that they stay the same length.
        mItems.clear();
        mBuffedData.clear();
        notifyDataSetChanged();
    }

    private void processPlaceholder(MainPageDataLife mDataInfo) {

        // The placeholder applies only on the follow tab.
        if (mDataInfo == null || mCurTabInfo != DeliciousTabInfo.TAB_FOLLOW) {
            return;
        }
        boolean hasShortVideo = false;
        if (mDataInfo.blocks != null && mDataInfo.blocks.size() != 0) {
            for (int i = 0; i < mDataInfo.blocks.size(); i++) {
                LifeBlockDetailInfo lifeBlockDetailInfo = mDataInfo.blocks.get(i);
                if (lifeBlockDetailInfo == null || lifeBlockDetailInfo.blockId == null) {
                    continue;
                }
                // The block id is matched as a substring, so any block id that contains this text
                // counts as short video.
                if (lifeBlockDetailInfo.blockId.contains("kb_delicious_shortvideo_item")) {
                    hasShortVideo = true;
                    break;
                }
            }
        }

        // With no short-video block and a follow count of 0, an error row is added with a model
        // whose id is MIST_ERROR_HOLDER, which lets isLastItemNoMoreWorksOrRecommend find it
        // later.
        if (!hasShortVideo && mDataInfo.followNum == 0) {
            DeliciousErrorViewData deliciousErrorViewData = new DeliciousErrorViewData();
            deliciousErrorViewData.title = ResourceUtils.getString(R.string.life_delicious_error_follow_title);
            mItems.add(deliciousErrorViewData);
            HomeDynamicModel homeDynamicModel = new HomeDynamicModel();
            homeDynamicModel.id = MIST_ERROR_HOLDER;
            mBuffedData.add(homeDynamicModel);
        }
    }

    // 如果最后一条是兜底、没有更多作品或没有更多推荐，则无需再显示没有更多
    private boolean isLastItemNoMoreWorksOrRecommend() {

        // Returns false for an empty list, so setAdapterData then appends a no-more footer.
        if (mBuffedData == null || mBuffedData.size() == 0) {
            return false;
        } else {
            HomeDynamicModel homeDynamicModel = mBuffedData.get(mBuffedData.size() - 1);
            if (MIST_ERROR_HOLDER.equals(homeDynamicModel.id)) {
                return true;
            } else {
                // True when the last model's template name is one of the follow-tab end rows; a
                // null model, template or name gives false.
                return !(homeDynamicModel == null || homeDynamicModel.templateModel == null || homeDynamicModel.templateModel.getName() == null) && (homeDynamicModel.templateModel.getName().equals(MIST_FOLLOW_NO_MORE) || homeDynamicModel.templateModel.getName().equals(MIST_FOLLOW_ADVICE_TITLE_SIMPLE) || homeDynamicModel.templateModel.getName().equals(MIST_FOLLOW_ENTRANCE_NAME) || homeDynamicModel.templateModel.getName().equals(MIST_FOLLOW_ENTRANCE_NAME_SIMPLE));
            }
        }
    }

    public void setAdapterData(MainPageDataLife mDataInfo, boolean needRefresh, boolean addLoadMoreItem) {

        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "setAdapterData begin");
        // A null result or one whose processing failed leaves the list as it is.
        if (mDataInfo == null || !mDataInfo._processResult) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "setAdapterData _processResult is false");
            return;
        }

        if (!mDataInfo.isCache) {
            isMtopRefreshingData = true;
        } else {
            if (mDataInfo.isCache && isMtopRefreshingData) {
                return;
            }
        }

        int startPosition = 0;

        // On refresh both lists are emptied before the placeholder is added, so the placeholder
        // comes first and the parsed blocks follow it.
        if (needRefresh) {
            mItems.clear();
            mBuffedData.clear();
            processPlaceholder(mDataInfo);//关注Tab无数据时显示兜底
        }

        //删除掉没有更多和加载更多.
        if (mItems.size() > 0) {
            // Removes an existing footer so new rows are appended after real content. mBuffedData
            // is trimmed only when it is long enough, to avoid an out-of-range error if the lists
            // differ in length.
            int lastItemIndex = mItems.size() - 1;
            if (mItems.get(lastItemIndex) instanceof LifeLoadMoreData
                    || mItems.get(lastItemIndex) instanceof LifeNoMoreData) {
                mItems.remove(lastItemIndex);
                notifyItemRemoved(lastItemIndex);
                if (mBuffedData.size() > lastItemIndex) {
                    mBuffedData.remove(lastItemIndex);
                }
            }
        }

        // Example: three rows whose last is a load-more footer; the footer is removed,
        // startPosition becomes 2, five parsed rows plus a new footer make subItemCount 6, and
        // rows 2 to 7 are reported as inserted.
        startPosition = mItems.size();

        //解析InUI请求
        List<IDelegateData> parseResult = blockSystem.parseInUI(null, startPosition);

        mItems.addAll(parseResult);

        if (mDataInfo != null && mDataInfo.validModels != null) {
            // validModels is expected to match parseResult one to one; otherwise the two lists
            // drift apart and position lookups return the wrong model.
            mBuffedData.addAll(mDataInfo.validModels);
        }

        int subItemCount = parseResult.size();

        // When no more pages are expected, a no-more footer is added unless the last row already
        // marks the end of the list.
        if (addLoadMoreItem) {
            mItems.add(new LifeLoadMoreData());
            mBuffedData.add(new HomeDynamicModel());
            subItemCount++;
        } else if (!isLastItemNoMoreWorksOrRecommend()) {//如果最后一条是没有更多作品和没有更多推荐，则无需显示没有更多
            mItems.add(new LifeNoMoreData());
            mBuffedData.add(new HomeDynamicModel());
            subItemCount++;
        }

        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, LOG_TAG + " setAdapterData size:" + subItemCount);

        //前一个请求命中了缓存时commit一次
        if ("1".equals(UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("x-cache-delicious-recommend"))) {
            UTAnalytics.getInstance().getDefaultTracker().commitExposureData();
        }
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("x-cache-delicious-recommend", String.valueOf(mDataInfo.isCache ? "1" : "0"));
        // A refresh replaced the whole list, so a full change notice is needed; an append notifies
        // only the range it inserted.
        if (needRefresh) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPosition, subItemCount);
        }
        isMtopRefreshingData = false;
    }

    public void doProcessInWorker(MainPageDataLife data, Runnable onFinished) {

        // The data is bound to the dealer's environment before the dealer processes it; onFinished
        // is passed on to the dealer.
        data.initEnv(blockSystem.getEnv());
        blockSystem.doProcessInWorker(data, onFinished);
    }

    public boolean deleteItemByTitleAndIndex(@Nullable String title, @Nullable String sortIndex) {
        // Returns false without searching when the title or index is empty or null, or when the
        // list has no rows.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(sortIndex) || mItems == null || mItems.size() == 0) {
            return false;
        }
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) == null || !(mItems.get(i) instanceof TemplateData)) {
                continue;
            }
            TemplateData templateData = (TemplateData) mItems.get(i);
            if (templateData.bizData == null) {
                continue;
            }
            Object bizSortIndex = templateData.bizData.get("sort_index");
            Object blockTitle = templateData.bizData.get("blockTitle");
            // Both values are compared as strings, so a numeric sort_index of 3 matches the string
            // "3"; only the first match is removed.
            if (bizSortIndex != null && blockTitle != null && sortIndex.equals(bizSortIndex.toString()) && title.equals(blockTitle.toString())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // Removing the same index from mBuffedData keeps it aligned with mItems; this relies
            // on the two lists already being aligned.
            mBuffedData.remove(index);
            mItems.remove(index);
            notifyItemRemoved(index);
            return true;
        }

        return false;
    }

}
