/*
 * A checked exception that adds nothing to Exception; only its type distinguishes it.
 */
package me.ele.im.uikit.internal;

public class MemberRefreshException extends Exception {
}
