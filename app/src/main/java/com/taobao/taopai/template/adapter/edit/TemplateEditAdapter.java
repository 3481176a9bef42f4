/*
 * Backs a RecyclerView of template edit rows with a private copy of a list of entities, where each
 * entity's type picks the holder: 1 a start row, 2 or 3 a described row, 5 an empty row, and 4 or
 * any other value an add row. Holders get their position, entity, the click listener and this
 * adapter, and call removeItem to delete rows. New entries go ahead of a trailing type-4 row when
 * one exists, and getEditData serialises the content rows to a JSON array string.
 */
package com.taobao.taopai.template.adapter.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.template.entity.TemplateEditEntity;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateEditAdapter extends RecyclerView.Adapter<TemplateEditViewBaseHolder> {
    private Context mContext;
    private List<TemplateEditEntity> mData;
    public OnEditClickListener editClickListener;

    public TemplateEditAdapter(Context context, List<TemplateEditEntity> data) {
        this.mContext = context;
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public TemplateEditViewBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TemplateEditViewBaseHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new TypeStart(LayoutInflater.from(mContext).inflate(R.layout.item_template_edit_type_one, parent, false));
                break;
            case 2:
            case 3:
                holder = new TypeDoing(LayoutInflater.from(mContext).inflate(R.layout.item_template_edit_type_two, parent, false));
                break;
            case 5:
                holder = new TypeEmpty(LayoutInflater.from(mContext).inflate(R.layout.item_template_edit_empty, parent, false));
                break;
            case 4:
            default:
                holder = new TypeAdd(LayoutInflater.from(mContext).inflate(R.layout.item_template_edit_add, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TemplateEditViewBaseHolder holder, int position) {
        holder.bindData(position, mData.get(position), editClickListener, this);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    public void setOnEditClickListener(OnEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void add(List<TemplateEditEntity> data) {
        add(data, false);
    }

    /**
     * isDelete first drops a trailing type-4 row so the new entries land at the end. Example: 3
     * rows ending in type 4 plus 2 new entries gives beginIndex 2, inserts at 2 and 3, and
     * refreshes rows 2 to 4; 2 rows with no trailing type 4 gives beginIndex 2 and refreshes rows
     * 2 and 3.
     */
    public void add(List<TemplateEditEntity> data, boolean isDelete) {
        if (isDelete && mData.size() > 0) {
            if (mData.get(mData.size() - 1).type == 4) {
                mData.remove(mData.size() - 1);
            }
        }
        int beginIndex = mData.size() - 1;
        if (data != null) {
            if (mData.size() > 0 && mData.get(mData.size() - 1).type == 4) {
                mData.addAll(mData.size() - 1, data);
            } else {
                mData.addAll(data);
                beginIndex++;
            }
        }
        notifyItemRangeChanged(beginIndex, mData.size() - beginIndex);
    }

    public void addAddItem(TemplateEditEntity data) {
        mData.add(data);
        notifyItemRangeChanged(mData.size() - 1, 1);
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);        // 删除动画
        // Later rows are rebound because holders capture their position in click listeners at bind
        // time, so without this their delete and order taps would use old indexes.
        notifyItemRangeChanged(position, mData.size() - position);      // 刷新状态
    }

    /**
     * Swaps the two entries rather than shifting the rows between them; refreshing two rows from
     * the lower index rebinds both only when they are adjacent, e.g. 3 and 4.
     */
    public void moveItem(int fromPos, int toPos) {
        TemplateEditEntity fromEntity = mData.get(fromPos);
        TemplateEditEntity toEntity = mData.get(toPos);
        notifyItemMoved(fromPos, toPos);
        mData.set(toPos, fromEntity);
        mData.set(fromPos, toEntity);
        if (fromPos < toPos) {
            notifyItemRangeChanged(fromPos, 2);
        } else {
            notifyItemRangeChanged(toPos, 2);
        }
    }

    /**
     * Each row except types 4 and 5 gives path, size, duration and id, plus foodName and storeName
     * for type 1 or desc for types 2 and 3; any exception yields an empty string.
     */
    public String getEditData() {
        try {
            List<TemplateEditEntity> data = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            for (TemplateEditEntity entity : mData) {
                JSONObject jsonObject = new JSONObject();
                if (entity.type == 4 || entity.type == 5) {
                    continue;
                }
                jsonObject.put("path", entity.path);
                jsonObject.put("size", entity.size);
                jsonObject.put("duration", entity.duration);
                jsonObject.put("id", entity.id);
                if (entity.type == 1) {
                    jsonObject.put("foodName", entity.foodName);
                    jsonObject.put("storeName", entity.storeName);
                } else if (entity.type == 2 || entity.type == 3) {
                    jsonObject.put("desc", entity.desc);
                }
                jsonArray.put(jsonObject);
                data.add(entity);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * onDeleteClick follows a row removal, onOrderClick gets the position and whether it may move
     * up or down, and onLauncherAdd comes from the add row.
     */
    public interface OnEditClickListener {
        void onDeleteClick();           // 删除点击

        void onOrderClick(int pos, boolean up, boolean down);  // 顺序点击

        void onLauncherAdd();
    }
}
