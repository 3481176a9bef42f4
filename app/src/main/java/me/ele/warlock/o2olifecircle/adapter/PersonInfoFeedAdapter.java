/*
 * Drives the person-info feed in a two-column staggered RecyclerView, where mItems and mBuffedData
 * are indexed by the same adapter position. doProcessInWorker hands the response, with an optional
 * profile header, to PersonInfoBlockDealer, and setAdapterData then appends the rows returned by
 * blockSystem.parseInUI together with the response's models. Fixed rows (error view, load-more
 * footer) are padded with blank HomeDynamicModel entries so positions stay aligned. Row width and
 * column span come from the holder type for fixed rows and from the template name for the advice
 * title and follow entrance templates. canLoadMore reads the trailing footer that setAdapterData
 * keeps up to date.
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
import java.util.List;

import me.ele.base.utils.ResourceUtils;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.mist.PersonInfoBlockDealer;
import me.ele.warlock.o2olifecircle.mist.delegate.DeliciousErrorViewDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeNoMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitleImageBarDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeTitlebarDelegate;
import me.ele.warlock.o2olifecircle.mist.delegatedata.DeliciousErrorViewData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeLoadMoreData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeNoMoreData;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.util.response.PersonZoneResponse;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class PersonInfoFeedAdapter extends BlockSystemAdapter<IDelegateData> {

    public final String LOG_TAG = "DeliciousRecommendAdapter";

    public Activity mContext;

    public PersonInfoBlockDealer blockSystem;

    /**
     * Parallel to mItems by position; only templateModel's name is read, when a row is sized.
     */
    public List<HomeDynamicModel> mBuffedData = new ArrayList<HomeDynamicModel>();

    /**
     * Each template is matched by both its prefixed and its unprefixed name, so either form
     * returned by getName() counts.
     */
    public final String MIST_TOP_TITLE_NAME = "LORREZO@kb_delicious_personinfo_advice_title";
    public final String MIST_TOP_TITLE_NAME_SIMPLE = "kb_delicious_personinfo_advice_title";
    public final String MIST_FOLLOW_ENTRANCE_NAME = "LORREZO@kb_delicious_personinfo_entrance_item";
    public final String MIST_FOLLOW_ENTRANCE_NAME_SIMPLE = "kb_delicious_personinfo_entrance_item";

    public PersonInfoFeedAdapter(Activity context) {
        mContext = context;
        // Passing mDelegatesManager lets blockSystem work with the same delegate manager this
        // adapter uses for its rows.
        blockSystem = new PersonInfoBlockDealer(context, this.mDelegatesManager);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The cast requires a StaggeredGridLayoutManager on the RecyclerView; other layout
        // managers' params would throw ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (holder instanceof LifeTitlebarDelegate.LifeTitlebarHolder
                || holder instanceof LifeTitleImageBarDelegate.LifeTitleImagebarHolder
                || holder instanceof LifeLoadMoreDelegate.LifeLoadMoreHolder
                || holder instanceof DeliciousErrorViewDelegate.DeliciousHolder
                || holder instanceof LifeNoMoreDelegate.LifeNoMoreHolder) {
            // These five fixed row types span both columns.
            layoutParams.setFullSpan(true);
        }

        // getAdapterPosition is -1 (NO_POSITION) during some updates; the range check skips the
        // template lookup then, and also when mBuffedData is shorter than mItems.
        int adapterPosition = holder.getAdapterPosition();
        if (mBuffedData.size() > 0 && adapterPosition >= 0 && adapterPosition < mBuffedData.size()) {
            HomeDynamicModel homeDynamicModel = mBuffedData.get(adapterPosition);
            if (homeDynamicModel != null)
                if (homeDynamicModel.templateModel != null && (MIST_TOP_TITLE_NAME.equals(homeDynamicModel.templateModel.getName())
                        || MIST_TOP_TITLE_NAME_SIMPLE.equals(homeDynamicModel.templateModel.getName()) || MIST_FOLLOW_ENTRANCE_NAME.equals(homeDynamicModel.templateModel.getName()) || MIST_FOLLOW_ENTRANCE_NAME_SIMPLE.equals(homeDynamicModel.templateModel.getName()))) {
                    // The advice title and follow entrance templates also span both columns
                    // although their holders are not fixed types.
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
                || viewHolder instanceof LifeLoadMoreDelegate.LifeLoadMoreHolder
                || viewHolder instanceof DeliciousErrorViewDelegate.DeliciousHolder
                || viewHolder instanceof LifeNoMoreDelegate.LifeNoMoreHolder) {
            layoutParams.width = CommonUtils.getScreenWidth();
        } else {
            // Half the screen less 32dp of total margin: with a 1080px screen and dp2Px(32) giving
            // 96, a column row is (1080 - 96) / 2 = 492px.
            layoutParams.width = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32)) / 2;
        }

        if (mBuffedData.size() > 0 && position >= 0 && position < mBuffedData.size()) {
            HomeDynamicModel homeDynamicModel = mBuffedData.get(position);
            if (homeDynamicModel != null)
                if (homeDynamicModel.templateModel != null && (MIST_TOP_TITLE_NAME.equals(homeDynamicModel.templateModel.getName())
                        || MIST_TOP_TITLE_NAME_SIMPLE.equals(homeDynamicModel.templateModel.getName()) || MIST_FOLLOW_ENTRANCE_NAME.equals(homeDynamicModel.templateModel.getName()) || MIST_FOLLOW_ENTRANCE_NAME_SIMPLE.equals(homeDynamicModel.templateModel.getName()))) {
                    // Runs after the holder-type branch so it overrides the half width: in the
                    // same example 1080 - dp2Px(24) = 1080 - 72 = 1008px.
                    layoutParams.width = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(24);
                }
        }
    }

    /**
     * Empties both lists without adding any fixed rows, so the feed stays blank until the next
     * setAdapterData.
     */
    public void showDefaultViews() {
        mItems.clear();
        mBuffedData.clear();
        notifyDataSetChanged();
    }

    /**
     * True while the list ends with the load-more footer, which setAdapterData appends only when
     * the last result had more pages.
     */
    public boolean canLoadMore() {
        return mItems.size() > 0 && mItems.get(mItems.size() - 1) instanceof LifeLoadMoreData;
    }

    /**
     * 设置适配器数据
     */
    public void setAdapterData(MainPageDataLife result, boolean clear, boolean isMe) {
        // isMe only affects whether an empty first page shows the unfollow error row.
        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "setAdapterData begin");

        // A missing or unprocessed result leaves the lists and view as they were.
        if (result == null || !result._processResult) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "setAdapterData _processResult is false");
            return;
        }

        if (clear) {
            mItems.clear();
            mBuffedData.clear();
            // On a fresh load with total 0, a profile that is not the viewer's own gets the
            // unfollow error row at position 0; for one's own profile the list stays empty.
            // startPos then becomes 1 or 0.
            if (result.total == 0 && !isMe) {
                DeliciousErrorViewData deliciousErrorViewData = new DeliciousErrorViewData();
                deliciousErrorViewData.title = ResourceUtils.getString(R.string.life_delicious_error_unfollow_title);
                mItems.add(deliciousErrorViewData);
                mBuffedData.add(new HomeDynamicModel());
            }
        }
        // 如果有底栏，把底栏remove掉
        if (mItems.size() > 0) {
            int pos = mItems.size() - 1;
            IDelegateData delegateData = mItems.get(pos);
            // Both footer kinds are stripped before startPos is read, so new rows take the
            // footer's slot and a fresh footer is added at the end only if hasMore.
            if (delegateData instanceof LifeLoadMoreData || delegateData instanceof LifeNoMoreData) {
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
        // expected to run first. startPos tells it where the new rows begin.
        List<IDelegateData> delegateResult = blockSystem.parseInUI(null, startPos);
        mItems.addAll(delegateResult);
        if (result != null && result.validModels != null) {
            // The response's models fill mBuffedData for the parsed rows, after any error-row
            // padding.
            mBuffedData.addAll(result.validModels);
        }
        int addCount = delegateResult.size();
        // The footer appended here is what canLoadMore checks; without hasMore the list simply
        // ends with the last parsed row.
        if (result.hasMore) {
            mItems.add(new LifeLoadMoreData());
            mBuffedData.add(new HomeDynamicModel());
            addCount++;
        }


        LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "PersonInfoFeedAdapter setAdapterData size:" + addCount);
        // A cleared list was rebuilt from scratch and needs a full refresh; otherwise only the
        // appended range, starting where the removed footer was, is announced. Example: 8 rows
        // plus a footer, 6 new rows with hasMore, gives notifyItemRangeInserted(8, 7).
        if (clear) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPos, addCount);
        }

    }

    public void doProcessInWorker(MainPageDataLife result, Runnable finishedSync) {
        // Without a header the three-argument form passes null to PersonInfoBlockDealer.
        doProcessInWorker(result, null, finishedSync);
    }

    public void doProcessInWorker(MainPageDataLife result, PersonZoneResponse.Header header, Runnable finishedSync) {
        // initEnv gives the response blockSystem's environment and must run before
        // blockSystem.doProcessInWorker on the next line; finishedSync is passed through
        // unchanged.
        result.initEnv(blockSystem.getEnv());
        blockSystem.doProcessInWorker(result, header, finishedSync);
    }
}
