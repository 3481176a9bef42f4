// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.page): the kernel is not had here.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageInitPoint extends Extension {
}
