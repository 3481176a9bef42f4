/*
 * Abstract ActionHandler that fills the adjust-adapter slot; it adds no members of its own.
 */
package me.ele.echeckout.placeorder.api.hook.handler;

import me.ele.echeckout.ultronage.utils.action.ActionHandler;

public abstract class OrderAdjustAdapter implements ActionHandler {
}
