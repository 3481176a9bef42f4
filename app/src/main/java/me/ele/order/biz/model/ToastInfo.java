/*
 * Holds a toast message and a flag for opening IM, in public fields with no accessors.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ToastInfo {
    @SerializedName("toast_msg")
    public String toastMsg;
    @SerializedName("can_open_im")
    public boolean canOpenIm;
}
