package com.alibaba.security.realidentity;

/**
 * One detection event handed to {@link DetectCallback#onDetectEvent}.
 */
public class DetectResult {
}
