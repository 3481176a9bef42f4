/*
 * Serializable block card entry; data is an untyped Object that callers must cast.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class CommonBlockDetailInfo implements Serializable {
    public String blockId;
    public String id;
    public String cardType;
    public Object data;
}
