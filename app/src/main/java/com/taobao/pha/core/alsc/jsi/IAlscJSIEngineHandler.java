package com.taobao.pha.core.alsc.jsi;

import android.os.Bundle;

/**
 * 提供JSEngine加载so相关的能力
 */
public interface IAlscJSIEngineHandler {

    /**
     * JSEngine加载so回调
     *
     * @param bundle 入参
     * @return 结果Bundle
     */
    Bundle getJSEngineLoadSoBundle(Bundle bundle);
}
