/*
 * Declares an empty public class in the common package, with no members.
 */
package ele.me.risk.common;

public class CommonEntry {

}
