package me.ele.order.event;

import java.util.List;

/**
 * Carries the blocked words that the server rejected, so that each input field can highlight them.
 */
public class ShowErrorsEvent {
    private final List<String> blockWords;

    public ShowErrorsEvent(List<String> blockWords) {
        this.blockWords = blockWords;
    }

    public List<String> getBlockWords() {
        return blockWords;
    }
}
