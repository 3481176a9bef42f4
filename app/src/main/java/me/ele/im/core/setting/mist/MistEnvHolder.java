/*
 * Holds one shared Mist environment whose single override names IMMistMsgItemController as the
 * item controller class, so the actions registered there apply to items built with this env.
 */
package me.ele.im.core.setting.mist;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.ItemController;

import me.ele.component.mist.MistManager;

public class MistEnvHolder {

    public static final Env env = new MistEnvImpl();

    public static class MistEnvImpl extends MistManager.MistEnv {
        @Override
        public Class<? extends ItemController> getItemControllerClass() {
            return IMMistMsgItemController.class;
        }
    }
}
