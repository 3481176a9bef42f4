/*
 * Hosts a QQ share inside its own Activity. The injected extras choose between sharing a local
 * image file and sharing ShareData. The result delivered to onActivityResult is forwarded to
 * QqShare before the Activity closes itself.
 */
package me.ele.marketing.share;

import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import me.ele.ExtraKey;
import me.ele.ShareData;
import me.ele.StringUtils2;
import me.ele.base.ui.BaseActivity;

public class QQApiCallbackActivity extends BaseActivity {

    @Inject
    protected QqShare qqShareManager;

    @ExtraKey(value = "shareInfo")
    @Inject
    ShareData shareInfo;

    @ExtraKey(value = "imagePath")
    @Inject
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty imagePath takes precedence over shareInfo; shareInfo is shared without a
        // listener.
        if (StringUtils2.isNotEmpty(imagePath)) {
            qqShareManager.shareLocalImage(this, imagePath);
        } else {
            qqShareManager.share(this, shareInfo, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qqShareManager.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
