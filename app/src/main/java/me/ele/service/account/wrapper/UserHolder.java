/*
 * Wrapper that carries one User, set in the constructor and only read afterwards.
 */
package me.ele.service.account.wrapper;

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
