package me.ele.normandie_lite.sampling.collector;

/**
 * Fallback collector for unmatched sensors; record and discard do nothing.
 */
public class DefaultCollector extends BaseCollector implements Collector {
    @Override
    public void record() {

    }

    @Override
    public void discard() {

    }
}
