/*
 * Caches a text-only message row's time, title, content and state views at construction; it uses
 * the image holders' ids but has no image view.
 */
package me.ele.message.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class TextViewHolder extends RecyclerView.ViewHolder {

    public TextView timeView;
    public TextView titleView;
    public TextView contentView;
    public TextView stateView;

    static {
        // Runs once at class initialization, however many holders are created.
        ReportUtil.addClassCallTime(-2008785965);
    }

    public TextViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.message_detail_time);
        titleView = itemView.findViewById(R.id.message_detail_title);
        contentView = itemView.findViewById(R.id.message_detail_content);
        stateView = itemView.findViewById(R.id.message_detail_state);
    }
}
