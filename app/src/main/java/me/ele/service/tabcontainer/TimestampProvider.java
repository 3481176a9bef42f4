package me.ele.service.tabcontainer;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

/**
 * tab 对应时间戳
 */
@Singleton
@RegistryMarker
public interface TimestampProvider {
    /**
     * @return timestamp
     */
    long getTimestamp();
}
