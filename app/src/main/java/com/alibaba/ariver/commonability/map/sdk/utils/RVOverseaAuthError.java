/*
 * Declares an empty Error subclass; catch (Exception) blocks won't catch it.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

public class RVOverseaAuthError extends Error {
}
