package com.taobao.android.upp.diff.delta;

import com.taobao.android.upp.diff.Chunk;

/**
 * Describes the add-delta between original and revised texts.
 * 新增差量
 */
public final class InsertDelta<T> extends AbstractDelta<T> {

    /**
     * Creates an insert delta with the two given chunks.
     *
     * @param orignal  The original chunk.
     * @param revised The revised chunk.
     */
    public InsertDelta(Chunk<T> orignal, Chunk<T> revised) {
        // Marks target content as added; the source chunk is still stored and compared.
        super(DeltaType.INSERT, orignal, revised);
    }
}
