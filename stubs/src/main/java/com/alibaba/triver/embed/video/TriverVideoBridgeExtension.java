// Stand-in for the mini-app kernel's API (com.alibaba.triver.embed.video): the kernel is not had here.
package com.alibaba.triver.embed.video;

public class TriverVideoBridgeExtension {
}
