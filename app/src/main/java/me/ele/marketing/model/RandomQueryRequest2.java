/*
 * Request model with a single scene code, registered under the route model alias shown.
 */
package me.ele.marketing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.router.RouteModelAlias;

@RouteModelAlias(value = "randomQuery")
public class RandomQueryRequest2 implements Serializable {

    /**
     * Gson reads and writes this field under the JSON key sceneCode.
     */
    @SerializedName("sceneCode")
    private String sceneCode;

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }
}
