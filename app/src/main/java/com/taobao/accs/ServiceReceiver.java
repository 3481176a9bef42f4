/*
 * Declares a receiver that adds nothing to what BaseReceiver provides.
 */
package com.taobao.accs;

import com.taobao.accs.base.BaseReceiver;

public class ServiceReceiver extends BaseReceiver {
}
