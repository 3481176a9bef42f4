/*
 * Shows topic blocks in a staggered-grid RecyclerView and keeps a second list of models,
 * mBuffedData, next to the shown items. doProcessInWorker gives a response to the block dealer
 * with a callback. setAdapterData then adds the parsed blocks or replaces the old ones, and ends
 * the list with a load-more or no-more footer. Footer and error rows fill the whole row width when
 * they are attached.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2olifecircle.mist.TopicBlockDealer;
import me.ele.warlock.o2olifecircle.mist.delegate.DeliciousErrorViewDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeLoadMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegate.LifeNoMoreDelegate;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeLoadMoreData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeNoMoreData;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.response.CommonDynamicResponse;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class TopicVideoAdapter extends BlockSystemAdapter<IDelegateData> {

	private final String LOG_TAG = "TopicVideoAdapter";
	private Context mContext;
	private TopicBlockDealer blockSystem;
	/**
	 * Runs next to mItems. Each footer adds an empty HomeDynamicModel here, so that removing the
	 * footer by index also removes its model here.
	 */
	private List<HomeDynamicModel> mBuffedData = new ArrayList();


	public TopicVideoAdapter(Activity mContext) {
		this.mContext = mContext;
		// The dealer gets this adapter's delegates manager, so this adapter draws the block types
		// the dealer sets up.
		blockSystem = new TopicBlockDealer(mContext, mDelegatesManager);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
			// These holders span every column, not a single cell of the grid.
			if (holder instanceof LifeLoadMoreDelegate.LifeLoadMoreHolder
					|| holder instanceof DeliciousErrorViewDelegate.DeliciousHolder
					|| holder instanceof LifeNoMoreDelegate.LifeNoMoreHolder) {
				p.setFullSpan(true);
			}
		}
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
	}

	public void showDefaultViews() {
		mItems.clear();
		mBuffedData.clear();
		notifyDataSetChanged();
	}


	public void setAdapterData(CommonDynamicResponse rsp, boolean isRefresh, boolean isNetData) {
		LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, "setAdapterData begin");
		// A null or unprocessed response leaves the list as it is and sends no change notice.
		if (rsp == null || !rsp._processResult) {
			LifeTrackerUtils.trackLog(LOG_TAG, Log.ERROR, "setAdapterData _processResult is false");
			return;
		}
		if (isRefresh) {
			mItems.clear();
			mBuffedData.clear();
		}
		if(mItems.size() > 0) {
			int lastItemIndex = mItems.size() - 1;
			// Removes the old trailing footer first, so that after new blocks are added, only the
			// new footer ends the list.
			if(( mItems.get(lastItemIndex) instanceof LifeLoadMoreData ) || ( mItems.get(lastItemIndex) instanceof LifeNoMoreData )) {
				mItems.remove(lastItemIndex);
				notifyItemRemoved(lastItemIndex);
				if(mBuffedData.size() > lastItemIndex) mBuffedData.remove(lastItemIndex);
			}
		}
		int oldSize = mItems.size();
		// The current size is passed as the start offset, and the response itself is not passed
		// in.
		List<IDelegateData> conversion = blockSystem.parseInUI(null, oldSize);
		mItems.addAll(conversion);
		if (rsp!=null && rsp.validModels != null) {
			mBuffedData.addAll(rsp.validModels);
		}
		int bizSize = conversion.size();
		if(rsp.hasMore) {
			mItems.add(new LifeLoadMoreData());
			mBuffedData.add(new HomeDynamicModel());
		} else {
			mItems.add(new LifeNoMoreData());
			mBuffedData.add(new HomeDynamicModel());
		}
		// Counts the new footer. For example, 3 blocks added after 5 existing rows gives 4 rows
		// inserted from index 5.
		bizSize +=1;
		LifeTrackerUtils.trackLog(LOG_TAG, Log.WARN, LOG_TAG + " setAdapterData size:" + bizSize);
		if (isRefresh) {
			notifyDataSetChanged();
		} else {
			notifyItemRangeInserted(oldSize, bizSize);
		}
	}


	public void doProcessInWorker(CommonDynamicResponse data, Runnable resultCallback) {
		// The response gets the dealer's environment before the dealer processes it.
		data.initEnv(blockSystem.getEnv());
		blockSystem.doProcessInWorker(data, resultCallback);
	}
}
