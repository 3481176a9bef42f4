/*
 * Carries an unread message count as a string in one public field, null until assigned.
 */
package me.ele.service.tabcontainer;

public class TabUnReadMsgCountEvent {
    public String unReadMsg;

}
