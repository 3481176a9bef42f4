/*
 * Renders one message row and handles taps on it. bind() stores the message and fills in the icon,
 * title, content and update time, styling read and unread rows differently. A tap marks the
 * message read, rebinds the row, opens the message's content URL and logs a tracking event with
 * the source request id and index set through setSourceInfo. A long press asks for confirmation
 * and then passes the message to the delete listener.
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
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.Router;
import me.ele.TrackUtils;
import me.ele.account.R;
import me.ele.account.biz.model.Message;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.widget.BaseViewHolder;

public class MessageViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.menu)
    protected TextView descriptionTextView;

    @BindView(R.id.btn_close)
    protected ImageView iconImageView;

    @BindView(R.id.indicator)
    protected TextView titleTextView;

    @BindView(R.id.input_area)
    protected TextView updateAtTextView;

    @BindView(R.id.panel_holder)
    protected View messageViewholder;

    @BindView(R.id.input_holder)
    protected View messageReadStatusView;

    private Message message;

    private OnDeleteListener listener;

    private String sourceRequestId;
    private int index;

    public interface OnDeleteListener {
        void onDelete(Message message);
    }

    public MessageViewHolder(ViewGroup parent, OnDeleteListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_message, parent, false));
        this.listener = listener;
        this.sourceRequestId = null;
        // Index -1 and a null request id mean no source info has been set yet, and a click then
        // reports these values.
        this.index = -1;
    }

    public void setSourceInfo(String sourceRequestId, int index) {
        this.sourceRequestId = sourceRequestId;
        this.index = index;
    }

    public void bind(Message message) {
        this.message = message;
        // The icon loads asynchronously, and the default message icon shows while it loads.
        ImageLoader.getInstance().load(message.getIconUrl())
                .placeholder(R.drawable.message_icon_default)
                .size(20)
                .into(this.iconImageView);
        // Read rows get title color_6, the read background and a hidden unread marker. Unread rows
        // get color_3, the normal background and a visible marker. Both branches set all three, so
        // a recycled holder never keeps the previous row's styling.
        if (message.isRead()) {
            titleTextView.setTextColor(titleTextView.getContext().getResources().getColor(R.color.color_6));
            messageViewholder.setBackgroundResource(R.drawable.selector_message_item_read_bg);
            messageReadStatusView.setVisibility(View.GONE);
        } else {
            titleTextView.setTextColor(titleTextView.getContext().getResources().getColor(R.color.color_3));
            messageViewholder.setBackgroundResource(R.drawable.selector_message_item_bg);
            messageReadStatusView.setVisibility(View.VISIBLE);
        }
        this.titleTextView.setText(message.getTitle());
        this.descriptionTextView.setText(message.getContent());
        this.updateAtTextView.setText(message.getUpdateAt());
    }

    @Override
    @OnClick(R.id.message_viewholder)
    public void onClick(View view) {
        // The read flag is set on the same Message object the adapter's list holds, and rebinding
        // updates this row's styling at once.
        message.setRead(true);
        bind(message);
        Router.open(view.getContext(), message.getContentUrl());

        Map map = new HashMap();
        map.put("url", message.getContentUrl());
        map.put("title", message.getTitle());
        map.put("task_id", message.getTaskId());
        List<String> sourceRequestIDs = new ArrayList<>();
        // The request id is sent as a one-element list, even when it is null.
        sourceRequestIDs.add(sourceRequestId);
        map.put("sourceRequestIDs", sourceRequestIDs);
        map.put("index", index);
        TrackUtils.trackEvent(ActivityUtils.from(view), 286, map);
        // Tracking failures are printed and swallowed so they do not interrupt the click handling.
        try {
            ClickTracker.track(view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnLongClick(R.id.message_viewholder)
    public boolean onLongClick(View view) {
        // Only the positive button deletes: it logs event 287 and, when a listener is set, hands
        // the current message to it. The negative button adds no action here.
        new DialogBuilder(view.getContext())
                .title(R.string.delete_message)
                .content(R.string.are_you_sure_delete_this_message)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        TrackUtils.onEvent(ActivityUtils.from(view), 287);
                        if (listener != null) {
                            listener.onDelete(message);
                        }
                    }
                }).show();
        // Returning true consumes the long press, so no click is delivered for it.
        return true;
    }

}
