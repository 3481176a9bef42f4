/*
 * Shows one Message as a list row and handles taps and long-presses on it. bind stores the message
 * and paints it: read messages get one title colour, the read background and a hidden status dot,
 * and unread messages get another colour, the unread background and a visible dot. A tap marks the
 * message read, repaints the row, routes to its content URL and logs event 286. A long-press asks
 * for confirmation and then hands the message to the DeleteListener. The view fields are filled by
 * the generated binding, and bind must run before either gesture because message is null until
 * then.
 */
package me.ele.account.ui.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.account.R;
import me.ele.Router;
import me.ele.account.biz.model.Message;
import me.ele.ClickTracker;
import me.ele.EventTracker;
import me.ele.ContextUtils;
import me.ele.base.ui.ConfirmDialogBuilder;
import me.ele.component.widget.BaseViewHolder;

public class MessageViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * These are not private because the generated binding assigns them directly, and they are null
     * again after unbind.
     */
    @BindView(R.id.message_icon)
    protected ImageView iconImageView;
    @BindView(R.id.message_desc)
    protected TextView descriptionTextView;
    @BindView(R.id.message_title)
    protected TextView titleTextView;
    @BindView(R.id.message_update_at)
    protected TextView updateAtTextView;
    @BindView(R.id.message_viewholder)
    protected View messageViewholder;
    @BindView(R.id.message_readStatus_iv)
    protected View messageReadStatusView;

    private Message message;

    private DeleteListener listener;

    /**
     * This is sent as the single entry of sourceRequestIDs in the click event. It stays null
     * unless setSourceRequestId is called, and the list then holds one null.
     */
    private String sourceRequestId;

    public MessageViewHolder(ViewGroup parent, DeleteListener deleteListener) {
        // The parent supplies layout params, while attachToRoot false leaves adding the row to the
        // list that owns it.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_message, parent, false));
        listener = deleteListener;
        sourceRequestId = null;
    }

    public void setSourceRequestId(String sourceRequestId) {
        this.sourceRequestId = sourceRequestId;
    }

    public void bind(Message message) {
        // The click and delete handlers act on whichever message is stored here, and a later bind
        // replaces it.
        this.message = message;
        me.ele.base.image.ImageLoader.getInstance().load(message.getIconUrl()).placeholder(R.drawable.message_icon_default).size(20).into(iconImageView);
        // Each visual property is set in both branches, so a row rebound from read to unread, or
        // back, keeps no styling from the earlier message.
        if (message.isRead()) {
            titleTextView.setTextColor(titleTextView.getContext().getResources().getColor(R.color.color_6));
            messageViewholder.setBackgroundResource(R.drawable.selector_message_item_read_bg);
            messageReadStatusView.setVisibility(View.GONE);
        } else {
            titleTextView.setTextColor(titleTextView.getContext().getResources().getColor(R.color.color_3));
            messageViewholder.setBackgroundResource(R.drawable.selector_message_item_bg);
            messageReadStatusView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(message.getTitle());
        descriptionTextView.setText(message.getContent());
        updateAtTextView.setText(message.getUpdateAt());
    }

    @Override
    @OnClick(R.id.message_viewholder)
    public void onClick(View v) {
        // Marking the message read and rebinding at once repaints the row in its read style before
        // navigation, without waiting for the list to refresh.
        message.setRead(true);
        bind(message);
        Router.open(v.getContext(), message.getContentUrl());
        Map<String, Object> params = new HashMap<>();
        params.put("url", message.getContentUrl());
        params.put("title", message.getTitle());
        params.put("task_id", message.getTaskId());
        ArrayList<String> sourceRequestIDs = new ArrayList<>();
        sourceRequestIDs.add(sourceRequestId);
        params.put("sourceRequestIDs", sourceRequestIDs);
        EventTracker.trackEvent(ContextUtils.getPage(v), 286, params);
        // Tracking failures are caught and printed so they cannot disrupt the tap, which has
        // already navigated by this point.
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnLongClick(R.id.message_viewholder)
    public boolean onLongClick(final View v) {
        new ConfirmDialogBuilder(v.getContext())
                .title(R.string.delete_message)
                .content(R.string.are_you_sure_delete_this_message)
                .negativeText(R.string.cancel).positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventTracker.onEvent(ContextUtils.getPage(v), 287);
                        // message is read when OK is pressed, not when the dialog opened, so it is
                        // whichever message is bound at that moment. With no listener, confirming
                        // only logs event 287.
                        if (listener != null) {
                            listener.onDelete(message);
                        }
                    }
                }).show();
        // Returning true consumes the long-press, so the view does not also deliver a click for
        // it.
        return true;
    }

    /**
     * Implemented by the owner of the list data, which does the actual removal; the holder only
     * confirms and reports.
     */
    public interface DeleteListener {
        void onDelete(Message message);
    }
}
