package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Hears a new page being pushed; true means the push is taken over and the page is dropped. */
public interface PushPagePoint extends Extension {

    boolean pushPage(Page page, String pageUrl);
}
