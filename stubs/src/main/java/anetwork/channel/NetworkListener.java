/*
 * Stand-in for the maker's network client SDK's NetworkListener: the root of the listeners an asynchronous send reports to.
 */
package anetwork.channel;

public interface NetworkListener {
}
