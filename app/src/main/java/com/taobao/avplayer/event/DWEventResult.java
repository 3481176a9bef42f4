/*
 * Describes the outcome of handling an event as a success flag plus an optional Bundle of result
 * data, with two shared constant results that carry no data.
 */
package com.taobao.avplayer.event;

import android.os.Bundle;

/**
 * 事件处理结果
 */
public interface DWEventResult {

    /**
     * @return 是否处理成功
     */
    boolean isSuccess();

    /**
     * @return 返回结果中需要传递的数据
     */
    Bundle getData();

    /**
     * 成功事件处理
     */
    DWEventResult SUCCESS = new DWEventResult() {
        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public Bundle getData() {
            // Both shared constants return null here, so callers must null-check getData before
            // reading it.
            return null;
        }
    };

    /**
     * 失败事件处理
     */
    DWEventResult FAILURE = new DWEventResult() {
        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public Bundle getData() {
            return null;
        }
    };
}
