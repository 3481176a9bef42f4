/*
 * Static helpers that build a time-plus-random id string and find an Activity for a Context,
 * falling back to the one PopManager holds.
 */
package me.ele.pops2.common;

import android.app.Activity;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import me.ele.pops2.PopManager;

public class PopUtils {

    public static String createUniqueId() {
        Date date = new Date();
        System.out.println(date);
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");
        String t = format.format(date);
        // nextInt(9999) yields 0 to 9998, padded to four digits, so 42 becomes "0042".
        String fourRandom = String.format("%04d", new Random().nextInt(9999));
        // At 14:03:05, with masked nanoTime 513 and random 42, this gives "140305_5130042". The
        // nanoTime part is not padded, so the id length varies.
        return t + "_" + (System.nanoTime() & 0xffff) + "" + fourRandom;
    }

    public static Activity resolveActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return PopManager.getInstance().getAttachedActivity();
    }
}
