package me.ele.wmdynamic.instance;

/**
 * Registry through which instance callbacks are added and removed.
 */
public interface InstanceListener {

    void addListener(InstanceCallback callback);

    void removeListener(InstanceCallback callback);

}
