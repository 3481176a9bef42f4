package me.ele.im.base.message.atmsg;

/**
 * Whom a message's @ mentions: everyone, the current user, or only other members.
 */
public enum AtMsgType {
    AT_ALL,
    AT_YOU,
    AT_OTHER
}
