/*
 * Holds the child views of one message detail row so a RecyclerView adapter can bind each row
 * without repeated lookups. The constructor resolves every view once by id from the inflated item
 * view, then marks the action view with the Button class name through ViewTagHelper.
 */
package me.ele.message.detail.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.message.util.ViewTagHelper;

public class MessageDetailViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor fills these fields, and they are public so the adapter can read and set them
     * directly when binding.
     */
    public View layoutRoot;
    public TextView date;
    public ImageView logo;
    public ImageView cover;
    public ImageView read;
    public TextView title;
    public TextView subTitle;
    public TextView content;
    public View footerRelation;
    public TextView relationBody;
    public TextView relationButton;
    public View invalid;
    public View action;
    public View mask;

    static {
        // Runs once when the class is first initialized, passing a fixed constant to ReportUtil.
        ReportUtil.addClassCallTime(-478635116);
    }

    public MessageDetailViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks an id, so a field stays null
        // for layouts without that view.
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        date = itemView.findViewById(R.id.tv_date);
        logo = itemView.findViewById(R.id.iv_logo);
        cover = itemView.findViewById(R.id.iv_cover);
        read = itemView.findViewById(R.id.iv_read);
        title = itemView.findViewById(R.id.tv_title);
        subTitle = itemView.findViewById(R.id.tv_subTitle);
        content = itemView.findViewById(R.id.tv_content);
        footerRelation = itemView.findViewById(R.id.footer_relation);
        relationBody = itemView.findViewById(R.id.tv_relationBody);
        relationButton = itemView.findViewById(R.id.tv_relationButton);
        invalid = itemView.findViewById(R.id.ll_invalid);
        action = itemView.findViewById(R.id.tv_action);
        mask = itemView.findViewById(R.id.mask);

        // Expose the action view as a button
        ViewTagHelper.tagView(action, Button.class.getName());
    }
}
