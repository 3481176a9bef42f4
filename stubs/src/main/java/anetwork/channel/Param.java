/*
 * Stand-in for the maker's network client SDK's Param: one request parameter.
 */
package anetwork.channel;

public interface Param {

    String getKey();

    String getValue();
}
