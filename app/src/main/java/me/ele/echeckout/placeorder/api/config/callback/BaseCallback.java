package me.ele.echeckout.placeorder.api.config.callback;

import me.ele.echeckout.ultronage.action.ActionProcessor;

/**
 *  各种动作的回调
 */
public abstract class BaseCallback implements ActionProcessor {

}
