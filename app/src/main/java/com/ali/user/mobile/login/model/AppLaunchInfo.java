package com.ali.user.mobile.login.model;

/**
 * What the server returns for the app launch info request; AppLaunchInfoResponseData carries it
 * as its returnValue.
 */
public class AppLaunchInfo {
}
