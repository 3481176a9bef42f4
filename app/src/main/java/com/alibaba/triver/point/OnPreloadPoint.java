package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point told of the moments at which preloading may run: the mini-app process is
 * created, resources may load, the web kernel or the new framework is ready, a process died.
 */
public interface OnPreloadPoint extends Extension {

    void processCreatedPointPreload();

    void resourcePointPreload();

    void ucPrepared();

    void processDiedPreload();

    void appxNGPrepared();
}
