/*
 * Stand-in for the life-service address search's provider (DeliverAddressProvider): only its
 * result model, the address the user picked, which the address search page hands back in the
 * result bundle under "deliverSearch".
 */
package com.taobao.lifeservice.addrsearch;

import java.io.Serializable;

public class DeliverAddressProvider {

    public static class ArriveAddressInfo implements Serializable {
        public String name;
        public String address;
        public String lon;
        public String lat;
        public String cityCode;
    }
}
