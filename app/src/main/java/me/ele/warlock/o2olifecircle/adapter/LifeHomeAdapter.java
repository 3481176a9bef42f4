/*
 * Feeds a two-column staggered RecyclerView on the life home page, pairing each row in mItems with
 * a HomeDynamicModel at the same index in mBuffedData. Data arrives in two steps:
 * doProcessInWorker prepares the response and hands it to blockSystem, then setAdapterData appends
 * the rows that blockSystem.parseInUI returns, plus the models from the response. Fixed rows
 * (title bar, title image bar, load-more footer) get a blank HomeDynamicModel so both lists keep
 * the same positions. onViewAttachedToWindow and onBindViewHolder then size each row from its
 * holder type and, for the top banner, from its template name.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.warlock.o2olifecircle.mist.LifeBlockDealer;
import me.ele.warlock.o2olifecircle.mist.LifeHomeBlockDealer;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitleImageBarDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitlebarDelegate;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeLoadMoreData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeTitleImageBarData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeTitlebarData;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class LifeHomeAdapter extends BlockSystemAdapter<IDelegateData> {

    public final String LOG_TAG = "LifeHomeAdapter";

    public Activity mContext;
    public Set<IDelegateData> mRecycleItems = new HashSet<>();

    public LifeBlockDealer blockSystem;

    /**
     * Indexed by the same adapter position as mItems and read only for templateModel's name when a
     * row is sized; fixed rows hold blank models here.
     */
    public List<HomeDynamicModel> mBuffedData = new ArrayList<HomeDynamicModel>();

    /**
     * getName() is compared against both the prefixed and the unprefixed banner name, so either
     * form marks the banner.
     */
    public final String MIST_TOP_BANNER_NAME = "LORREZO@kb_findtab_title_image";
    public final String MIST_TOP_BANNER_NAME_SIMPLE = "kb_findtab_title_image";

    public LifeHomeAdapter(Activity context) {
        mContext = context;
        // Passing mDelegatesManager lets blockSystem work with the same delegate manager this
        // adapter uses for its rows.
        blockSystem = new LifeBlockDealer(context, this.mDelegatesManager);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The cast requires a StaggeredGridLayoutManager on the RecyclerView; params from any
        // other layout manager would throw ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (holder instanceof LifeTitlebarDelegate.LifeTitlebarHolder
                || holder instanceof LifeTitleImageBarDelegate.LifeTitleImagebarHolder
                || holder instanceof LifeLoadMoreDelegate.LifeLoadMoreHolder) {
            // Full span makes the row cover every column instead of sitting in one of the two.
            layoutParams.setFullSpan(true);
        }

        // getAdapterPosition returns -1 (NO_POSITION) while the adapter is mid-update; the range
        // check rejects that and also guards against mBuffedData being shorter than mItems.
        int adapterPosition = holder.getAdapterPosition();
        if (mBuffedData.size() > 0 && adapterPosition >= 0 && adapterPosition < mBuffedData.size()) {
            HomeDynamicModel homeDynamicModel = mBuffedData.get(adapterPosition);
            if (homeDynamicModel != null)
                if (homeDynamicModel.templateModel != null && (MIST_TOP_BANNER_NAME.equals(homeDynamicModel.templateModel.getName())
                        || MIST_TOP_BANNER_NAME_SIMPLE.equals(homeDynamicModel.templateModel.getName()))) {
                    // The banner spans all columns even though its holder is not one of the three
                    // fixed types above.
                    layoutParams.setFullSpan(true);
                }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (viewHolder instanceof LifeTitlebarDelegate.LifeTitlebarHolder
                || viewHolder instanceof LifeTitleImageBarDelegate.LifeTitleImagebarHolder
                || viewHolder instanceof LifeLoadMoreDelegate.LifeLoadMoreHolder) {
            layoutParams.width = CommonUtils.getScreenWidth();
        } else {
            // Half the screen less 32dp of total margin: with a 1080px screen and dp2Px(32) giving
            // 96, a column row is (1080 - 96) / 2 = 492px wide.
            layoutParams.width = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32)) / 2;
        }

        if (mBuffedData.size() > 0 && position >= 0 && position < mBuffedData.size()) {
            HomeDynamicModel homeDynamicModel = mBuffedData.get(position);
            if (homeDynamicModel != null)
                if (homeDynamicModel.templateModel != null && (MIST_TOP_BANNER_NAME.equals(homeDynamicModel.templateModel.getName())
                        || MIST_TOP_BANNER_NAME_SIMPLE.equals(homeDynamicModel.templateModel.getName()))) {
                    // Runs after the holder-type branch so it overrides the half width for the
                    // banner: in the same example 1080 - dp2Px(24) = 1080 - 72 = 1008px.
                    layoutParams.width = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(24);
                }
        }
    }

    public IDelegateData getDataByPosition(int position) {
        // Only positions 1 to size-1 reach mItems.get; position 0, negative positions and
        // positions at or past the end return null.
        if (position > 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }


    public void clearAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Resets to the title bar and title image bar, each with a blank model at the matching index
     * in mBuffedData.
     */
    public void showDefaultViews() {
        mItems.clear();
        mBuffedData.clear();
        mItems.add(new LifeTitlebarData());
        mBuffedData.add(new HomeDynamicModel());
        mItems.add(new LifeTitleImageBarData());
        mBuffedData.add(new HomeDynamicModel());
        notifyDataSetChanged();
    }

    /**
     * 设置适配器数据
     */
    public void setAdapterData(MainPageDataLife result, boolean clear) {
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "setAdapterData begin");

        // A missing or unprocessed result leaves both lists and the view untouched.
        if (result == null || !result._processResult) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "setAdapterData _processResult is false");
            return;
        }

        if (clear) {
            mItems.clear();
            mBuffedData.clear();
        }
        // A first page, or one after clear, starts with the title bar at position 0.
        if (mItems.size() == 0) {
            mItems.add(new LifeTitlebarData());
            mBuffedData.add(new HomeDynamicModel());
        }
        // 如果有底栏，把底栏remove掉
        if (mItems.size() > 0) {
            // Dropping the footer before startPos is read lets the new rows take its slot; a fresh
            // footer is appended below only if hasMore.
            int pos = mItems.size() - 1;
            IDelegateData delegateData = mItems.get(pos);
            if (delegateData instanceof LifeLoadMoreData) {
                mItems.remove(pos);
                notifyItemRemoved(pos);
                if (mBuffedData.size() > pos) {
                    mBuffedData.remove(pos);
                }
            }
        }

        final int startPos = mItems.size();
        // parseInUI gets no response here, so its rows come from what blockSystem already holds;
        // doProcessInWorker is the method in this class that hands result to blockSystem, so it is
        // expected to run first.
        List<IDelegateData> delegateResult = blockSystem.parseInUI(null, startPos);
        mItems.addAll(delegateResult);
        if (result != null && result.validModels != null) {
            mBuffedData.addAll(result.validModels);
        }
        int addCount = delegateResult.size();
        if (result.hasMore) {
            mItems.add(new LifeLoadMoreData());
            mBuffedData.add(new HomeDynamicModel());
            addCount++;
        }


        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "LifeHomeAdapter setAdapterData size:" + addCount);
        // Example: mItems holds the title bar, 10 rows and the footer (12). The footer at 11 is
        // removed, startPos is 11, 10 rows are parsed and a footer re-added, giving
        // notifyItemRangeInserted(11, 11).
        if (clear) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPos, addCount);
        }

    }

    public void doProcessInWorker(MainPageDataLife result, Runnable finishedSync) {
        // initEnv gives the response blockSystem's environment before blockSystem processes it, so
        // this order must stay.
        result.initEnv(blockSystem.getEnv());
        blockSystem.doProcessInWorker(result, finishedSync);
    }

    public void initProcessInWorker(MainPageDataLife dataTemp, LifeHomeBlockDealer.PartialOperation op) {
        blockSystem.initProcessInWorker(dataTemp, op);
    }
}
