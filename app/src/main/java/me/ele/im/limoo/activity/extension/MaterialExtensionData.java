/*
 * A panel entry with an icon, a title and a scheme, read from JSON with Gson. parse returns null
 * for empty or malformed input. isValid accepts only an object whose three fields are all
 * non-empty. getTitle gives a display title shortened to four characters plus "...".
 */
package me.ele.im.limoo.activity.extension;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;

import me.ele.im.base.utils.GsonUtils;

public class MaterialExtensionData {
    private static transient IpChange $ipChange;
    public String icon;
    public String title;
    public String scheme;

    public static MaterialExtensionData parse(String data) {
        IpChange $ipChange = MaterialExtensionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20082")) {
            return (MaterialExtensionData) $ipChange.ipc$dispatch("20082", new Object[]{data});
        } else if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            try {
                // Gson fills the fields by name, and any missing field stays null. The JSON
                // literal null also yields a null result.
                return GsonUtils.singleton().fromJson(data, MaterialExtensionData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public boolean isValid() {
        IpChange $ipChange = MaterialExtensionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20078")) {
            return ((Boolean) $ipChange.ipc$dispatch("20078", new Object[]{this})).booleanValue();
        }
        // Returns false if any one of icon, title or scheme is null or empty.
        return (TextUtils.isEmpty(this.icon) || TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.scheme)) ? false : true;
    }

    public String getTitle() {
        IpChange $ipChange = MaterialExtensionData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20074")) {
            return (String) $ipChange.ipc$dispatch("20074", new Object[]{this});
        } else if (TextUtils.isEmpty(this.title)) {
            return "";
        } else {
            try {
                // A title of 5 characters such as "优惠券领取" becomes "优惠券领..."; a title of 4
                // characters or fewer comes back unchanged. length and substring count UTF-16
                // units.
                return this.title.length() > 4 ? this.title.substring(0, 4) + "..." : this.title;
            } catch (Exception e) {
                e.printStackTrace();
                return this.title;
            }
        }
    }
}
