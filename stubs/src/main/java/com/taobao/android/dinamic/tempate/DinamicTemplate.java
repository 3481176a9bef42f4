// Stand-in for the maker's Dinamic template engine: only the members that the program calls.
package com.taobao.android.dinamic.tempate;

import java.io.Serializable;

/**
 * Names one template: its name, version and download url.
 */
public class DinamicTemplate implements Serializable {

    public String name;
    public String version;
    public String templateUrl;
}
