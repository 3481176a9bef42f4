/*
 * Declares an empty class with no fields or methods.
 */
package me.ele.account;

public class AccountReporter {
}
