package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** Data of the IM engine. */
public final class AIMMsgBizUpdateInfo implements Serializable {
}
