/*
 * Interface with one subscription update method that takes an App, a list of entries and an empty
 * StatusUpdateCallback class.
 */
package com.alibaba.triver.support.ui.auth.settings;

import com.alibaba.ariver.app.api.App;

import java.util.List;

public interface StatusUpdaterNew {

    public class Callback {
    }

    Object updateSubscribe(App p0, List<AuthStatusEntity> p1, StatusUpdateCallback p2);

    public class StatusUpdateCallback {
    }
}
