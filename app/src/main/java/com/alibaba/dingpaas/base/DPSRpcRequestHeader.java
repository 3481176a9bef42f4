package com.alibaba.dingpaas.base;

import java.io.Serializable;

/** Data of the IM engine. */
public final class DPSRpcRequestHeader implements Serializable {
}
