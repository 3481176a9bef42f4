/*
 * A serializable wrapper for one popUrl string, bound by Gson to the matching key.
 */
package me.ele.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopUrlInfo implements Serializable {

    @SerializedName("popUrl")
    public String popUrl;

}
