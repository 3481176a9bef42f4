package com.taobao.analysis.v3;

/**
 * A stage that the span types themselves mark, such as preProcess or viewRender.
 */
class StandardStage extends FalcoStageImpl {

    StandardStage(String name) {
        super(name, TYPE_STANDARD);
    }
}
