// Stand-in for the mini-app runtime's JS execution callback (com.taobao.windmill.bridge.ExecuteCallback).
// The program passes it through only; the JS engine that would call it is not here.
package com.taobao.windmill.bridge;

public interface ExecuteCallback {
}
