package com.lorradex.player;

/**
 * An event sent to a player's host container (PlayerHost.onEvent). Its callers read no members yet.
 */
public class ContainerEvent {
}
