/*
 * Feeds a list of fastjson objects into three kinds of shop card holder and chooses which kind
 * each row gets. getViewType derives the view type from mType and the item's images array.
 * OnCreateViewHolder builds the matching holder and passes it the swipe consumer, the live id and
 * the current type. OnBindViewHolder then hands the item at that position to the holder's
 * bindData. The context given to the constructor must be an Activity, because each branch casts it
 * to one when building a holder.
 */
package com.taobao.live.baby.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.taobao.live.baby.R;
import com.taobao.live.swipe.consumer.SwipeConsumer;

public class TaoliveShopArcheivesAdapter extends RecyclerArrayAdapter<JSONObject> {
    private String mLiveId;
    private SwipeConsumer swipeConsumer;
    private Context mHostActivity;
    private String mType;

    public TaoliveShopArcheivesAdapter(Context context, SwipeConsumer swipeConsumer, String liveId) {
        super(context);
        this.mHostActivity = context;
        this.swipeConsumer = swipeConsumer;
        this.mLiveId = liveId;
    }

    /**
     * Holders copy the type when they are created, so call this before the list creates its
     * holders. getViewType reads the field afresh on every call.
     */
    public void setType(String type) {
        this.mType = type;
    }

    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 and 2 use the two work-card layouts. Any other value, including the 0 that
        // getViewType returns outside the work archive, gets the plain shop card.
        return viewType == 1 ? new TaoliveShopWorkCardViewHolder(LayoutInflater.from(mHostActivity.getApplicationContext()).inflate(R.layout.taolive_shop_work_card_container, parent, false),(Activity) mHostActivity,swipeConsumer,mLiveId,mType):viewType ==2?
                new  TaoliveShopWorkCardImagesViewHolder(LayoutInflater.from(mHostActivity.getApplicationContext()).inflate(R.layout.taolive_shop_work_card_imags_container, parent, false),(Activity) mHostActivity,swipeConsumer,mLiveId,mType):
                new TaoliveShopCardViewHolder(LayoutInflater.from(mHostActivity.getApplicationContext()).inflate(R.layout.taolive_shop_card_container, parent, false),(Activity) mHostActivity,swipeConsumer,mLiveId,mType);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {

        super.OnBindViewHolder(holder, position);
        // Each holder class gets the item at the same position through its own bindData; a holder
        // of any other class is left unbound.
        if (holder instanceof TaoliveShopCardViewHolder){
            ((TaoliveShopCardViewHolder)holder).bindData(getItem(position));
        }else if (holder instanceof TaoliveShopWorkCardImagesViewHolder){
            ((TaoliveShopWorkCardImagesViewHolder)holder).bindData(getItem(position));
        }else if (holder instanceof TaoliveShopWorkCardViewHolder){
            ((TaoliveShopWorkCardViewHolder)holder).bindData(getItem(position));
        }
    }

    @Override
    public int getViewType(int position) {
        if (mObjects != null){
            JSONObject object = mObjects.get(position);
            // Only the work-archive type splits by image count. Four or more images give 2, the
            // four-picture card; a missing array or, for example, 3 images give 1. Any other type,
            // or a null list, gives 0.
            if (TextUtils.equals(mType,"WorkArchive")){
                if (object != null && object.getJSONArray("images") != null &&object.getJSONArray("images").size() >=4 ){
                    return 2;
                }else {
                    return 1;
                }
            }
        }
        return 0;
    }
}
