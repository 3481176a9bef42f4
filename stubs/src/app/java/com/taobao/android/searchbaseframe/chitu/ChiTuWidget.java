// Stand-in for the search frame's debug entry widget (com.taobao.android.searchbaseframe.chitu.ChiTuWidget), written from its callers.
// The request-rewriting panel behind it is not had here; the entry opens the frame's debug menu.
package com.taobao.android.searchbaseframe.chitu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.chitu.debug.DebugMenuFactory;
import com.taobao.android.searchbaseframe.chitu.debug.DebugMenuProvider;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewWidget;

/**
 * A small "debug" button on search pages, shown while the core's debug switch is on; a tap lists
 * the debug menu.
 */
public class ChiTuWidget extends ViewWidget<Void, TextView, Void> {
    public ChiTuWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable ViewGroup container,
                       @Nullable ViewSetter setter) {
        super(activity, parent, null, container, setter);
        if (c().chituSwitch().enabled()) {
            attachToContainer();
        }
    }

    @Override
    protected TextView onCreateView() {
        TextView button = new TextView(mActivity);
        button.setText("debug");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xCC3366CC);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        return button;
    }

    private void showMenu() {
        final DebugMenuProvider[] menus = DebugMenuFactory.getMenus();
        String[] labels = new String[menus.length];
        for (int i = 0; i < menus.length; i++) {
            labels[i] = menus[i].getMenuString(mActivity, this, c());
        }
        new AlertDialog.Builder(mActivity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        menus[which].onClick(mActivity, ChiTuWidget.this, c());
                    }
                })
                .show();
    }

    /** Shows the source of a template that failed, with why it failed. */
    public static void tryAttachSourceView(SCore core, Activity activity, String errorMsg, String source, String type) {
        TextView text = new TextView(activity);
        text.setTextIsSelectable(true);
        text.setText(errorMsg + "\n\n" + source);
        new AlertDialog.Builder(activity).setTitle(type).setView(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
