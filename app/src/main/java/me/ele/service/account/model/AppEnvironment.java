package me.ele.service.account.model;

/**
 * The profile data handed to ProfileStore.updateProfile as one object.
 */
public class AppEnvironment {
}
