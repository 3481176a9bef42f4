package me.ele.im.lmagex.listener;

import android.content.Intent;
import android.os.Bundle;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.lmagex.activity.EIMActivity;

/**
 * Handles the chat page's common actions, created by name from the launch intent.
 */
public interface CommonActionListener {

    void handleAction(EIMActivity activity, int actionType, Intent intent, Bundle transParam, EIMConversation conversation);
}
