/*
 * Shows the same food rows as the other food adapter, but keeps no selection itself. An
 * IKbFoodSelectCountCallBack supplies pick numbers, applies toggles and exposes the selected list,
 * each keyed by the tab id given at construction. Rows come in through refresh or are appended by
 * loadMore, and getOffset reports how many are loaded. After each accepted tap the adapter rebinds
 * the rows involved and posts an event on AppEventBus.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.AppEventBus;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.activity.FoodSelectActivity;
import me.ele.warlock.o2olifecircle.interfaces.IKbFoodSelectCountCallBack;
import me.ele.warlock.o2olifecircle.presenter.FoodSelectController;
import me.ele.warlock.o2olifecircle.util.response.KbFoodSelectSelectResponse;

public class KbFoodAdapter extends RecyclerView.Adapter<KbFoodAdapter.StoreViewHolder> {

    private List<KbFoodSelectSelectResponse.FoodEntity> mData;
    private Context mContext;

    private IKbFoodSelectCountCallBack clickListener;

    /**
     * Sent with every callback query so picks are kept per tab; when it is empty, an accepted tap
     * does not rebind the other picked rows.
     */
    String mTabId = "";

    public KbFoodAdapter(Context context,String tabId) {
        this(context, null,tabId);
    }

    public KbFoodAdapter(Context context, List<KbFoodSelectSelectResponse.FoodEntity> data,String tabId) {
        mContext = context;
        mTabId = tabId;
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_food, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder viewHolder, int position) {
        viewHolder.bindData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void sendUpdateDishData(){
        // Posted with code 1 after every accepted tap.
        FoodSelectActivity.EVENTBUS event = new FoodSelectActivity.EVENTBUS(1);
        AppEventBus.getInstance().post(event);
    }
    public void refresh(List<KbFoodSelectSelectResponse.FoodEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();


    }


    /**
     * Appends after the loaded rows, so with 20 rows loaded and 10 new ones, startIndex is 20 and
     * the notified range covers rows 20 to 29; null data changes nothing.
     */
    public void loadMore(List<KbFoodSelectSelectResponse.FoodEntity> data) {
        int startIndex = mData.size();
        if (data != null) {
            mData.addAll(data);
            notifyItemRangeChanged(startIndex,data.size());
        }

    }

    public void setOnItemClickListener(IKbFoodSelectCountCallBack listener) {
        this.clickListener = listener;
    }

    /**
     * Returns the number of rows loaded, which is 0 when the list is empty.
     */
    public int getOffset() {
        if (mData.size() == 0) {
            return 0;
        }
        return mData.size();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        private EleImageView icon;

        private TextView name;

        private TextView select;

        public StoreViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_food_icon);
            name = itemView.findViewById(R.id.tv_food_name);
            select = itemView.findViewById(R.id.iv_food_select);
        }

        public void bindData(KbFoodSelectSelectResponse.FoodEntity data, int position) {
            // Reset before each bind because holders are reused.
            select.setSelected(false);


            // With no callback set, no row is shown as selected.
            if(clickListener != null){
                int selectCount = clickListener.findSelect(mTabId,data.globalId);
                if (selectCount > 0) {
                    //选中
                    select.setText(selectCount + "");
                    select.setSelected(true);
                    data.isSelect = true;
                }
            }

            icon.setPlaceHoldImageResId(R.drawable.ic_store_placeholder);
            ImageUrlBuilder imageUrl = ImageUrlBuilder.of(data.photo);
            imageUrl.setWidth(DisplayUtils.dp2px(30.0F));
            imageUrl.setHeight(DisplayUtils.dp2px(30.0F));
            imageUrl.setQuality(75);
            icon.setImageUrl(imageUrl);
            name.setText(data.name);
            itemView.setOnClickListener(value -> {
                if (clickListener == null) {
                    return;
                }
                // The callback gets the tab, the entity, its row position and the state the row
                // would switch to; -1 means refused, so a toast is shown and nothing changes.
                int result = clickListener.updateSelectFoodCount(mTabId, data, position, !select.isSelected());
                if (result == -1) {
                    NaiveToast.makeText("\u5546\u54c1\u6700\u591a\u53ef\u5173\u80545\u4e2a\u54e6", 1500).show();
                    return;
                }
                data.isSelect = !select.isSelected();
                // A deselected row drops out of the callback's list, so it is rebound here because
                // the loop below would miss it.
                if (!data.isSelect) {
                    //取消选中滴商品
                    notifyItemChanged(position);
                }
                if (!TextUtils.isEmpty(mTabId) && clickListener.getSelectedList() != null) {
                    //之前选择的设置为选择状态
                    for (FoodSelectController.SelectData selectData : clickListener.getSelectedList()) {
                        notifyItemChanged(selectData.position);
                    }
                }
                sendUpdateDishData();
            });

        }

    }



}
