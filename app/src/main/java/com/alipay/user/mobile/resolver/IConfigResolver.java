package com.alipay.user.mobile.resolver;

/**
 * Source of the server configs that the account module reads; ConfigResolver holds the one in use.
 */
public interface IConfigResolver {

    String getConfig(String key);
}
