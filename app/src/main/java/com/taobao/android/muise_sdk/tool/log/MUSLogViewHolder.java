/*
 * Holds one row of the log list. The constructor inflates the item layout without attaching it,
 * leaving that to the RecyclerView, and caches its three text views. bind then copies a
 * MUSLogBean's time, tag and message into them and colours all three by the bean's level.
 */
package com.taobao.android.muise_sdk.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

public class MUSLogViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTime;
    private TextView tvTag;
    private TextView tvMsg;

    public MUSLogViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.mus_item_log, parent, false));
        findViews();
    }

    private void findViews() {
        tvTime = itemView.findViewById(R.id.tv_debug_log_item_time);
        tvTag = itemView.findViewById(R.id.tv_debug_log_item_tag);
        tvMsg = itemView.findViewById(R.id.tv_debug_log_item_msg);
    }

    public void bind(MUSLogBean musDebugLogBean) {
        tvTime.setText(musDebugLogBean.time);
        tvTag.setText(musDebugLogBean.tag);
        tvMsg.setText(musDebugLogBean.msg);
        updateTextColor(musDebugLogBean.level);
    }

    private void updateTextColor(int level) {
        int color = Color.BLACK;
        // WARN and ERROR each get their own colour, INFO and DEBUG share one, and any other level,
        // such as JS or ASSERT, stays black. Every bind resets the colour, because holders are
        // reused across rows of different levels.
        switch (level) {
            case MUSLogCache.WARN:
                color = Color.parseColor("#A88620");
                break;
            case MUSLogCache.ERROR:
                color = Color.parseColor("#FF3321");
                break;
            case MUSLogCache.INFO:
            case MUSLogCache.DEBUG:
                color = Color.parseColor("#858280");
                break;
            default:
                break;
        }
        tvTime.setTextColor(color);
        tvTag.setTextColor(color);
        tvMsg.setTextColor(color);
    }

}
