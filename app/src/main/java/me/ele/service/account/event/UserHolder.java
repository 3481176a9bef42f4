/*
 * Wraps one User, set in the constructor, with no setter to replace it.
 */
package me.ele.service.account.event;

import me.ele.service.account.model.User;

public class UserHolder {

    private User user;

    public UserHolder(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
