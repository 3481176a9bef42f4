/*
 * Opens the camera, the location picker and the image gallery. Each is reached through an
 * LIMScheme whose ext params must hold an ActivityResultDelegate under the key "delegate". That
 * delegate starts the activity, so the result comes back through it, tagged with request code 102,
 * 104 or 103. When $ipChange is set, every method forwards to it and skips its local body.
 */
package me.ele.im.limoo.plugin.imp;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.limoo.plugin.LIMPlugin;
import me.ele.im.limoo.plugin.LIMScheme;
import me.ele.im.limoo.utils.SafeUtils;
import me.ele.im.location.SelectLocateActivity;
import me.ele.im.uikit.camera.LCameraActivity;
import me.ele.im.uikit.internal.ActivityResultDelegate;

public class LIMCommonPlugin implements LIMPlugin {
    /**
     * When non-null, each method passes its call to this object's ipc$dispatch and does not run
     * its own body. It passes a name-and-descriptor string plus the receiver and arguments.
     */
    public static transient volatile IpChange $ipChange;
    public static String NAME = "common";

    static {
        // Registers two numeric ids with ReportUtil once, when the class is initialised.
        ReportUtil.addClassCallTime(-419868527);
        ReportUtil.addClassCallTime(-81246583);
    }

    public LIMCommonPlugin() {
    }

    public void camera(LIMScheme scheme) {
        IpChange $ipChange = LIMCommonPlugin.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("camera.(Lme/ele/im/limoo/plugin/LIMScheme;)V", new Object[]{this, scheme});
        } else {
            // If the "delegate" entry is missing or is not an ActivityResultDelegate, the call
            // does nothing and no activity starts.
            Object delegate = SafeUtils.getMapValue(scheme.getExtParams(), "delegate");
            if (delegate instanceof ActivityResultDelegate) {
                Intent intent = new Intent(scheme.getContext(), LCameraActivity.class);
                ActivityResultDelegate t = (ActivityResultDelegate) delegate;
                // Request code 102 lets whoever handles the delegate's results tell a camera
                // result apart from the location (104) and gallery (103) results.
                t.startActivityForResult(intent, 102);
            }
        }
    }

    public void location(LIMScheme scheme) {
        IpChange $ipChange = LIMCommonPlugin.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("location.(Lme/ele/im/limoo/plugin/LIMScheme;)V", new Object[]{this, scheme});
        } else {
            Object delegate = SafeUtils.getMapValue(scheme.getExtParams(), "delegate");
            if (delegate instanceof ActivityResultDelegate) {
                Intent intent = new Intent(scheme.getContext(), SelectLocateActivity.class);
                ActivityResultDelegate t = (ActivityResultDelegate) delegate;
                // Same delegate pattern as camera. The picked location returns under request code
                // 104.
                t.startActivityForResult(intent, 104);
            }
        }
    }

    public void gallery(LIMScheme scheme) {
        IpChange $ipChange = LIMCommonPlugin.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("gallery.(Lme/ele/im/limoo/plugin/LIMScheme;)V", new Object[]{this, scheme});
        } else {
            Object delegate = SafeUtils.getMapValue(scheme.getExtParams(), "delegate");
            if (delegate instanceof ActivityResultDelegate) {
                ActivityResultDelegate t = (ActivityResultDelegate) delegate;
                final Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // If no installed app can handle the pick intent, the request is never sent. The
                // user sees a short toast and the method returns.
                if (intent.resolveActivity(scheme.getContext().getPackageManager()) == null) {
                    Toast.makeText(scheme.getContext(), "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                t.startActivityForResult(intent, 103);
            }
        }
    }

}
