/*
 * Hook that PopupLauncher runs at show time, before it builds the popup.
 */
package me.ele.component.pops2.config;

//弹窗构造接口
public interface PopupCallback {
    public void execute();
}
