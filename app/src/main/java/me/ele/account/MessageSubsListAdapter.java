/*
 * Shows a user's message subscriptions as RecyclerView rows, each with an icon, title, subscribe
 * date and a cancel button. The adapter keeps its own copy of the list: replaceItems fills it and
 * removeItem drops one row, and both trigger a full rebind. Each row is inflated once into a
 * SubsViewHolder, which caches its child views. Binding fills those views from the model at that
 * position, and a cancel tap passes the model and its index to the registered OnCancelListener.
 */
package me.ele.account;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.account.biz.model.QuerySubsRemindModel;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;

public class MessageSubsListAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and changed only in place, so callers' lists are never kept.
     */
    private List<QuerySubsRemindModel> subscribeList = new ArrayList<>();
    private OnCancelListener cancelListener;


    public interface OnCancelListener {
        void onCancel(QuerySubsRemindModel model, int position);
    }

    public void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Replaces the shown subscriptions with the given list.
     *
     * @param newlist the new list, may be null or empty
     */
    public void replaceItems(List<QuerySubsRemindModel> newlist) {
        // Clearing first means a null or empty argument leaves the adapter empty, and the rows are
        // still refreshed.
        subscribeList.clear();
        if (newlist != null && !newlist.isEmpty()) {
            subscribeList.addAll(newlist);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((SubsViewHolder) holder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return createSubsViewHolder(parent, i);
    }

    @NonNull
    public SubsViewHolder createSubsViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_subscribe_item, parent, false);
        return new SubsViewHolder(view);
    }

    public void bindViewHolder(@NonNull SubsViewHolder viewHolder, int i) {
        try {
            final QuerySubsRemindModel subscribeModel = (QuerySubsRemindModel) subscribeList.get(i);
            if (subscribeModel != null) {
                // The top bar appears only above the first row.
                viewHolder.topBar.setVisibility( i== 0?View.VISIBLE:View.GONE);
                EleImageLoader.load(ImageUrlBuilder.of(subscribeModel.getSubscribeIcon()))
                        .with((View)viewHolder.logo)
                        .placeholder(R.color.ALSC_COLOR_BLUE6)
                        .into(viewHolder.logo);
                viewHolder.title.setText(subscribeModel.getSubscribeTitle());
                String subsLatestDate = subscribeModel.getSubsLatestDate();
                // A null or empty date gives blank text; otherwise the date is shown followed by a
                // fixed suffix.
                subsLatestDate = TextUtils.isEmpty(subsLatestDate)? "" : subsLatestDate + "订阅";
                viewHolder.desc.setText(subsLatestDate);
                // The lambda keeps the position from bind time. This stays correct because every
                // list change calls notifyDataSetChanged, which rebinds all rows.
                viewHolder.cancelButton.setOnClickListener(view -> onCancelClicked(subscribeModel, i, view));
            }
            // This runs even when the model is null. For example, with 3 items, row 2 hides its
            // divider and shows the bottom line, while rows 0 and 1 do the reverse.
            final boolean last = i == getItemCount() - 1;
            viewHolder.divider.setVisibility(last ? View.GONE : View.VISIBLE);
            viewHolder.bottomLine.setVisibility(last ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCancelClicked(QuerySubsRemindModel model, int index, View view) {
        cancelListener.onCancel(model, index);
    }


    @Override
    public int getItemCount() {
        return subscribeList.size();
    }

    public void removeItem(int position) {
        // Positions outside 0 to size-1 are ignored without refreshing.
        if (position >= 0 && position < subscribeList.size()) {
            subscribeList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each child view once per inflated row so that rebinding does no further searches.
     */
    static class SubsViewHolder extends RecyclerView.ViewHolder {
        View topBar;
        ImageView logo;
        TextView title;
        TextView desc;
        View cancelButton;
        View divider;
        View bottomLine;

        public SubsViewHolder(View view) {
            super(view);
            topBar = view.findViewById(R.id.item_msg_subs_top_bar);
            logo = view.findViewById(R.id.item_msg_subs_logo);
            title = view.findViewById(R.id.item_msg_subs_title);
            desc = view.findViewById(R.id.item_msg_subs_desc);
            cancelButton = view.findViewById(R.id.item_msg_subs_cancel_btn);
            divider = view.findViewById(R.id.item_msg_subs_divider_line_v);
            bottomLine = view.findViewById(R.id.item_msg_subs_bottom);
        }
    }
}
