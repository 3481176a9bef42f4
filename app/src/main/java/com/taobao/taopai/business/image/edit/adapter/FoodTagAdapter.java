/*
 * Binds food tags to a RecyclerView and lets the user toggle each tag's selection. Selection lives
 * on each Tag object; a tap flips it, reports an add or a remove to EleFoodTagClickListener, and
 * rebinds the row so it shows the new state. Platform checks from ShootUtil limit the name width
 * on platform B and cut long names on platform C.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.edit.tag.EleFoodTagClickListener;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class FoodTagAdapter extends RecyclerView.Adapter<FoodTagAdapter.FoodTagViewHolder> {
    private Context mContext;
    private List<Tag> mFoodTagList = new ArrayList<>();
    /**
     * Selection styling and click handling are applied only when this listener is set.
     */
    private EleFoodTagClickListener eleFoodTagClickListener;

    public FoodTagAdapter(Context context, List<Tag> mEleFoodTagList) {
        mFoodTagList = mEleFoodTagList;
        mContext = context;
    }

    public FoodTagAdapter(Context context) {
        mContext = context;
    }

    public void setEleFoodTagClickListener(EleFoodTagClickListener eleFoodTagClickListener) {
        this.eleFoodTagClickListener = eleFoodTagClickListener;
    }

    public void bindAllData(List<Tag> eleFoodTagList) {
        // A null list becomes an empty one, so getItemCount returns 0.
        mFoodTagList = eleFoodTagList == null ? new ArrayList<Tag>() : eleFoodTagList;
        notifyDataSetChanged();
    }

    public void notifyTagEditable(int index){
        // Clears selection without calling the listener; an index outside the list throws.
        mFoodTagList.get(index).setSelected(false);
        notifyItemChanged(index);
    }

    @Override
    public FoodTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_item_food_tag, parent, false);
        final FoodTagViewHolder foodTagViewHolder = new FoodTagViewHolder(view);
        return foodTagViewHolder;
    }

    @Override
    public void onBindViewHolder(final FoodTagViewHolder holder, final int position) {
        final Tag tag = mFoodTagList.get(position);
        holder.mFoodNameTextView.setText(tag.getTagName());

        if (eleFoodTagClickListener != null) {
            // A selected tag gets a selected background and image with black text, and an
            // unselected tag gets white text.
            final boolean isSelect = tag.isSelected();
            holder.mTagView.setSelected(isSelect);
            holder.mFoodImageView.setSelected(isSelect);
            holder.mFoodNameTextView.setTextColor(isSelect? Color.BLACK : Color.WHITE);

            if (ShootParam.Platform.PLATFORM_C == ShootUtil.getInstance().getPlatform()) {
                // Overrides the name set above; for example, a 12-character name becomes its first
                // 10 characters plus "...".
                holder.mFoodNameTextView.setText(formatFoodTagName(tag.getTagName(), 10));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSelect and position were captured at bind time; notifyItemChanged rebinds
                    // the row so the next tap sees the new state.
                    tag.setSelected(!isSelect);
                    if (isSelect) {
                        // Removal is reported by position only, while adding also passes the tag
                        // name.
                        eleFoodTagClickListener.removeEleFoodTag(position);
                    } else {
                        eleFoodTagClickListener.addEleFoodTag(tag.getTagName(), position);
                    }
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guards against null, although the constructor that takes a list stores it without a
        // check.
        return mFoodTagList == null ? 0 : mFoodTagList.size();
    }

    public class FoodTagViewHolder extends RecyclerView.ViewHolder {
        private TUrlImageView mFoodImageView;
        private TextView mFoodNameTextView;
        private LinearLayout mTagView;

        public FoodTagViewHolder(View itemView) {
            super(itemView);

            mFoodImageView = (TUrlImageView) itemView.findViewById(R.id.ele_food_tag_iv);
            mFoodNameTextView = (TextView) itemView.findViewById(R.id.elefood_tag_name);
            if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
                // On platform B the name view is limited to a width of 5 ems.
                mFoodNameTextView.setMaxEms(5);
            }
            mTagView = (LinearLayout) itemView.findViewById(R.id.ele_food_tag_ll);
        }

    }

    private String formatFoodTagName(String name, int maxLength) {
        // Null, empty, or at most maxLength characters returns the name unchanged; with maxLength
        // 10, a name of exactly 10 characters is kept as is, and 11 or more are cut to 10 followed
        // by "...".
        return !TextUtils.isEmpty(name) && name.length() > maxLength ? name.substring(0, maxLength) + "..." : name;
    }
}
