package me.ele.normandie_lite.sampling.collector;

/**
 * Writes one kind of sample into its sensor's batch.
 */
public interface Collector {

    /**
     * Records the sample built so far.
     */
    void record();

    /**
     * Drops what the sensor's batch holds.
     */
    void discard();
}
