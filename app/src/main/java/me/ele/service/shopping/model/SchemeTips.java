/*
 * Pairs a list of StyledText tips with a scheme string, both public and filled by Gson.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchemeTips implements Serializable {

    @SerializedName("tips")
    public List<StyledText> tips;


    @SerializedName("scheme")
    public String scheme;

}
