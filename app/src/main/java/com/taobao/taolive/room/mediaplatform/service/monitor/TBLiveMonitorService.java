package com.taobao.taolive.room.mediaplatform.service.monitor;

import com.taobao.taolive.room.mediaplatform.service.AbsService;

/**
 * The media platform's monitor service ("monitor_service"): containers register their message
 * callbacks on it like on the other services; it adds nothing of its own to AbsService.
 */
public class TBLiveMonitorService extends AbsService {
}
