/*
 * Shows a centred, dimmed dialog that lists feedback items from a Channel and reports which one
 * the user picks. The constructor only stores the channel and derives simple mode. onCreate
 * inflates the layout, and findViews then wires the cancel text, the list's click handler, a
 * DislikeAdapter and a DislikeController. A pick can come from a list click or from the adapter's
 * own callback. Both paths notify the DislikeListener, set itemSelected and dismiss, and that flag
 * stops dismiss from also reporting onDismiss.
 */
package com.lorradex.dislike2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge5.ValueProxy;
import com.lorradex.callback.DislikeListener;
import com.lorradex.layout.DislikeLayout;
import com.lorradex.manager.CommentManager;
import com.lorradex.manager.DislikeController;
import com.lorradex.model.Channel;
import com.lorradex.ry.TTDislikeLayout;
import com.lorradex.ry.TTDislikeScrollListView;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 917, 72})
public class DislikeDialog extends Dialog {
    public final Channel dislikeInfo;
    public final boolean simpleMode;
    public TextView cancelView;
    public TTDislikeLayout dislikeLayout;
    public DislikeItemListener itemListener;

    public DislikeListener listener;
    public boolean itemSelected = false;

    // dislikeInfo may be null, in which case simple mode is off and the adapter later gets an
    // empty item list.
    public DislikeDialog(Context context, Channel dislikeInfo, DislikeItemListener listener) {
        super(context);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dislikeInfo = dislikeInfo;
        this.simpleMode = dislikeInfo != null ? dislikeInfo.isSimple() : false;
        itemListener = listener;
    }

    public void setListener(DislikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The width is fixed at 345 dp converted to pixels and the height wraps content. The
        // layout differs by simpleMode, which setupViews relies on when it looks up the cancel
        // view.
        setContentView(DislikeLayout.create(getContext(), simpleMode), createLayoutParams());

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        configureWindow();

        findViews();
    }

    public ViewGroup.LayoutParams createLayoutParams() {
        int dpx = CommentManager.getInstance().dpToPx(getContext(), 345.0f);

        return new ViewGroup.LayoutParams(dpx, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void configureWindow() {
        Window window = getWindow();

        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.34f);
        }
    }

    private void findViews() {
        // This must run after setContentView, because the root is found by id in the inflated
        // layout. bindDislikeInfo and setTitle do nothing until this has assigned their fields.
        dislikeLayout = (TTDislikeLayout) findViewById(2047279103);
        setupViews(dislikeLayout);
    }

    @Override
    public void show() {
        // Any exception from super.show is swallowed, and then itemSelected keeps its old value
        // and onShow is not called.
        try {
            super.show();
            // The flag is reset on each showing so that a pick from an earlier showing does not
            // suppress onDismiss this time.
            itemSelected = false;

            if (listener != null) {
                listener.onShow();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // onDismiss reports a close without a pick. Cancel also goes through here, so a cancel
        // produces onCancel followed by onDismiss.
        if (listener != null && !itemSelected) {
            listener.onDismiss();
        }
    }

    // This needs onCreate to have run. It replaces the list's controller and the adapter's data
    // with those of the given channel.
    public void bindDislikeInfo(Channel channel) {
        if (channel != null && dislikeLayout != null) {
            TTDislikeScrollListView listView = (TTDislikeScrollListView) dislikeLayout.findViewById(2047279097);
            DislikeAdapter adapter = (DislikeAdapter) listView.getAdapter();

            if (adapter != null) {
                listView.setDislikeController(new DislikeController(channel));
                adapter.setData(channel.getItems());
            }
        }
    }

    public void setTitle(String title) {
        if (cancelView != null) {
            cancelView.setText(title);
        }
    }

    private void setupViews(View rootView) {
        if (rootView == null) {
            return;
        }

        // Only the full layout has the cancel view, so in simple mode cancelView stays null, which
        // setTitle checks.
        if (!simpleMode) {
            cancelView = (TextView) rootView.findViewById(2047279095);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }

                    dismiss();
                }
            });
        }

        TTDislikeScrollListView dislikeListView = (TTDislikeScrollListView) rootView.findViewById(2047279097);

        dislikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes dislikeInfo's items directly, the same list the adapter
                    // was given. Any failure here is swallowed, and the click then does nothing.
                    final ValueProxy dislikeItem = (ValueProxy) dislikeInfo.getItems().get(position);

                    // In simple mode this item is not selectable
                    if (simpleMode && "99:1".equals(dislikeItem.getText())) {
                        return;
                    }

                    if (listener != null) {
                        listener.onItemSelected(position, dislikeItem);
                        // This is set before the dismiss below, so that dismiss does not also
                        // report onDismiss.
                        itemSelected = true;
                    }

                    dismiss();
                } catch (Throwable ignored) {

                }
            }
        });

        Channel dislikeInfo = this.dislikeInfo;

        List<ValueProxy> dislikeItems = dislikeInfo == null ? new ArrayList<ValueProxy>(0) : dislikeInfo.getItems();
        final DislikeAdapter adapter = new DislikeAdapter(getContext(), dislikeItems, simpleMode, itemListener);

        adapter.setOnItemSelectedListener(new DislikeAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position, ValueProxy item) {
                if (listener != null) {
                    listener.onItemSelected(position, item);
                    itemSelected = true;
                }

                dismiss();
                // Reporting runs after dismiss and whether or not a listener is set, unlike the
                // list-click path, which does not report.
                CommentManager.getReporter().report(DislikeDialog.this.dislikeInfo, item);
            }
        });

        dislikeListView.setAdapter(adapter);

        // Without a channel the list gets no DislikeController.
        if (this.dislikeInfo != null) {
            dislikeListView.setDislikeController(new DislikeController(this.dislikeInfo));
        }
    }
}
