/*
 * Shows one message row with its update time, title and content, and puts an icon on the title
 * while the message is unread. A tap opens the message's content URL through the router and sends
 * two tracking events. A long press opens a bottom sheet whose top button closes it and passes the
 * message to the listener given at construction. bind must run before any click, because the
 * handlers read the message and position it stores.
 */
package me.ele.account.ui.msglist;

import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import me.ele.account.biz.model.Message;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.BaseViewHolder;

public class MessageListViewHolder extends BaseViewHolder {

    /**
     * Row index stored by bind and reported as the spmd value of the click tracking.
     */
    private int position;

    @BindView(R.id.message_title)
    public TextView messageTitle;

    @BindView(R.id.message_content)
    public TextView messageContent;

    @BindView(R.id.update_time)
    public TextView updateTime;


    private Message message;

    private MessageActionListener listener;

    public MessageListViewHolder(ViewGroup parent, MessageActionListener listener) {
        // The row is inflated against parent for its layout params but not attached, so the list
        // can attach it itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false));
        this.listener = listener;
    }

    public void bind(Message message, int position) {
        this.message = message;
        updateTime.setText(message.getUpdateAt());
        messageTitle.setText(message.getTitle());
        messageContent.setText(message.getContent());
        if (message.isRead()) {
            // Clearing the drawables removes an unread icon that a reused holder may still show
            // from an earlier message.
            messageTitle.setCompoundDrawables(null, null, null, null);
        } else {
            // Puts the new-message icon to the left of the title at its intrinsic size.
            messageTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new_message, 0, 0, 0);
        }
        this.position = position;
    }

    @OnClick(R.id.msg_ll)
    public void onMsgClick(View view) {
        RouterUtils.open(view.getContext(), message.getContentUrl());
        UTTrackerUtil.trackClick(view, "Click_Message", new ArrayMap<String, String>(), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Click_Message";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position);
            }
        });

        ArrayMap<String, Object> arrayMap = new ArrayMap<String, Object>(1);
        // Sends event 286 with an empty map, using the activity that owns this row.
        TrackUtils.track(ContextUtils.getActivity(itemView), 286, arrayMap);
    }

    @OnLongClick(R.id.msg_ll)
    public boolean onLongClick(final View view) {
        final BottomSheetDialog dialog = new BottomSheetDialog(view.getContext());
        dialog.setContentView(R.layout.layout_bottom_dialog);
        TextView topBt = (TextView) dialog.findViewById(R.id.top_tv);
        TextView cancelBt = (TextView) dialog.findViewById(R.id.cancel_tv);
        topBt.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                DialogUtils.dismiss(dialog);
                // With no listener, the top button only closes the sheet.
                if (listener != null) {
                    listener.onAction(message);
                }
            }
        });
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.dismiss(dialog);
            }
        });
        DialogUtils.show(dialog);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

    /**
     * Called from the sheet's top button with the message bound at that moment.
     */
    public interface MessageActionListener {
        void onAction(Message message);
    }

}
