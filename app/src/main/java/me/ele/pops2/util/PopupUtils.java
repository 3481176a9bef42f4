/*
 * Static popup helpers: one builds a trace id from the clock time plus random digits, the other
 * picks an Activity from a Context, falling back to PopManager's attached one.
 */
package me.ele.pops2.util;

import android.app.Activity;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import me.ele.pops2.PopManager;

public class PopupUtils {

    /**
     * 生成traceId
     * <p>
     * 格式：[本机时间时分秒]_[纳秒低16位][4位随机数，不足4位前面补0]
     *
     * @return trace id
     */
    public static String generateTraceId() {
        Date nowTime = new Date();
        System.out.println(nowTime);
        SimpleDateFormat time = new SimpleDateFormat("HHmmss");
        String strHMS = time.format(nowTime);
        // nextInt(9999) gives 0 to 9998, padded to four digits, so 42 becomes 0042.
        String strRandomTail = String.format("%04d", new Random().nextInt(9999));
        // The nanoTime part (0 to 65535) is unpadded, so its length varies: 143015_5123 then 0042.
        String traceId = strHMS + "_" + (System.nanoTime() & 0xFFFF) + strRandomTail;
        return traceId;
    }

    public static Activity resolveActivity(final Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        //其它情况下使用当前页面的 Activity
        return PopManager.getInstance().getAttachedActivity();
    }
}
