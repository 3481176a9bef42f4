/*
 * Declares no fields or methods, so instances carry no state or behaviour.
 */
package com.alibaba.triver.resource;

public class AppPrepareChecker {
}
