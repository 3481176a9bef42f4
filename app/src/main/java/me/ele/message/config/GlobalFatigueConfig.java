/*
 * JSON shape of the fatigue config; each map pairs a day-count string key with a count or, for
 * dislike, a switch.
 */
package me.ele.message.config;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class GlobalFatigueConfig {

    /**
     * key:多少天
     * value:多少次
     */
    public Map<String, Integer> all;

    public Map<String, Integer> slip;

    public Map<String, Integer> win;

    /**
     * key:多少天
     * value:状态
     */
    public Map<String, Integer> dislike;

}
