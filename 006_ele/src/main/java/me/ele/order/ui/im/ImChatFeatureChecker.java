package me.ele.order.ui.im;

import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.ChatChecker;

@Singleton
@BindsTo(ChatChecker.class)
public class ImChatFeatureChecker implements ChatChecker {

    @Override
    public boolean isEnabled() {
        return IMManager.getInstance().isReady();
    }

}
