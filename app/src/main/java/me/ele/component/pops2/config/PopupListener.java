/*
 * Callbacks for a popup's open, close, cancel and error events.
 */
package me.ele.component.pops2.config;

/**
 * 弹窗显示事件回调
 */
public interface PopupListener {
    public void onOpen();

    public void onClose();

    public void onCancel();

    public void onError();
}
