/*
 * Holds one shared string key as a compile-time constant.
 */
package me.ele.android.mega_kit.ability.utils;

public class Constants {
    public final static String ELEME_MEGA_ANDROID_KEY = "eleme_mega_android";
}
