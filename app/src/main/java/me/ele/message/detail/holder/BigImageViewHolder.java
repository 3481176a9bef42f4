/*
 * Holds a message row's time, title, content and state text views and its rounded image, each
 * looked up once at construction so binding can reuse them.
 */
package me.ele.message.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class BigImageViewHolder extends RecyclerView.ViewHolder {

    public TextView timeView;
    public TextView titleView;
    public TextView contentView;
    public TextView stateView;
    public RoundedImageView imageView;

    static {
        // Runs once when the class is first initialized, not per holder.
        ReportUtil.addClassCallTime(1730045665);
    }

    public BigImageViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated row lacks that id.
        timeView = itemView.findViewById(R.id.message_detail_time);
        titleView = itemView.findViewById(R.id.message_detail_title);
        contentView = itemView.findViewById(R.id.message_detail_content);
        stateView = itemView.findViewById(R.id.message_detail_state);
        imageView = itemView.findViewById(R.id.message_detail_image);
    }
}
