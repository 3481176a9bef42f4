package com.ali.user.mobile.rpc.login.model;

/**
 * One group of country phone codes as the register service returns it.
 */
public class GroupedCountryCode {
}
