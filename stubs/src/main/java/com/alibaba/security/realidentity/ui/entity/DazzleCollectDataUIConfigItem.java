package com.alibaba.security.realidentity.ui.entity;

import java.io.Serializable;

/**
 * Stand-in for the colour page screen settings of the real-identity SDK
 * (com.alibaba.security.realidentity.ui.entity.DazzleCollectDataUIConfigItem). Its callers read
 * none of its members.
 */
public class DazzleCollectDataUIConfigItem implements Serializable {
}
