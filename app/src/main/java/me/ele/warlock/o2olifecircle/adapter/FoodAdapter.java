/*
 * Shows food rows in a RecyclerView and keeps the user's picks, in pick order, in an inner
 * SelectedHelper whose list is the state shared by binding, tapping and export. initSelectFoods
 * seeds picks from a JSON array string, taps toggle them, and getSelectFood writes them back as a
 * JSON array string. Each tap first asks the OnItemClickListener, and a return of -1 blocks the
 * change. An accepted tap updates the helper and then rebinds the rows involved, so every picked
 * row shows its 1-based pick number.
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
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.util.response.FoodSelectSelectResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.StoreViewHolder> {

    /**
     * 思路：需要维护两个集合：一个是全量的集合，一个是选择的集合
     */
    private List<FoodSelectSelectResponse.FoodEntity> mData;
    /**
     * Used only to get the LayoutInflater for row views.
     */
    private Context mContext;

    /**
     * Optional; while it is null, taps do nothing and initSelectFoods reports no count.
     */
    private OnItemClickListener clickListener;

    //选中列表
    private SelectedHelper mSelectedHelper = new SelectedHelper();

    public FoodAdapter(Context context) {
        this(context, null);
    }

    public FoodAdapter(Context context, List<FoodSelectSelectResponse.FoodEntity> data) {
        mContext = context;
        // The adapter fills its own list, so refresh and clear change that list and not the one
        // passed in.
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * 初始化选中的商品列表
     */
    public void initSelectFoods(String selectedFoods){
        // A null or empty string leaves the selection as it is and reports no count.
        if(TextUtils.isEmpty(selectedFoods)){
            return;
        }
        // Any parse error ends the loop; entries added before it stay selected.
        try {
            JSONArray jsonArray = new JSONArray(selectedFoods);
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject item = jsonArray.getJSONObject(i);
                FoodSelectSelectResponse.FoodEntity foodEntity = new FoodSelectSelectResponse.FoodEntity();
                // The JSON key itemId becomes globalId, which is the key that findSelect and
                // remove(tab, srvId) match on.
                foodEntity.globalId = item.optString("itemId");
                foodEntity.name = item.optString("name");
                foodEntity.photo = item.optString("photo");
                foodEntity.skuId = item.optString("skuId");
                foodEntity.isSelect = true;
                //是否有预选的位置
                int index = item.optInt("index", -1);
                item.put("type", "DISH");
                // The index read above, or -1 if absent, is stored as the entry's row position;
                // add skips an entry whose globalId is already picked under the same tab.
                mSelectedHelper.add("default", index, foodEntity);
            }
            // The listener must be set before this call for the seeded count to be reported.
            if (clickListener != null) {
                //更新选中数量
                clickListener.updateSelectCount(mSelectedHelper.getSelectedList().size());
            }
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false lets the row take the parent's layout params while
        // RecyclerView does the attaching.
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

    /**
     * Only the rows are replaced; picks survive and are matched again by globalId when rows bind.
     */
    public void refresh(List<FoodSelectSelectResponse.FoodEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Empties the rows but not the selection.
     */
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

        public void bindData(FoodSelectSelectResponse.FoodEntity data, int position) {
            // Holders are reused, so the selected state is reset before each bind; otherwise a
            // recycled row could keep the previous item's mark.
            select.setSelected(false);
            //查询商品是否选中
            int selectCount = mSelectedHelper.findSelect("default",data.globalId);
            if(selectCount > 0){
                //选中
                select.setText(selectCount + "");
                select.setSelected(true);
                // getSelectFood exports only rows whose isSelect is true, so marking the row's
                // entity here is what lets a pick seeded by initSelectFoods be exported.
                data.isSelect = true;
            }

            icon.setPlaceHoldImageResId(R.drawable.ic_store_placeholder);
            // The image is requested at 30dp square and quality 75.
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
                // The listener gets the state the row would switch to; -1 means it refused, so a
                // toast is shown and nothing changes.
                if (clickListener.onClickCount(!select.isSelected()) == -1) {
                    NaiveToast.makeText("\u5546\u54c1\u6700\u591a\u53ef\u5173\u80545\u4e2a\u54e6", 1500).show();
                    return;
                }
                data.isSelect = !select.isSelected();
                if (data.isSelect) {
                    //选中该商品
                    mSelectedHelper.add("default", position, data);
                } else {
                    //取消选中的商品
                    mSelectedHelper.remove("default", data.globalId);
                    // The row just deselected is no longer in the selected list, so the loop below
                    // would not refresh it; it is rebound here.
                    notifyItemChanged(position);
                }
                //之前选择的设置为选择状态
                for (SelectData selectData : mSelectedHelper.getSelectedList()) {
                    // Removing a pick shifts the numbers of later picks, for example removing the
                    // first of three turns "2" and "3" into "1" and "2", so every picked row is
                    // rebound.
                    notifyItemChanged(selectData.position);
                }
            });

        }

    }

    /**
     * 获取选择的集合
     */
    public String getSelectFood(){
        // Builds the array in pick order and reads each entry's entity from mData at its stored
        // position, skipping rows not marked isSelect. The stored position is written as "index",
        // which initSelectFoods reads back, while the photo goes out as "snapshotUrl" although
        // initSelectFoods reads "photo". Any exception yields an empty string.
        try {
            JSONArray array = new JSONArray();
            for (SelectData data : mSelectedHelper.getSelectedList()) {
                FoodSelectSelectResponse.FoodEntity foodEntity = mData.get(data.position);
                if (foodEntity == null || !foodEntity.isSelect) {
                    continue;
                }
                JSONObject selectObj = new JSONObject();
                selectObj.put("type", "DISH");
                selectObj.put("itemId", foodEntity.globalId);
                selectObj.put("name", foodEntity.name);
                selectObj.put("snapshotUrl", foodEntity.photo);
                selectObj.put("skuId", foodEntity.skuId);
                //把该商品选中位置返回回来
                selectObj.put("index",data.position);
                array.put(selectObj);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * onClickCount receives the intended new state, and a return of -1 rejects the tap;
     * updateSelectCount receives the number of selected entries.
     */
    public interface OnItemClickListener {
        int onClickCount(boolean isSelect);
        void updateSelectCount(int selectCount);
    }

    //选中封装类
    public class SelectedHelper{
        //选中的菜品列表
        private List<SelectData> selectedList = new ArrayList<>();

        /**
         * 查找选中，返回从1开始的选中序号，未选中返回0
         */
        public int findSelect(String tab, String srvId) {
            // An empty id never counts as picked.
            if (TextUtils.isEmpty(srvId)) {
                return 0;
            }
            int index = 0;
            for (SelectData data : selectedList) {
                // The counter goes up before the null check, so an entry with no entity still
                // takes a number.
                index++;
                if (data.foodEntity == null) {
                    continue;
                }
                if (srvId.equals(data.foodEntity.globalId)) {
                    return index;
                }
            }
            return 0;
        }

        public List<SelectData> getSelectedList() {
            return selectedList;
        }

        /**
         * 添加选中
         */
        public boolean add(String tab, int position, FoodSelectSelectResponse.FoodEntity data) {
            // If an equal entry (same tab and globalId) is already listed, add returns true
            // without adding, so the first stored position is kept.
            SelectData selectData = new SelectData();
            selectData.tab = tab;
            selectData.position = position;
            selectData.foodEntity = data;

            for (SelectData temp : selectedList) {
                if (temp.isEqual(selectData)) {
                    return true;
                }
            }
            return selectedList.add(selectData);
        }

        /**
         * 删除选中
         */
        public boolean remove(String tab, int position) {
            SelectData selectData = new SelectData();
            selectData.tab = tab;
            selectData.position = position;
            int index = -1;
            for (SelectData temp : selectedList) {
                index++;
                if (temp.isEqual(selectData)) {
                    selectedList.remove(index);
                    return true;
                }
            }
            return false;
        }

        /**
         * 删除选中
         */
        public boolean remove(String tab, String srvId) {
            // The tab is ignored here; the first entry whose globalId equals srvId is removed.
            int index = -1;
            for (SelectData temp : selectedList) {
                index++;
                if (temp.foodEntity == null) {
                    continue;
                }
                if (temp.foodEntity.globalId == null) {
                    continue;
                }
                if (temp.foodEntity.globalId.equals(srvId)) {
                    // The loop returns right after removing, so the for-each never advances over
                    // the changed list and no ConcurrentModificationException occurs.
                    selectedList.remove(index);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One pick: its tab, the row position it was picked at, and its food entity.
     */
    public class SelectData{
        public String tab;
        public int position;
        public FoodSelectSelectResponse.FoodEntity foodEntity;

        public boolean isEqual(SelectData data) {
            if (data == null) {
                return false;
            }
            // SelectData does not override equals, so this is an identity check.
            if (equals(data)) {
                return true;
            }
            if (this.tab != null && this.foodEntity != null && data.foodEntity != null) {
                // TextUtils.equals treats two null ids as equal, so two entities without ids under
                // the same tab match.
                return TextUtils.equals(this.foodEntity.globalId, data.foodEntity.globalId) && this.tab.equals(data.tab);
            } else {
                return false;
            }
        }
    }
}
