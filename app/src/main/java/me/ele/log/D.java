package me.ele.log;

/**
 * The module log utility under the name its callers use.
 */
public class D extends LogUtil2 {
}
