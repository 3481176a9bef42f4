/*
 * Empty class with no fields or methods.
 */
package me.ele.pim.android.client.message.log;

public class IMMessageReadLog {

}
