// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.bluetooth.ble): the kernel is not had here.
package com.alibaba.ariver.commonability.bluetooth.ble;

public class BetterBleService {
}
