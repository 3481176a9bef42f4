/*
 * Callback interface with one method, onReload, for requesting a reload.
 */
package me.ele.application.ui.address;

public interface ReloadListener {

    void onReload();
}
