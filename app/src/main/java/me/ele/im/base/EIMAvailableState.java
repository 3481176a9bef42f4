package me.ele.im.base;

/**
 * Which chat SDK generation the online config enables: only the second one, or all of them.
 * state is the label the logs carry.
 */
public enum EIMAvailableState {
    IM2("IM2"),
    ALL("ALL");

    public final String state;

    EIMAvailableState(String state) {
        this.state = state;
    }
}
