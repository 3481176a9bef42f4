/*
 * Holds only a static IpChange hook field, with no other state or methods.
 */
package me.ele;

import com.android.alibaba.ip.runtime.IpChange;

public class DataBindingInfo {
    public static transient volatile IpChange $ipChange;
}
