/*
 * Startup task that, when called with the application, initializes Muise with it and a null second
 * argument.
 */
package me.ele.eriver.elmc.tasks.unicorn;

import android.app.Application;

import me.ele.eriver.api.basic.Action1;
import me.ele.muise.MuiseInit;

public class UnicornTask implements Action1<Application> {

    @Override
    public void call(Application application) {
        MuiseInit.init(application, null);
    }
}
