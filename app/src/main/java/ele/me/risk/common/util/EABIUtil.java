/*
 * Reports the CPU ABIs the device supports, from the Build fields added in Lollipop, either as
 * joined strings or as raw arrays. The string forms return null below Lollipop and otherwise join
 * entries with underscores, so an empty array gives an empty string. The array forms return the
 * device array, or below Lollipop a one-element marker array.
 */
package ele.me.risk.common.util;

import android.os.Build;
import android.support.annotation.Nullable;

import cn.securitystack.stee.STEE;

public class EABIUtil {

    @STEE
    public static @Nullable String getStringSupported32bitABIS() {

        String result=null;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            String[] supported_32_bit_abis = Build.SUPPORTED_32_BIT_ABIS;

            StringBuilder sb = new StringBuilder();

            // Each entry is appended with a trailing underscore, and the last one is removed
            // afterwards, so {"armeabi-v7a","armeabi"} becomes "armeabi-v7a_armeabi".
            if(supported_32_bit_abis.length>0) {
                for (String s : supported_32_bit_abis)
                    sb.append(s).append("_");
                // lastIndexOf always hits the trailing separator just added, even when an entry
                // such as x86_64 contains underscores of its own.
                sb.deleteCharAt(sb.lastIndexOf("_"));

            }else {
                sb.append("");
            }

            result = sb.toString();

        }

        return result;
    }


    @STEE
    public static @Nullable String getStringSupported64bitABIS() {

        String result=null;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {

            String[] supported_64_bit_abis = Build.SUPPORTED_64_BIT_ABIS;

            StringBuilder sb = new StringBuilder();

            // Same join as the 32-bit variant; for example {"arm64-v8a"} gives "arm64-v8a".
            if (supported_64_bit_abis.length > 0) {
                for (String s : supported_64_bit_abis)
                    sb.append(s).append("_");
                sb.deleteCharAt(sb.lastIndexOf("_"));

            } else {
                sb.append("");
            }

            result = sb.toString();
        }
        return result;
    }


    @STEE
    public static @Nullable String getStringSupportedABIS() {

        String result = null;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            String[] supported_abis = Build.SUPPORTED_ABIS;

            StringBuilder sb = new StringBuilder();

            // Build.SUPPORTED_ABIS lists every ABI, 64-bit and 32-bit, with the most preferred
            // first, so the joined string keeps that order.
            if(supported_abis.length>0) {

                for (String s : supported_abis) {
                    sb.append(s).append("_");
                }
                sb.deleteCharAt(sb.lastIndexOf("_"));

            }else {
                sb.append("");
            }

            result = sb.toString();
        }

        return result;
    }

    @STEE
    public static String[] getSupported32bitABIS() {

        // Below Lollipop the caller gets this one-element marker rather than null or an empty
        // array, so the length alone does not tell whether ABIs were found.
        String[] result ={"NOT_FOUND_VAL"};

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            result = Build.SUPPORTED_32_BIT_ABIS;
        }

        return result;
    }


    @STEE
    public static String[] getSupported64bitABIS() {

        String[] result={"NOT_FOUND_VAL"};

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            result = Build.SUPPORTED_64_BIT_ABIS;
        }

        return result;
    }


    @STEE
    public static String[] getSupportedABIS() {

        String[] result={"NOT_FOUND_VAL"};

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            result = Build.SUPPORTED_ABIS;
        }

        return result;
    }

}
