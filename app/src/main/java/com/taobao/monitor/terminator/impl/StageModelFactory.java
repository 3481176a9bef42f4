/*
 * Builds each page's stage model as a StageModelProxy wrapping a StageModelImpl.
 */
package com.taobao.monitor.terminator.impl;

public class StageModelFactory {

    private StageModelFactory() {
    }

    public static StageModel createStageModel(String pageName, String url) {
        return new StageModelProxy(new StageModelImpl(pageName, url));
    }
}
