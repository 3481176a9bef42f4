package com.taobao.android.upp.diff;

/**
 * Describes chunk of data that was changed
 */
public final class Chunk<T> {

    /**
     * The content of each chunk
     */
    private T content;

    /**
     * Content is stored as given and may be null.
     */
    public Chunk(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

}
