/*
 * Gson-bound holder for a text string with its size and colour; the size reads 0 when the JSON
 * omits it.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextInfo implements Serializable {

    @SerializedName("text")
    public String text;

    @SerializedName("textSize")
    public int textSize;

    @SerializedName("textColor")
    public String textColor;
}
