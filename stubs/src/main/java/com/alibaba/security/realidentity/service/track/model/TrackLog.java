package com.alibaba.security.realidentity.service.track.model;

import java.io.Serializable;

/**
 * Stand-in for one tracking record of the real-identity SDK
 * (com.alibaba.security.realidentity.service.track.model.TrackLog). Its callers read none of its
 * members.
 */
public class TrackLog implements Serializable {
}
