package me.ele.base.log;

/**
 * The name some callers log under; the levels are LogUtil2's.
 */
public class BaseLog extends LogUtil2 {
}
