/*
 * Holds one sceneCode string for a model that the router registers under the alias randomQuery.
 * Its getter and setter each defer to $ipChange when AndroidInstantRuntime reports support for
 * their own key, and otherwise read or write the field directly.
 */
package me.ele.marketing.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.router.RouteModelAlias;

@RouteModelAlias(value = "randomQuery")
public class RandomQueryParams implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Gson reads and writes this field under the JSON key sceneCode.
     */
    @SerializedName("sceneCode")
    private String sceneCode;

    public String getSceneCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18715")) {
            return (String) change.ipc$dispatch("18715", new Object[]{this});
        }
        return sceneCode;
    }

    public void setSceneCode(String s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18720")) {
            change.ipc$dispatch("18720", new Object[]{this, s});
            return;
        }
        sceneCode = s;
    }
}
