/*
 * String keys for data center messages; as FixedMistAgent uses them, REFRESH_RENDER carries a
 * template name and STATUS_COLOR a colour string.
 */
package me.ele.warlock.extlink.agent;

public interface MessageKeys {

    String LOAD_MORE = "KEY_MESSAGE_OP_LOAD_MORE";
    String LOAD_MORE_RETRY = "KEY_MESSAGE_OP_LOAD_MORE_RETRY";
    String LOAD_MORE_SUCCESS = "KEY_MESSAGE_STATE_LOAD_MORE_SUCCESS";
    String LOAD_MORE_FAILURE = "KEY_MESSAGE_STATE_LOAD_MORE_FAILURE";
    String STATUS_COLOR = "KEY_MESSAGE_OP_STATUS_COLOR";
    String REFRESH_RENDER = "KEY_MESSAGE_OP_REFRESH_RENDER";

}
