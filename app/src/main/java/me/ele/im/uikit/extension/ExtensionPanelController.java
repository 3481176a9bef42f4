/*
 * Creates a single ExtensionPanel on the first setup call and forwards attach and detach to it;
 * both do nothing before setup.
 */
package me.ele.im.uikit.extension;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import me.ele.im.uikit.internal.ActivityResultDelegate;

public class ExtensionPanelController {

    private ExtensionPanel extensionPanel;

    /**
     * Only the first call builds the panel; later calls keep the first delegate and intent and
     * ignore the new ones.
     */
    public void setup(Context context, ActivityResultDelegate activityResultDelegate, Intent intent) {
        if (extensionPanel == null) {
            extensionPanel = new ExtensionPanel(context);
            extensionPanel.setDelegate(activityResultDelegate);
            extensionPanel.init(context, intent);
        }
    }

    public void attach(FrameLayout target) {
        if (extensionPanel != null) {
            extensionPanel.attachToParent(target);
        }
    }

    public void detach() {
        if (extensionPanel != null) {
            extensionPanel.detachFromParent();
        }
    }

}
