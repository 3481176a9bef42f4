/*
 * Caches the views of the account page header row, found by id once so the adapter can bind them
 * through public fields. These are a background image, a rounded image from the makeramen
 * RoundedImageView library, and the subscribe, title and content texts.
 */
package me.ele.message.detailv4.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.R;

public class MessageAccountHeaderViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView bgImage;
    public RoundedImageView image;
    public TextView subscribeText;
    public TextView titleText;
    public TextView contentText;

    public MessageAccountHeaderViewHolder(@NonNull View rootView) {
        super(rootView);
        // Assigns the child item_msg_account_header_root; the parameter shadows this field, so the
        // field is not the same view as itemView.
        this.rootView = rootView.findViewById(R.id.item_msg_account_header_root);
        this.bgImage = rootView.findViewById(R.id.item_msg_account_header_bg_iv);
        this.image = rootView.findViewById(R.id.item_msg_account_header_image_iv);
        this.subscribeText = rootView.findViewById(R.id.item_msg_account_header_subscribe_tv);
        this.titleText = rootView.findViewById(R.id.item_msg_account_header_title_tv);
        this.contentText = rootView.findViewById(R.id.item_msg_account_header_content_tv);
    }
}
