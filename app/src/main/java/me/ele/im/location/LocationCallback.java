/*
 * Receives a location result, either as an object or as longitude and latitude strings.
 */
package me.ele.im.location;

public interface LocationCallback<T> {

    void onResult(T result);

    void onResult(String lng, String lat);

}
