package me.ele.service.tracking;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

/**
 * Registered singleton contract for sending named tracking events, optionally with one integer
 * attribute.
 */
@Singleton
@RegistryMarker
public interface TrackingEventSender {

    /**
     * @param trackingName 要track的事件名
     */
    void track(String trackingName);

    /**
     * @param trackingName 要track的事件名
     * @param key          track的属性名
     * @param value        track的属性值
     */
    void trackWithParams(String trackingName, String key, Integer value);

}
