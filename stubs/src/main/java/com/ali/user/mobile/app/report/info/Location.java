/* Stand-in for the sign-in SDK's reported location model (com.ali.user.mobile.app.report.info.Location): no member of it is used here. */
package com.ali.user.mobile.app.report.info;

public class Location {
}
