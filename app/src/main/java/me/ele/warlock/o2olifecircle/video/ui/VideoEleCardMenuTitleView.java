/*
 * A tab title made of a text label and an underline. It remembers the last title set and switches
 * between a selected look (white text, line shown) and an unselected look (grey text, line
 * hidden).
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VideoEleCardMenuTitleView extends FrameLayout {
    public transient static volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(482908415);
    }

    private TextView mTitle;
    private View mLine;
    private String mStrTitle;

    public VideoEleCardMenuTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_ele_card_menu_title_view, this, true);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mLine = findViewById(R.id.line);
    }


    /**
     * The title is stored only when the label was found, so getStrTitle returns null until then.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
            mStrTitle = title;
        }
    }

    public String getStrTitle(){
        return mStrTitle;
    }

    public void setStatus(boolean flag) {
        if (flag) {
            mTitle.setTextColor(Color.parseColor("#ffffff"));
            mLine.setVisibility(VISIBLE);
        } else {
            mTitle.setTextColor(Color.parseColor("#999999"));
            // INVISIBLE keeps the line's space, so the title doesn't shift when the status
            // changes.
            mLine.setVisibility(INVISIBLE);
        }
    }

}
