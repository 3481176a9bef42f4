// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.api.extension): the kernel is not had here.
package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface OfficialAppPoint extends Extension {

    default boolean isOfficial(Object p0) { return false; }
}
