/*
 * A single dismiss hook, marked as a module contract.
 */
package me.ele.service.share;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
public interface Dismissible {

    void dismiss();
}
