/*
 * Holds the list of messages shown in a RecyclerView and creates one MessageViewHolder per row,
 * all sharing the same delete listener. Each row is bound to its message and to the request id of
 * the response that produced the list. Callers replace or extend the list and must notify the
 * adapter themselves, because none of these methods call notify.
 */
package me.ele.account.ui.message;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.account.biz.model.Message;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private List<Message> items = new ArrayList<>();

    private final MessageViewHolder.DeleteListener listener;
    public String sourceRequestId;

    public MessageAdapter(MessageViewHolder.DeleteListener listener) {
        this.listener = listener;
        sourceRequestId = null;
    }

    public void setSourceRequestId(String sourceRequestId) {
        this.sourceRequestId = sourceRequestId;
    }

    public void setMessages(List<Message> items) {
        this.items = items;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.setSourceRequestId(sourceRequestId);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    public void addMessages(List<Message> messages) {
        // Empty batches are skipped, so the list is left as it was.
        if (CollectionUtils.isNotEmpty(messages)) {
            this.items.addAll(messages);
        }
    }

    public void removeMessage(Message message) {
        // List.remove(Object) removes only the first element equal to the message, and does
        // nothing if there is none.
        this.items.remove(message);
    }

}
