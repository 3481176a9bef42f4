package com.taobao.android.upp.diff.delta;

import com.taobao.android.upp.diff.Chunk;

/**
 * Describes the change-delta between original and revised texts.
 * 修改差量，删除和新增
 */
public final class ChangeDelta<T> extends AbstractDelta<T> {

    /**
     * Construct the change delta.
     *
     * @param orignal  The original chunk.
     * @param revised The revised chunk.
     */
    public ChangeDelta(Chunk<T> orignal, Chunk<T> revised) {
        // Pairs the original chunk with its replacement; equality also compares the CHANGE type.
        super(DeltaType.CHANGE, orignal, revised);
    }

}
