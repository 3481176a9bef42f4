/*
 * Declares a marker interface with no members.
 */
package me.ele.account.thirdparty;

public interface ThirdPartyMarker {
}
