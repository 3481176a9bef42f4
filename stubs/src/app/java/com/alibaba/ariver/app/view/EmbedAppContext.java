// Stand-in for the mini-app kernel's embedded app context (com.alibaba.ariver.app.view): the kernel is not had here.
package com.alibaba.ariver.app.view;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;

/** The host side of an app that runs inside another page's view rather than its own activity. */
public abstract class EmbedAppContext extends BaseAppContext {

    public EmbedAppContext(App app, FragmentActivity activity) {
        super(app, activity);
    }
}
