package com.taobao.android.upp.diff.delta;

import com.taobao.android.upp.diff.Chunk;

/**
 * Describes the delete-delta between original and revised texts.
 * 删除差量
 */
public final class DeleteDelta<T> extends AbstractDelta<T> {

    /**
     * Creates a delete delta with the two given chunks.
     *
     * @param orignal  The original chunk.
     * @param revised The revised chunk.
     */
    public DeleteDelta(Chunk<T> orignal, Chunk<T> revised) {
        // Marks source content as removed; the target chunk is still stored and compared.
        super(DeltaType.DELETE, orignal, revised);
    }

}
