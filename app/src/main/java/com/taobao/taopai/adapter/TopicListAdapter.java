/*
 * Shows topics in a RecyclerView and tracks which of them are checked, drawing a check mark on
 * each selected row. Selection is kept in two parallel lists: topic ids, looked up while binding,
 * and the topic models themselves, returned by getChecked. Selections can be preloaded with
 * selectItem(list), and a single topic is toggled through selectItem(model). Clicks reach the
 * OnItemClickListener only as a row position. Toggling keeps two rules: at most three topics can
 * be checked, and the topic whose id equals the TaopaiParams topic_id cannot be unchecked.
 */
package com.taobao.taopai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.publish.util.response.TopicSelectResponse;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.log.AppLogger;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;

    private List<TopicSelectResponse.TopicModel> list;
    /**
     * Ids of checked topics, kept in step with mCheckPosition; onBindViewHolder tests membership
     * here.
     */
    private List<String> listCheckedId = new ArrayList<>();
    /**
     * Checked topic models in selection order. getChecked returns this list itself, so changes a
     * caller makes alter the adapter's selection.
     */
    private ArrayList<TopicSelectResponse.TopicModel> mCheckPosition = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    private final TaopaiParams mTaopaiParams;

    public TopicListAdapter(Context context, List<TopicSelectResponse.TopicModel> list, TaopaiParams taopaiParams) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.mTaopaiParams = taopaiParams;
    }

    /**
     * Toggles a topic by id. Example: with A and B checked, selecting A removes it from both
     * lists; selecting C and D then brings the count to three, and selecting E shows a toast and
     * changes nothing. A request to uncheck the topic_id topic is refused before anything is
     * removed.
     */
    public void selectItem(TopicSelectResponse.TopicModel topicModel) {

        if (listCheckedId.contains(topicModel.topicId)) {
            AppLogger.log("selectItem", "contains");
            for (int i = 0; i < mCheckPosition.size(); i++) {
                if (mCheckPosition.get(i).topicId.equals(topicModel.topicId)) {
                    if (topicModel.topicId.equals(mTaopaiParams.topic_id)) {
                        Toast.makeText(context, "在参与的话题不可删除", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mCheckPosition.remove(i);
                    break;
                }
            }
            // Removes the first matching id, and runs even when no model in mCheckPosition had
            // that id.
            listCheckedId.remove(topicModel.topicId);
        } else {
            AppLogger.log("selectItem", "nocontains");
            // The cap counts mCheckPosition, so models preloaded by selectItem(list) count toward
            // it.
            if (mCheckPosition.size() >= 3) {
                Toast.makeText(context, "最多关联3个话题", Toast.LENGTH_SHORT).show();
                return;
            }
            mCheckPosition.add(topicModel);
            listCheckedId.add(topicModel.topicId);
        }

        // Rebinds every row so the check marks show the new selection.
        notifyDataSetChanged();
    }

    /**
     * Appends the models without checking the three-topic cap or the topic_id rule. It then adds
     * the id of every model now in mCheckPosition, so ids repeat unless that list started empty.
     * It does not call notifyDataSetChanged, so rows already bound keep their old marks until they
     * are rebound.
     */
    public void selectItem(List<TopicSelectResponse.TopicModel> list) {
        mCheckPosition.addAll(list);

        for (int i = 0; i < mCheckPosition.size(); i++) {
            listCheckedId.add(mCheckPosition.get(i).topicId);
        }
    }

    public List<TopicSelectResponse.TopicModel> getChecked() {
        return mCheckPosition;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_topic, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.tv_name.setText(list.get(position).title);
        // Membership in the id list decides the mark. INVISIBLE keeps the icon's space so the row
        // layout does not shift.
        if (listCheckedId.contains(list.get(position).topicId)) {
            viewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_checked.setVisibility(View.INVISIBLE);
        }

        // The divider is hidden only under the last row.
        if (position == list.size() - 1) {
            viewHolder.view_interval.setVisibility(View.GONE);
        } else {
            viewHolder.view_interval.setVisibility(View.VISIBLE);
        }

        // The click handler is attached at bind time, so a listener set after rows are bound
        // applies only to rows bound later.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows move.
                    int pos = viewHolder.getLayoutPosition();
                    itemClickListener.onItemClick(pos);
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_checked;
        View view_interval;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_checked = view.findViewById(R.id.iv_checked);
            view_interval = view.findViewById(R.id.view_interval);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
