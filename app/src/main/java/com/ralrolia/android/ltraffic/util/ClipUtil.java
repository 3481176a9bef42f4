/*
 * Reads and clears the text on the system clipboard. Both methods return early, with an empty
 * string or with nothing done, when the context or the clipboard service is null. Any exception is
 * logged instead of thrown.
 */
package com.ralrolia.android.ltraffic.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;

import p.r.o.x.y.PrivacyApi;

public class ClipUtil {
    private static transient IpChange $ipChange;

    /**
     * 读取系统剪贴板内容
     */
    public static String readClipBoard(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94535")){
            return (String) ipChange.ipc$dispatch("94535", new Object[]{context});
        }
        try {
            if (context == null) {
                return "";
            }
            String clipTxt = "";
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return "";
            }
            final boolean hasPrimaryClip = cm.hasPrimaryClip();
            if (hasPrimaryClip) {
                ClipData data = PrivacyApi.getPrimaryClip(cm);
                // Only the first item's text is read. A missing clip, zero items, a null first
                // item or null text all leave the result as the empty string set above.
                if ((data == null ? 0 : data.getItemCount()) > 0 && data.getItemAt(0) != null
                        && data.getItemAt(0).getText() != null) {
                    clipTxt = data.getItemAt(0).getText().toString();
                }
            }
            return clipTxt;
        }catch (Exception e){
            FlowCustomLog.e("linkx","AFCUtils === readClipBoard === 读取剪切板异常："+e);
            return "";
        }
    }

    /**
     * 清空系统剪贴板内容
     */
    public static void clearClipBoard(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94514")){
            ipChange.ipc$dispatch("94514", new Object[]{context});
            return;
        }
        try {
            if (context == null) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return;
            }
            // The current clip is first set back through the manager and its text is set to null.
            // Any exception from these calls goes to the log below.
            cm.setPrimaryClip(PrivacyApi.getPrimaryClip(cm));
            cm.setText(null);
            //android9以上
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P){
                cm.clearPrimaryClip();
            }
        }catch (Exception e){
            FlowCustomLog.e("linkx","AFCUtils === clearClipBoard === 清空剪切板异常："+e);
        }
    }
}
