package me.ele.account.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.account.biz.model.Message;

/**
 * Holds the message list. The owner must call a notify method after every change.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private List<Message> items = new ArrayList<>();

    private final MessageViewHolder.OnDeleteListener listener;
    public String sourceRequestId;

    public MessageAdapter(MessageViewHolder.OnDeleteListener listener) {
        this.listener = listener;
        sourceRequestId = null;
    }

    public void setSourceRequestId(String sourceRequestId) {
        this.sourceRequestId = sourceRequestId;
    }

    /**
     * Stores the reference as given, without copying. Later appends and removals act on that same
     * list.
     */
    public void setItems(List<Message> items) {
        this.items = items;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.setSourceInfo(sourceRequestId, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    public void appendItems(List<Message> messages) {
        if (CollectionUtils.isNotEmpty(messages)) {
            this.items.addAll(messages);
        }
    }

    /**
     * Removes the first element equal to message; does nothing if none matches.
     */
    public void removeItem(Message message) {
        this.items.remove(message);
    }

}
