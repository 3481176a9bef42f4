/*
 * Provides two static helpers: one builds a trace id from the local time of day plus two numeric
 * parts, and the other turns a Context into an Activity.
 */
package me.ele.pops2.layerswitch;

import android.app.Activity;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import me.ele.pops2.PopManager;

public class PopUtils {

    public static String generateTraceId() {
        // 当前时间
        Date currentDate = new Date();
        System.out.println(currentDate);
        // 设置日期格式
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");

        // 使用日期格式对象格式化当前日期
        String timestampString = format.format(currentDate);

        // 在时间戳的基础上添加一些随机性
        String elementSuffix = String.format("%04d", new Random().nextInt(9999));

        // 生成最终的字符串
        return timestampString + "_" + (System.nanoTime() & 0xFFFFL) + elementSuffix;
    }

    public static Activity toActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return PopManager.getTopActivity();
        }
    }
}
