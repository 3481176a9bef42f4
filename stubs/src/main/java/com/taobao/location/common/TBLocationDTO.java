// Stand-in for the location SDK's fix (com.taobao.location.common.TBLocationDTO).
package com.taobao.location.common;

/** One location fix. */
public class TBLocationDTO {
    public Double longitude;
    public Double latitude;
}
