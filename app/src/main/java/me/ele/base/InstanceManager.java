package me.ele.base;

/** Finds a service by its class under the name the login managers use; see {@link ServiceLocator}. */
public class InstanceManager extends ServiceLocator {
}
