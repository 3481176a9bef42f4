package me.ele.base.agoo;

import java.util.List;
import java.util.Map;

/**
 * Data holder for a push message; every field is package-private and a reference type, so each
 * defaults to null.
 */
public class PushMessage {

    String msgId;

    String title;

    String body;

    String action;

    String url;

    Map<String, String> extras;

    String channel;

    String taskId;

    List<String> tags;

    Boolean silent;

    Integer priority;

}
