package me.ele.quicksparrow;

public interface SPInterface {

    /**
     * @param action action包含了rc-token
     */
    void receiveRcToken(String action);
}
