/*
 * Holds a Gson-mapped link with a title, a title color string and a target url, and can draw
 * itself onto a TextView. Each accessor first checks whether $ipChange supports its key and, if
 * so, forwards the call to ipc$dispatch instead of touching the field. renderText reads the title
 * and titleColor fields directly, not through the getters.
 */
package me.ele.address.entity;

import android.text.TextUtils;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.address.util.AddressDeliveryUtil;

public class TitledLink implements Serializable {

    private static transient IpChange $ipChange;

    @SerializedName("title")
    private String title;

    @SerializedName("titleColor")
    private String titleColor;

    /**
     * Filled from either the "url" key or the "scheme" key, so both response shapes end up in the
     * same field.
     */
    @SerializedName(value = "url", alternate = {"scheme"})
    private String url;

    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "89788")) {
            return (String) $ipChange.ipc$dispatch("89788", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String str) {
        if (AndroidInstantRuntime.support($ipChange, "89818")) {
            $ipChange.ipc$dispatch("89818", new Object[]{this, str});
        } else {
            this.title = str;
        }
    }

    public String getTitleColor() {
        if (AndroidInstantRuntime.support($ipChange, "89793")) {
            return (String) $ipChange.ipc$dispatch("89793", new Object[]{this});
        }
        return this.titleColor;
    }

    public void setTitleColor(String str) {
        if (AndroidInstantRuntime.support($ipChange, "89828")) {
            $ipChange.ipc$dispatch("89828", new Object[]{this, str});
        } else {
            this.titleColor = str;
        }
    }

    public String getUrl() {
        if (AndroidInstantRuntime.support($ipChange, "89799")) {
            return (String) $ipChange.ipc$dispatch("89799", new Object[]{this});
        }
        return this.url;
    }

    public void setUrl(String str) {
        if (AndroidInstantRuntime.support($ipChange, "89832")) {
            $ipChange.ipc$dispatch("89832", new Object[]{this, str});
        } else {
            this.url = str;
        }
    }

    /**
     * Returns true only when the view is non-null and the title is non-empty. On false, the view
     * is left untouched.
     */
    public boolean renderText(TextView textView) {
        if (AndroidInstantRuntime.support($ipChange, "89804")) {
            return ((Boolean) $ipChange.ipc$dispatch("89804", new Object[]{this, textView})).booleanValue();
        } else if (textView == null) {
            return false;
        } else {
            // TextUtils.isEmpty treats null and "" alike, so a missing title and a blank title
            // both return false.
            if (TextUtils.isEmpty(this.title)) {
                return false;
            }
            // The text is set before the color is attempted, so the title still shows when the
            // color step fails.
            textView.setText(this.title);
            // Any Throwable from parseColor is swallowed. For example, with title "Edit" and an
            // unparsable titleColor, the view shows "Edit" in its existing color and the method
            // still returns true.
            try {
                textView.setTextColor(AddressDeliveryUtil.parseColor(this.titleColor));
            } catch (Throwable ignored) {
                // an unparsable color keeps the view's current text color
            }
            return true;
        }
    }
}
