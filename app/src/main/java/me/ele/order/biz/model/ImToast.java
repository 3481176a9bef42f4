/*
 * Gson-mapped flag for whether IM can open, plus toast text.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ImToast {
    @SerializedName("can_open_im")
    public boolean canOpenIm;
    @SerializedName("toast_msg")
    public String toastMsg;
}
