package com.taobao.pha.core.utils;

/**
 * Resolves a template placeholder such as "${queryParams.id}" to its value, or null.
 */
public interface IDataSourceProvider {
    String get(String expression);
}
