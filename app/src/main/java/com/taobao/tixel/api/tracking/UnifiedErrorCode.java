package com.taobao.tixel.api.tracking;

/**
 * An error code shared by the media reports: 50000 an unknown failure, 50001 no space left on
 * the device, 50003 a file that is missing or can't be read, 20004 a codec failure.
 */
public @interface UnifiedErrorCode {
}
