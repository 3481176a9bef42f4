package com.taobao.analysis.v3;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stages of a span in the order they began; safe to walk while a stage is being added.
 */
class StageList extends CopyOnWriteArrayList<FalcoStageImpl> {
}
