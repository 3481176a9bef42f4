/*
 * Listener receiving onShake with one of four integer SHAKE_TYPE codes.
 */
package me.ele.star.common.waimaihostutils.homenavi;

public interface HomeNaviShakeListener {
    int SHAKE_TYPE_DRAG = 1;
    int SHAKE_TYPE_SCROLL = 2;
    int SHAKE_TYPE_SHAKE = 3;
    int SHAKE_TYPE_SENSOR_SCROLL = 4;

    void onShake(int type);
}
