/*
 * Index values that mark a scan result as the connected network (1) or a nearby one (0).
 */
package me.ele.normandie_lite.sampling.config.model;

public enum ConnectionType {
    CONNECTED_TYPE(1),
    PERIMETER_TYPE(0);

    private int type;

    private ConnectionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
