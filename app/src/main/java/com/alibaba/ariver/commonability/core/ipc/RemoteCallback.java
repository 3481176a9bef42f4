/*
 * Base callback that receives a Bundle result; subclasses override callback to use it.
 */
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

public class RemoteCallback {

    public void callback(Bundle result) { }
}
