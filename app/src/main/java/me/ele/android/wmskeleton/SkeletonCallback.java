/*
 * Contract a skeleton provider implements so SkeletonRegistry can forward update, execute and
 * cancel requests to it, each with string arguments.
 */
package me.ele.android.wmskeleton;

import java.util.Map;

public interface SkeletonCallback {

    /**
     * 更新骨架数据
     */
    void update(Map<String, String> dataArgs, Object data);

    /**
     * 执行回调，获取骨架资源
     */
    Object execute(Map<String, String> dataArgs);

    /**
     * 取消回调
     */
    void cancel(Map<String, String> dataArgs);
}
