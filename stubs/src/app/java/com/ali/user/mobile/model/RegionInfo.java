/* Stand-in for the sign-in SDK's model of a phone number region: its dialling code, such as "+86". */
package com.ali.user.mobile.model;

import java.io.Serializable;

public class RegionInfo implements Serializable {
    public String code;
}
