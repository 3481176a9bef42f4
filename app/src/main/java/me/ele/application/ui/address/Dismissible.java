/*
 * Contract for anything that can be closed through a single dismiss() call.
 */
package me.ele.application.ui.address;

public interface Dismissible {

    void dismiss();

}
