package me.ele;

/**
 * The answer to one request on the IM's MQTT channel; a failed request may have none.
 */
public interface Response2 {
}
