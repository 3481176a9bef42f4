package me.ele.hb.mtop;

/**
 * This is a service shaping handler
 * for providing unified network connect interface.
 *
 */
public interface MtopService {

    /**
     * Reports the outcome through the callback; the default gateway does so synchronously.
     */
    void requestAsync(MtopParams2 params, ResultCallback callback);

    ApiResponse request(MtopParams2 params);


}
