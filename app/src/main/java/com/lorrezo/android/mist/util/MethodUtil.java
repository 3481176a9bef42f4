/*
 * Converts one value to a given parameter type, choosing the branch by the target class. Values
 * already of that type, and any value for an Object target, pass through unchanged. Numbers, char,
 * boolean and String are converted from the value's toString text. A null value becomes zero, the
 * null character, false or null, depending on the target type. Lists become Object arrays for
 * array targets, and any target not handled gives null.
 */
package com.lorrezo.android.mist.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.TemplateLogger;

import java.util.Arrays;
import java.util.List;

public class MethodUtil {
    /**
     * When set and accepted by AndroidInstantRuntime.support, argumentAdapter forwards its
     * arguments to ipc$dispatch and returns that result.
     */
    private static transient IpChange $ipChange;

    public static Object argumentAdapter(final Class paramType, final Object objArg, TemplateLogger logger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82081")) {
            return ipChange.ipc$dispatch("82081", new Object[]{paramType, objArg, logger});
        }
        // isInstance is false for primitive classes, so an Integer meant for an int parameter
        // still goes through the parsing branches below.
        if(paramType.isInstance(objArg)){
            return objArg;
        }
        if(Object.class.equals(paramType)){
            return objArg;
        }
        if(Integer.class.equals(paramType) || int.class.equals(paramType)){
            // Parses as float and then rounds, so "2.6" gives 3. Text that is not a number throws
            // NumberFormatException, which is not caught here.
            return null == objArg ? 0 : Math.round(Float.parseFloat(objArg.toString()));
        }
        if(Short.class.equals(paramType) || Short.TYPE.equals(paramType)){
            if(null == objArg){
                return 0;
            }
            return Short.parseShort(objArg.toString());
        }
        if(Byte.class.equals(paramType) || byte.class.equals(paramType)){
            if(null == objArg){
                return 0;
            }
            return Byte.valueOf(objArg.toString());
        }
        if(Long.class.equals(paramType) || long.class.equals(paramType)){
            return null == objArg ? 0L : Long.valueOf(objArg.toString());
        }
        if(Float.class.equals(paramType) || float.class.equals(paramType)){
            return null == objArg ? 0.0f : Float.valueOf(objArg.toString());
        }
        if(Double.class.equals(paramType) || double.class.equals(paramType)){
            return null == objArg ? 0.0d : Double.valueOf(objArg.toString());
        }
        if(Character.class.equals(paramType) || char.class.equals(paramType)){
            if(null == objArg){
                return '\0';
            } else {
                String str= objArg.toString();
                // Takes the first character of the text; empty text gives the null character.
                return str.length() > 0 ? str.charAt(0) : '\0';
            }
        }
        if(Boolean.class.equals(paramType) || boolean.class.equals(paramType)){
            if(null == objArg){
                return false;
            }else{
                // Boolean.parseBoolean is true only for "true" in any case, so any other text
                // gives false.
                return objArg instanceof Boolean ? (Boolean) objArg : Boolean.parseBoolean(objArg.toString());
            }
        }
        if(String.class.equals(paramType)){
            return null == objArg ? null : objArg.toString();
        }
        if(paramType.isArray()){
            // A List becomes the Object array from toArray; any other value gives null.
            return objArg instanceof List ? ((List)objArg).toArray() : null;
        }
        if(List.class.equals(paramType) || List.class.equals(paramType.getSuperclass())){
            if(objArg.getClass().isArray()){
                try {
                    // A failure here is logged at ERROR through the given logger and gives null.
                    return Arrays.asList(objArg);
                }catch(Throwable t){
                    logger.log(Log.ERROR,"Error occur while cast parameter type:",t);
                    return null;
                }
            }else{
                return null;
            }
        }
        return null;
    }
}
