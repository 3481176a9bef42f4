package me.ele.pim.android.client.conversation;

import me.ele.pim.android.client.IMService;

/**
 * The IM's conversation service, one of the services the IM state hands each message to.
 */
public interface IMConversationService extends IMService {
}
