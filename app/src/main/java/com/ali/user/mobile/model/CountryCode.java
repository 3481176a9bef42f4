package com.ali.user.mobile.model;

/**
 * A country's phone code as the register service returns it.
 */
public class CountryCode {
}
