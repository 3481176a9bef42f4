/*
 * Stand-in for the maker's network client SDK's Header: one request header.
 */
package anetwork.channel;

public interface Header {

    String getName();

    String getValue();
}
