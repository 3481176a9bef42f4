/*
 * Holds a single public string constant for other code to share.
 */
package me.ele.pay.ui.util;

public class PayConstants {
    public static final String entryKey = "pay_entry";
}
