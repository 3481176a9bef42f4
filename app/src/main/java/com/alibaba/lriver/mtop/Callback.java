/*
 * Default result handler for a SendMtopResponse; it returns null unless overridden.
 */
package com.alibaba.lriver.mtop;

import com.alibaba.ariver.kernel.common.mtop.SendMtopResponse;

public class Callback {

    public Object onResult(SendMtopResponse p0) { return null; }
}
