/*
 * Single-method callback that receives one key and one value per call.
 */
package me.ele.quicksparrow;

/**
 * 键值对监听接口
 */
public interface KeyValueListener {
    void onPair(String key, String value);
}
