/*
 * Holds direct references to the sub-views of one account-message row so a RecyclerView adapter
 * can bind data without repeating view lookups. The constructor resolves every field once from the
 * inflated item view and marks the more-actions icon as a button for accessibility. The fields are
 * public and stay null when the layout lacks the matching id.
 */
package me.ele.message.detailv4.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.message.util.MessageCenterUtils;

public class MessageAccountViewHolder extends RecyclerView.ViewHolder {

    public View rootView, footerLine, labelLine, actionMoreIcon;
    public TextView labelText, titleText, contentText, dateText, markText;
    public ImageView smallImage, bigImage;

    public MessageAccountViewHolder(@NonNull View rootView) {
        super(rootView);
        // The parameter shadows the field, so each lookup runs on the item view passed to super.
        // The rootView field therefore ends up holding the inner root layout, not itemView itself.
        this.rootView = rootView.findViewById(R.id.item_msg_account_layoutRoot);
        this.labelText = rootView.findViewById(R.id.item_msg_account_label_tv);
        this.labelLine = rootView.findViewById(R.id.item_msg_account_label_line);
        this.titleText = rootView.findViewById(R.id.item_msg_account_title_tv);
        this.contentText = rootView.findViewById(R.id.item_msg_account_content_tv);
        this.dateText = rootView.findViewById(R.id.item_msg_account_date_tv);
        this.actionMoreIcon = rootView.findViewById(R.id.item_msg_account_action_more_iv);
        this.smallImage = rootView.findViewById(R.id.item_msg_account_smallImg_riv);
        this.bigImage = rootView.findViewById(R.id.item_msg_account_bigImg_riv);
        this.markText = rootView.findViewById(R.id.item_msg_account_mark_tv);
        this.footerLine = rootView.findViewById(R.id.item_msg_account_footer_line);

        MessageCenterUtils.setAccessibilityClassName(actionMoreIcon, Button.class.getName());
    }
}
