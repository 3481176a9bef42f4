/*
 * Holds the name "pay_entry" as a shared string constant.
 */
package me.ele.pay.ui.util;

public class PayEntryConstants {

    public final static String entryName = "pay_entry";
}
