package me.ele.base.log;

/**
 * The base log utility under the name its callers use.
 */
public class LogUtil extends LogUtil2 {
}
