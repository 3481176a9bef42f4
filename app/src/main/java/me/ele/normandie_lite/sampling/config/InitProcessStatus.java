/*
 * Initialization stages, each tagged with an int code from -1 for not initialized through 3 for
 * failure.
 */
package me.ele.normandie_lite.sampling.config;

public enum InitProcessStatus {
    INIT_PROCESS_STATUS_NOT_INIT(-1),
    INIT_PROCESS_STATUS_INITED(0),
    INIT_PROCESS_STATUS_DOWNLOADING_CONFIG(1),
    INIT_PROCESS_STATUS__DOWNLOAD_CONFIG_SUCCESS(2),
    INIT_PROCESS_STATUS_FAIL(3);

    /**
     * Package-private and non-final, so code in this package can read or change it.
     */
    int value;

    private InitProcessStatus(int value) {
        this.value = value;
    }
}
