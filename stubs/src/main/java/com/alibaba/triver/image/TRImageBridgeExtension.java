// Stand-in for the mini-app kernel's API (com.alibaba.triver.image): the kernel is not had here.
package com.alibaba.triver.image;

public class TRImageBridgeExtension {
}
