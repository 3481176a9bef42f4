package me.ele.muise.dai;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Contract for a business's action, run with a Context and a copy of the decision result fields.
 */
public interface DaiHandler {
    /**
     * 触发时执行逻辑
     */
    void execute(Context context,ConcurrentHashMap<String,Object> map);
}
