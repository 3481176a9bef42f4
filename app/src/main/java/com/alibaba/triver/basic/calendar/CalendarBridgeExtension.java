/*
 * A class with no members, in the calendar package beside DateUtils.
 */
package com.alibaba.triver.basic.calendar;

public class CalendarBridgeExtension {
}
