/*
 * Supplies one shared Mist environment whose only change is naming IMMistMsgCenterController as
 * the item controller class for cards rendered with it.
 */
package me.ele.message.mist.env;

import androidx.annotation.Keep;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.ItemController;

import me.ele.component.mist.MistManager;

/**
 * Mist运行环境对象，提供IMMistMsgCenterController
 */

@Keep
public class IMMistEnvManager {

    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final Env env = new MistEnvImpl();

    public static class MistEnvImpl extends MistManager.MistEnv {

        @Override
        public Class<? extends ItemController> getItemControllerClass() {
            return IMMistMsgCenterController.class;
        }

    }
}
