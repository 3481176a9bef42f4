/*
 * Describes a red badge: the key used to generate it, its style, and the template version. The
 * Hawk @Key annotation names it "RedBadge".
 */
package me.ele.warlock.dinamic.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

@Key("RedBadge")
@Keep
public class RedBadge {

    /**
     * 用来生成红点的Key
     */
    @SerializedName("key")
    public String key;

    /**
     * 红点样式
     */
    @SerializedName("type")
    public int type;

    /**
     * 当前模版的版本号
     */
    @SerializedName("version")
    public int version;
}
