package com.taobao.taopai.container.edit;

/**
 * Watches an editor session: edits to its data, its player's state and the answers to commands.
 * Each callback does nothing unless overridden, so an observer takes only the ones it needs.
 */
public interface IObserver {

    default void onEditorDataChanged(String editor) {
    }

    default void onPlayStateChanged(String state, Object data) {
    }

    default void onCommandResponse(String command, Object data) {
    }
}
