/*
 * An empty public class with no state and no behaviour of its own.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

public class ScannerDelegateImplV29 {
}
