/*
 * Classifies a type string by lower-cased substring match: png or jpeg counts as supported, gif is
 * checked separately, and null or empty input gives false.
 */
package com.taobao.taopai.business.image.task;

import android.text.TextUtils;

public class MimeTypeCompat {
    public static String[] SUPPORT_TYPE={"png","jpeg"};
    public static String GIF_TYPE="gif";
    public static boolean isSupportType(String type){
        if(TextUtils.isEmpty(type)){
            return false;
        }
        for (String support:SUPPORT_TYPE){
            // Because this is a substring match, image/jpg is rejected since it lacks jpeg.
            if(type.toLowerCase().contains(support)){
                return true;
            }
        }
        return false;
    }
    public static boolean isGIFType(String type){
        if(TextUtils.isEmpty(type)){
            return false;
        }
        if(type.toLowerCase().contains(GIF_TYPE)){
            return true;
        }
        return false;
    }
}
