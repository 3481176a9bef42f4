/*
 * Shows a short message in a toast with a custom view. The constructor inflates the tip layout,
 * keeps its title text view and centers the toast. The setters adjust gravity and title styling,
 * and show fills in the title and displays the toast for the given duration. All later calls rely
 * on objects created in the constructor, which are made only when a LayoutInflater is obtained.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.ele.star.homepage.R;

/**
 * 提示框，toast控件
 */

public class NetTipToast {

    public Toast mToast = null;
    public View mView;
    public LayoutInflater mInflater;
    public TextView mVtoastInfoText;
    public Context mContext;

    public NetTipToast(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if (mInflater != null) {
            // Inflated without a parent because the toast itself hosts the view.
            mView = mInflater.inflate(R.layout.starcommon_wmui_toast_net_tip, null);
            mVtoastInfoText = (TextView) mView.findViewById(R.id.wmui_net_toast_title);
            mToast = new Toast(mContext);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public void setTitleTextSize(float size) {
        if (mVtoastInfoText != null) {
            mVtoastInfoText.setTextSize(size);
        }
    }

    public void setTitleTextPadding(int left, int top, int right, int bottom) {
        if (mVtoastInfoText != null) {
            mVtoastInfoText.setPadding(left, top, right, bottom);
        }
    }

    public void show(String introduce, int time) {
        if (mToast != null) {
            mVtoastInfoText.setText(introduce);
            // time goes to Toast.setDuration, which takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG
            // rather than milliseconds.
            mToast.setDuration(time);
            mToast.show();
        }
    }
}
