/*
 * Stand-in for the maker's network client SDK's MtopListener: the root of all request listeners.
 */
package mtopsdk.mtop.common;

public interface MtopListener {
}
