/*
 * Receives the ApiResponse of one call, including error responses.
 */
package me.ele.hb.mtop;

public interface ResultCallback {

    void onResult(ApiResponse apiResponse);

}
