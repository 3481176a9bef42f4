/*
 * Shows goods items in a RecyclerView list and tracks which ones the user picks, either one at a
 * time or up to a maximum count. Each bound row gets a click handler on its radio button that
 * sends the tap to the single-select or multi-select path, chosen by the mode fixed in the
 * constructor. Both paths change the items' selected flags, report the current selection to the
 * registered listener and refresh the affected rows. The caller fills the list with setList or
 * append and reads the result back through getSelectedItem or getMultiSelectedList.
 */
package com.taobao.taopai.business.qianniu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.view.IViewHolder;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsItemViewHolder> {

    private List<GoodsListItemModel> mData;
    /**
     * Used only in single-select mode; null when nothing is picked, and passed unchanged to the
     * listener in multi-select mode.
     */
    private GoodsListItemModel mSelectedItem;
    private OnItemSelectedListener mItemSelectedListener;
    private boolean multiSelected = false;
    /**
     * Holds items in the order they were picked; setMultiSelectedList can replace it with a list
     * the caller passed in.
     */
    private ArrayList<GoodsListItemModel> multiSelectedList = new ArrayList<>();
    /**
     * Compared with the list size before each new pick; with the default 6, a seventh pick is
     * refused.
     */
    private int maxSelectedCount = 6;
    private Context context;

    public GoodsListAdapter(Context context, boolean multiSelected) {
        mData = new ArrayList<>();
        this.context = context;
        this.multiSelected = multiSelected;
    }

    /**
     * Null or empty input is ignored, so this cannot clear the selection. The items' own selected
     * flags are not changed here, so rows show whatever those flags already hold.
     */
    public void setMultiSelectedList(ArrayList<GoodsListItemModel> selectedList) {
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        multiSelectedList = selectedList;
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(mSelectedItem, selectedList);
        }
    }

    /**
     * Clears and then appends, so append sees a start of 0 and refreshes the whole list.
     */
    public void setList(@NonNull List<GoodsListItemModel> data) {
        mData.clear();
        append(data);
    }

    public void setMaxSelectedCount(int max) {
        maxSelectedCount = max;
    }

    public void append(List<GoodsListItemModel> data) {
        int start = mData.size();
        int count = data.size();
        mData.addAll(data);
        // A range insert is only sent when rows already existed and new ones arrived; a first load
        // or an empty batch falls back to a full refresh.
        if (start > 0 && count > 0) {
            notifyItemRangeInserted(start, count);
        } else {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mData.clear();
        // Also drops the multi-select picks, unlike setList, which keeps them.
        multiSelectedList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        mItemSelectedListener = l;
    }

    @Override
    public GoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.taopai_listitem_goods_list, parent, false);
        final GoodsItemViewHolder holder = new GoodsItemViewHolder(rootView);
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getIAdapterPosition();
                GoodsListItemModel itemModel = mData.get(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsItemViewHolder holder, int position) {
        GoodsListItemModel itemModel = mData.get(position);
        holder.mTvItemTitle.setText(itemModel.title);
        holder.mTvItemCategory.setText(itemModel.category);
        holder.mBtnSelect.setChecked(itemModel.selected);
        if (TPAdapterInstance.mImageAdapter != null) {
            TPAdapterInstance.mImageAdapter.setImage(itemModel.picUrl, holder.mImgItemPic);
        }
        // A fresh listener is made on each bind, capturing the item and the position it was bound
        // at.
        holder.mBtnSelect.setOnClickListener(new ItemOnClickImpl(itemModel, position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Unselected items are being picked, selected ones are being dropped. The listener fires and
     * the row is rebound after either change.
     */
    private void performMultiClick(GoodsListItemModel itemModel, int position) {
        if (!itemModel.selected) {
            TPUTUtil.onGoodItemClicked(itemModel.itemId);
            // At the limit the pick is refused. The row is still rebound so the radio button,
            // which checks itself when tapped, goes back to the item's unselected flag.
            if (multiSelectedList.size() == maxSelectedCount) {
                Toast.makeText(context, context.getResources().getString(R.string.tp_share_bind_goods_limit_pre)
                        + (maxSelectedCount) + context.getResources().getString(R.string.tp_share_bind_goods_limit_end), Toast.LENGTH_SHORT).show();
                notifyItemChanged(position);

                return;
            }
            // The item is matched by identity in the current data, so a model no longer in the
            // list is neither flagged nor added.
            for (GoodsListItemModel item : mData) {
                if (item == itemModel) {
                    item.selected = true;
                    // The contains check keeps an item from being listed twice if the list and the
                    // flag disagree.
                    if (!multiSelectedList.contains(item)) {
                        multiSelectedList.add(item);
                    }
                    break;
                }
            }
        } else {
            itemModel.selected = false;
            if (multiSelectedList.contains(itemModel)) {
                multiSelectedList.remove(itemModel);
            }
        }

        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(mSelectedItem, multiSelectedList);
        }
        notifyItemChanged(position);
    }

    /**
     * Tapping the picked item clears the choice. Tapping any other item makes it the only selected
     * one by clearing every other flag, which is why the whole list is refreshed rather than one
     * row.
     */
    private void performItemClick(GoodsListItemModel itemModel) {
        if (itemModel.selected) {
            itemModel.selected = false;
            mSelectedItem = null;
        } else {
            TPUTUtil.onGoodItemClicked(itemModel.itemId);
            for (GoodsListItemModel item : mData) {
                if (item == itemModel) {
                    item.selected = true;
                    mSelectedItem = item;
                } else {
                    item.selected = false;
                }
            }
        }
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(mSelectedItem, multiSelectedList);
        }
        notifyDataSetChanged();
    }

    public GoodsListItemModel getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Returns the live list, so changes made by the caller also change the adapter's state.
     */
    public ArrayList<GoodsListItemModel> getMultiSelectedList() {
        return multiSelectedList;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(GoodsListItemModel selectedItem, ArrayList<GoodsListItemModel> goodsList);
    }

    public class GoodsItemViewHolder extends IViewHolder {
        RadioButton mBtnSelect;
        ImageView mImgItemPic;
        TextView mTvItemTitle;
        TextView mTvItemCategory;
        View mRootView;

        public GoodsItemViewHolder(View view) {
            super(view);
            // The row views are looked up once per holder and reused on every bind.
            mBtnSelect = (RadioButton) view.findViewById(R.id.rbtn_taopai_goods_list_listitem_select_item);
            mImgItemPic = (ImageView) view.findViewById(R.id.img_taopai_goods_list_listitem_pic);
            mTvItemTitle = (TextView) view.findViewById(R.id.tv_taopai_goods_list_listitem_title);
            mTvItemCategory = (TextView) view.findViewById(R.id.tv_taopai_goods_list_listitem_category);
            mRootView = view;
        }
    }

    private class ItemOnClickImpl implements View.OnClickListener {
        GoodsListItemModel itemModel;
        int position;

        public ItemOnClickImpl(GoodsListItemModel model, int position) {
            this.itemModel = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The mode fixed at construction decides which selection path handles the tap.
            if (!multiSelected) {
                performItemClick(itemModel);
            } else {
                performMultiClick(itemModel, position);
            }
        }
    }
}
