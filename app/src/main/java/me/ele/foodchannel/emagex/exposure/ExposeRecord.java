/*
 * Public value object pairing an exposure context with a key, label and timestamp, all assigned by
 * the constructor and reassignable afterwards.
 */
package me.ele.foodchannel.emagex.exposure;

public class ExposeRecord {

    public ExposureContext context;

    public String key;

    public String label;

    public long timestamp;

    public ExposeRecord(ExposureContext context, String key, String label, long timestamp) {
        this.context = context;
        this.key = key;
        this.label = label;
        this.timestamp = timestamp;
    }
}
