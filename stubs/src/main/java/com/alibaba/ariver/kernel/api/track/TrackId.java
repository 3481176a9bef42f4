// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.track): the kernel is not had here.
package com.alibaba.ariver.kernel.api.track;

public class TrackId {
}
