// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.page): the kernel is not had here.
package com.alibaba.ariver.app.api.point.page;

public class PageInitPoint {
}
