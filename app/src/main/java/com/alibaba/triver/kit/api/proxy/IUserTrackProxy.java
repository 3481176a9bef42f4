/*
 * An empty class that declares no fields, methods or supertype.
 */
package com.alibaba.triver.kit.api.proxy;

public class IUserTrackProxy {
}
