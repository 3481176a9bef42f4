// Stand-in for the mini-app kernel's API (com.alibaba.triver.preload.callback): the kernel is not had here.
package com.alibaba.triver.preload.callback;

public interface PreloadPointCallback {
}
