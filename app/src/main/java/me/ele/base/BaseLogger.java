package me.ele.base;

/**
 * The base package's module log utility under the name its callers use.
 */
public class BaseLogger extends LogUtil2 {
}
