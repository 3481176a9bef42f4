/*
 * Read-only view of a displayable message: times, titles, content, read state and summary.
 */
package me.ele.account.biz.model;

public interface MessageDisplay {
    CharSequence getUpdatedDescription();

    long getCreatedAtMillis();

    CharSequence getTypeTitle();

    CharSequence getContent();

    boolean isRead();

    int getUnreadFlag();

    String getSummary();
}
