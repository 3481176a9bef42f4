package me.ele;

import me.ele.service.account.model.User;

/**
 * Posted on the event bus when a user has logged in, carrying that user.
 */
public class LoginEvent {

    private final User user;

    public LoginEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
