package com.alibaba.security.biometrics.service.model.result;

import java.io.Serializable;

/**
 * Stand-in for one colour page setting of the real-identity SDK's liveness result model
 * (com.alibaba.security.biometrics.service.model.result.DazzleDataConfigItem). Its callers read
 * none of its members.
 */
public class DazzleDataConfigItem implements Serializable {
}
