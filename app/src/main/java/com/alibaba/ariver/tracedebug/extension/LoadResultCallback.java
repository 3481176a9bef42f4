/*
 * A class with no members of its own, so only Object's methods apply.
 */
package com.alibaba.ariver.tracedebug.extension;

public class LoadResultCallback {
}
