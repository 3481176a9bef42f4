/*
 * Static logging entry points with a fixed tag and prefix; each takes one message string.
 */
package me.ele.warlock.o2olifecircle.util;

public class MyLog {
    private static String TAG = "MYLOG";
    private static String PREFIX = "555";

    public static void Log(String msg){
    }

    public static void LogS(String msg){
    }
}
