package me.ele.normandie_lite.sampling.collector;

/**
 * Fallback collector for unmatched sensors; start and stop do nothing.
 */
public class DefaultCollector extends BaseCollector implements Collector {
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
