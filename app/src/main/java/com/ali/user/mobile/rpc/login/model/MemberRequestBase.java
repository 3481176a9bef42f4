package com.ali.user.mobile.rpc.login.model;

/**
 * Base of the member (sign-in and register) request models.
 */
public class MemberRequestBase {
}
