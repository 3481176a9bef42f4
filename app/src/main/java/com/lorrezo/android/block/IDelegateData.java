package com.lorrezo.android.block;

/**
 * One item of a block list: what a delegate binds to a row.
 */
public interface IDelegateData {
    /**
     * The key of the block this item belongs to, or null when it has none.
     */
    String uniqueKey();
}
