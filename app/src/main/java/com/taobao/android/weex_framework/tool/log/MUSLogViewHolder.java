/*
 * Holds one row of the log list: the constructor inflates the item layout and caches its three
 * text views, and bind fills them from a MUSLogBean and colours all three by log level.
 */
package com.taobao.android.weex_framework.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

public class MUSLogViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTime;

    private TextView tvTag;

    private TextView tvMsg;

    public MUSLogViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        super(LayoutInflater.from(context).inflate(R.layout.mus_item_log, parent, false));
        findViews();
    }

    private void findViews() {
        tvTime = (TextView)itemView.findViewById(R.id.tv_time);
        tvTag = (TextView)itemView.findViewById(R.id.tv_tag);
        tvMsg = (TextView)itemView.findViewById(R.id.tv_msg);
    }

    void bind(MUSLogBean logBean) {
        tvTime.setText(logBean.time);
        tvTag.setText(logBean.tag);
        tvMsg.setText(logBean.msg);
        updateTextColor(logBean.level);
    }

    /**
     * Uses android.util.Log priority constants: verbose and debug share one colour, info and warn
     * each get their own, and any other level, such as ERROR, falls back to black.
     */
    private void updateTextColor(int level) {
        int color;
        switch (level) {
            case Log.VERBOSE:
            case Log.DEBUG:
                color = Color.parseColor("#858280");
                break;
            case Log.INFO:
                color = Color.parseColor("#A88620");
                break;
            case Log.WARN:
                color = Color.parseColor("#FF3321");
                break;
            default:
                color = Color.BLACK;
                break;
        }
        tvTime.setTextColor(color);
        tvTag.setTextColor(color);
        tvMsg.setTextColor(color);
    }
}
