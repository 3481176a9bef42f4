/*
 * Subclasses AppNode, handing both constructors' arguments straight to the parent and always
 * reporting itself as a tiny app.
 */
package com.alibaba.triver.app;

import android.os.Parcel;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;

/**
 * Tiny App
 */
@Keep
public class TriverAppNode extends AppNode {

    /**
     * Builds the node from a Parcel, leaving all unpacking to the parent.
     */
    public TriverAppNode(Parcel in) {
        super(in);
    }

    public TriverAppNode(AppManager manager) {
        super(manager);
    }

    @Override
    public boolean isTinyApp() {
        return true;
    }
}
