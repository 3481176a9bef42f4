/*
 * Holds current weather as parsed from JSON: a temperature, a weather code, a description and an
 * image hash, each returned unchanged by its getter.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Weather implements Serializable {
    /**
     * 温度
     *
     */
    @SerializedName("temperature")
    private double degree;

    /**
     * 天气代码
     *
     */
    @SerializedName("code")
    private String code;

    /**
     * 天气描述
     *
     */
    @SerializedName("description")
    private String description;

    /**
     * 图片ID
     *
     */
    @SerializedName("image_hash")
    private String imageHash;

    /**
     * The temperature is kept as a double, so fractional degrees survive parsing.
     */
    public double getDegree() {
        return degree;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getImageHash() {
        return imageHash;
    }
}
