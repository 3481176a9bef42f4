package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** Data of the IM engine. */
public final class AIMGroupUpdateTitle implements Serializable {
}
