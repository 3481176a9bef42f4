// Stand-in for the account SDK's LoginFilterCallback (com.ali.user.mobile.filter): the program only keeps and passes it on.
package com.ali.user.mobile.filter;

/** Told how a page that the login flow opened has ended. */
public interface LoginFilterCallback {
}
