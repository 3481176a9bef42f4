// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.api.extension): the kernel is not had here.
package com.alibaba.ariver.permission.api.extension;

public class OfficialAppPoint {
}
