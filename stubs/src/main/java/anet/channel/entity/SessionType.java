/*
 * Stand-in for the maker's network client SDK's SessionType: the kinds of session.
 */
package anet.channel.entity;

public final class SessionType {

    public static final int LONG_LINK = 1;
    public static final int SHORT_LINK = 2;
    public static final int ALL = 3;

    private SessionType() {
    }
}
