/*
 * Caches a small-image message row's time, title, content and state text views and its rounded
 * image, using the same five ids as the big-image holder.
 */
package me.ele.message.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class SmallImageViewHolder extends RecyclerView.ViewHolder {

    public TextView timeView;
    public TextView titleView;
    public TextView contentView;
    public TextView stateView;
    public RoundedImageView imageView;

    static {
        // Runs once when the class is first initialized, not per holder.
        ReportUtil.addClassCallTime(1382731450);
    }

    public SmallImageViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for any id the inflated row lacks, so any missing id leaves
        // that field null.
        timeView = itemView.findViewById(R.id.message_detail_time);
        titleView = itemView.findViewById(R.id.message_detail_title);
        contentView = itemView.findViewById(R.id.message_detail_content);
        stateView = itemView.findViewById(R.id.message_detail_state);
        imageView = itemView.findViewById(R.id.message_detail_image);
    }
}
