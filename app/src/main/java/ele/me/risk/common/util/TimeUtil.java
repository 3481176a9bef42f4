/*
 * Time helpers: formats a millisecond timestamp with a year-month-day, hour-minute-second pattern
 * in the default time zone, reads the current clock, and renders durations readably.
 */
package ele.me.risk.common.util;

import cn.securitystack.stee.STEE;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    @STEE
    public static String getCurrentTimeStr(long time){
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm:ss");
        return ft.format(new Date(time));
    }

    @STEE
    public static long getCurrentTime(){
        return System.currentTimeMillis();
    }

    @STEE
    public static String formatReadable(long milliseconds){
        // 500 gives "500ms" and 1500 gives "1.50s"; 60000 stays "60.00s" because the bound is
        // inclusive, and 90000 gives "1.50m".
        if(milliseconds<1000){
            return String.format("%dms",milliseconds);
        }else {
            double seconds = (milliseconds*1.0)/1000.0;
            if(seconds<=60){
                return String.format("%.2fs",seconds);
            }else {
                return String.format("%.2fm",seconds/60);
            }
        }
    }
}
