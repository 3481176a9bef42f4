package me.ele;

/**
 * What the app keeps for the current user; cleared when another user logs in.
 */
public interface UserStore {

    void clear();
}
