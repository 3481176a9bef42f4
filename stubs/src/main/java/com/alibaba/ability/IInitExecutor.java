// Stand-in for the ability framework's type of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability;

import android.app.Application;

import java.util.HashMap;

/** The app's own set-up of the framework, run once by InitMgr.init(). */
public interface IInitExecutor {
    void init(Application application, HashMap<String, Object> params);
}
