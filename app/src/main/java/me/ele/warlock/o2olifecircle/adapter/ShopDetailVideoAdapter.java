/*
 * Fills a block-based RecyclerView list of shop videos, with ShopDetailVideoBlockDealer turning a
 * response into delegate rows. doProcessInWorker stamps the shop id and the dealer's environment
 * on a response and hands it to the dealer's worker step. setAdapterData then appends the dealer's
 * rows to the inherited mItems and the response models to mBuffedData. Each batch ends with one
 * footer row, either load-more or no-more, paired with a blank model. showDefaultViews empties
 * both lists.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;

import java.util.ArrayList;
import java.util.List;

import me.ele.warlock.o2olifecircle.mist.ShopDetailVideoBlockDealer;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeLoadMoreData;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeNoMoreData;
import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.net.response.CommonDynamicResponse;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class ShopDetailVideoAdapter extends BlockSystemAdapter<IDelegateData> {
    private final String LOG_TAG = "DeliciousRecommendAdapter";
    private Context mContext;
    private ShopDetailVideoBlockDealer blockSystem;

    /**
     * Models from the responses, plus one blank HomeDynamicModel for each footer row that is
     * added.
     */
    private List<HomeDynamicModel> mBuffedData = new ArrayList<>();
    private String mShopId;


    public ShopDetailVideoAdapter(Activity context, String shopId) {
        mShopId = shopId;
        mContext = context;
        blockSystem = new ShopDetailVideoBlockDealer(context, mDelegatesManager);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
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

    public void setAdapterData(CommonDynamicResponse response, boolean isRefresh, boolean isShowMember) {
        LifeTrackerUtils.trackLog(LOG_TAG, 5, "setAdapterData begin");
        // A null or unprocessed response leaves the rows unchanged.
        if (response == null || !response._processResult) {
            LifeTrackerUtils.trackLog(LOG_TAG, 6, "setAdapterData _processResult is false");
            return;
        }
        if (isRefresh) {
            mItems.clear();
            mBuffedData.clear();
        }
        // Removes the previous footer so that only the final row is a footer. For example, with 11
        // rows and a footer at index 10, the footer is removed and the new rows start at index 10.
        if (mItems.size() > 0) {
            int lastPos = mItems.size() - 1;
            if (mItems.get(lastPos) instanceof LifeLoadMoreData || mItems.get(lastPos) instanceof LifeNoMoreData) {
                mItems.remove(lastPos);
                notifyItemRemoved(lastPos);
                if (mBuffedData.size() > lastPos) {
                    mBuffedData.remove(lastPos);
                }
            }
        }
        int curPosition = mItems.size();
        // Asks the dealer for rows numbered from curPosition; the first argument is passed as
        // null.
        List<IDelegateData> delegateDataList = blockSystem.parseInUI(null, curPosition);
        mItems.addAll(delegateDataList);

        if (response != null && response.validModels != null) {
            mBuffedData.addAll(response.validModels);
        }
        // Ends as the number of rows added, footer included. For example, 4 parsed rows give 5,
        // which is used as the inserted count starting at curPosition.
        int startPosition = delegateDataList.size();

        if (response.hasMore) {
            mItems.add(new LifeLoadMoreData());
            mBuffedData.add(new HomeDynamicModel());
            startPosition++;
        } else {
            mItems.add(new LifeNoMoreData());
            mBuffedData.add(new HomeDynamicModel());
            startPosition++;
        }


        LifeTrackerUtils.trackLog(LOG_TAG, 5, "ShopDetailVideoAdapter setAdapterData size:" + startPosition);
        // A refresh cleared the old rows, so everything is redrawn; otherwise only the new range
        // is announced.
        if (isRefresh) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(curPosition, startPosition);
        }

    }

    /**
     * The response must have the shop id and dealer environment set before the dealer processes
     * it; item is passed to the dealer unchanged.
     */
    public void doProcessInWorker(CommonDynamicResponse response, Runnable item) {
        response.mShopId = mShopId;
        response.initEnv(blockSystem.getEnv());
        blockSystem.doProcessInWorker(response, item);
    }

}
