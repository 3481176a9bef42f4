/*
 * Declares an empty public class in the account package, with no members.
 */
package me.ele.account;

public class AccountPlaceholder {
}
