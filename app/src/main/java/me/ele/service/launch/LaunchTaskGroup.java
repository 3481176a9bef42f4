package me.ele.service.launch;

/**
 * Marks a model that is built or read by a launch task group, so it is kept together with the
 * launch data it belongs to.
 */
public interface LaunchTaskGroup {
}
