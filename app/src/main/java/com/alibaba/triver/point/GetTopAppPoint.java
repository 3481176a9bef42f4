package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Set;

/** Extension point that names the most used apps, whose resources are preloaded. */
public interface GetTopAppPoint extends Extension {

    Set<String> getTopApp();
}
