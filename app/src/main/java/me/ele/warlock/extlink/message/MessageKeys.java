/*
 * Names six message keys as string constants: four operations and two load-more result states.
 * Interface fields are implicitly public static final.
 */
package me.ele.warlock.extlink.message;

public interface MessageKeys {
    String opRefreshRender = "KEY_MESSAGE_OP_REFRESH_RENDER";
    String opLoadMore = "KEY_MESSAGE_OP_LOAD_MORE";
    String opLoadMoreRetry = "KEY_MESSAGE_OP_LOAD_MORE_RETRY";
    String opStatusColor = "KEY_MESSAGE_OP_STATUS_COLOR";
    String stateLoadMoreFailure = "KEY_MESSAGE_STATE_LOAD_MORE_FAILURE";
    String stateLoadMoreSuccess = "KEY_MESSAGE_STATE_LOAD_MORE_SUCCESS";
}
