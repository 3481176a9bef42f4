package me.ele.pim.android.client.conversation;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.message.IMMessage;

public class IMConversationServiceImpl implements IMConversationService {

    private final IMState mState;

    public IMConversationServiceImpl(IMState state) {
        mState = state;
    }

    @Override
    public void handMessage(IMMessage message) {
        // A message's conversation is stored and updated by the message's own send and receive
        // paths (IMMsgServiceImpl), which run before this service.
    }
}
