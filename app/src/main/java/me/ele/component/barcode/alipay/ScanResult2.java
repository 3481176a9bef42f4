/*
 * Plain Serializable holder of four public result fields, with no behavior.
 */
package me.ele.component.barcode.alipay;

import java.io.Serializable;

public class ScanResult2 implements Serializable {
    public boolean success;
    public String memo;
    public int resultCode;
    public String routeInfos;
}
