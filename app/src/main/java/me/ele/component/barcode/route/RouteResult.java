/*
 * Serializable result of requestRoute and requestRouteSdk, holding routeInfos as a single string.
 */
package me.ele.component.barcode.route;

import java.io.Serializable;

public class RouteResult implements Serializable {

    public boolean success;
    public int resultCode;
    public String memo;
    public String routeInfos;
}
