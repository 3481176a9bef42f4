package me.ele.order.event;

import java.util.List;

/**
 * Carries the blocked words that the server found in a rating text.
 */
public class BlockWordsEvent {
    private final List<String> blockWords;

    public BlockWordsEvent(List<String> blockWords) {
        this.blockWords = blockWords;
    }

    public List<String> getBlockWords() {
        return blockWords;
    }
}
