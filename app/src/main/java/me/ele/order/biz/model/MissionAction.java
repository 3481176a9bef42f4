/*
 * Mission action mapped by Gson from the keys type, text and url; applyToView styles a TextView
 * from it.
 */
package me.ele.order.biz.model;

import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils2;

public class MissionAction {

    @SerializedName("type")
    private int type;

    @SerializedName("text")
    private String text;

    @SerializedName("url")
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Deprecated
    public void applyToView(TextView tvAction) {
        // With non-empty text the view shows that text on a button background and its compound
        // drawables are cleared. Otherwise the view's current text is left as is, the background
        // is removed and a single drawable is placed on the right at its intrinsic size.
        if (StringUtils2.isNotEmpty(this.text)) {
            tvAction.setText(this.text);
            tvAction.setBackground(ResourceUtil.getDrawable(R.drawable.shape_misson_action_bt));
            tvAction.setCompoundDrawables(null, null, null, null);

        } else {
            tvAction.setBackground(null);
            tvAction.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(R.drawable.od_detail_mission_right), null);
        }
    }
}
