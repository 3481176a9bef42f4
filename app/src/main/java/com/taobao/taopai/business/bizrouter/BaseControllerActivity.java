package com.taobao.taopai.business.bizrouter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the pages of a publishing flow. Each page, as it comes to the front, becomes the
 * current page of the flow's router; when the entrance page goes away, the router of the flow
 * is destroyed and forgotten, so that the next flow starts a new one.
 */
public class BaseControllerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TPControllerInstance.getInstance(this).update(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TPControllerInstance.isDestroyed()) {
            TPControllerInstance.getInstance(this).update(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !TPControllerInstance.isDestroyed()) {
            ITPControllerAdapter controller = TPControllerInstance.getInstance(this);
            if (controller.isEntranceActivity(this)) {
                controller.destroySelf();
                TPControllerInstance.relase();
            }
        }
    }
}
