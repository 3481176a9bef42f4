/*
 * Bottom sheet dialog with take-photo, album and cancel rows, plus a horizontal strip of preset
 * pictures. Every constructor runs setupWindow, which inflates the layout, wires the three rows to
 * onClick, shows the dialog, builds the picture list and styles the window. Row taps and picture
 * picks go to the BottomEjectDialogListener given to setListener. Until a listener is set, every
 * tap is ignored.
 */
package me.ele.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.account.widget.adapter.BottomProfilePicturesRVAdapter;

public class BottomEjectDialog extends Dialog implements View.OnClickListener, BottomProfilePicturesRVAdapter.OnPictureSelectedListener {
    private static transient IpChange $ipChange;
    private Context context;
    private RecyclerView profileRecyclerView;
    private BottomProfilePicturesRVAdapter pictureAdapter;
    /**
     * Receiver of all user actions. It is null until setListener is called, and both callback
     * paths check it before use.
     */
    private BottomEjectDialogListener listener;

    public BottomEjectDialog(@NonNull Context context) {
        super(context);
        setupWindow(context);
    }

    public BottomEjectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupWindow(context);
    }

    protected BottomEjectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupWindow(context);
    }

    /**
     * Runs from each constructor, so building the dialog already shows it. Resetting the decor
     * padding, setting gravity 80 (Gravity.BOTTOM) and setting width -1 (MATCH_PARENT) together
     * make the sheet span the full screen width at the bottom edge. The transparent background
     * replaces the default dialog background.
     */
    private void setupWindow(Context context) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52262")) {
            ipchange.ipc$dispatch("52262", new Object[]{this, context});
        }
        else {
            this.context = context;
            setContentView(R.layout.bottom_eject_dialog);
            findViewById(R.id.rl_take_photo).setOnClickListener(this);
            findViewById(R.id.rl_from_phone_album).setOnClickListener(this);
            findViewById(R.id.rl_cancel).setOnClickListener(this);
            profileRecyclerView = findViewById(R.id.rv_profile_picture);
            show();
            setupRecyclerView();
            // Full-width sheet anchored to the bottom of the screen
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(80);
            window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = -1;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Lays the preset pictures out in one horizontal row and registers this dialog as the
     * adapter's selection listener, so picks reach onPictureSelected. It needs
     * profileRecyclerView, which setupWindow finds just before calling this.
     */
    private void setupRecyclerView() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52263")) {
            ipchange.ipc$dispatch("52263", new Object[]{this});
        }
        else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            profileRecyclerView.setLayoutManager(layoutManager);
            pictureAdapter = new BottomProfilePicturesRVAdapter(context);
            profileRecyclerView.setAdapter(pictureAdapter);
            pictureAdapter.setOnPictureSelectedListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52264")) {
            ipchange.ipc$dispatch("52264", new Object[]{this, v});
        }
        else {
            if (listener != null) {
                int id = v.getId();
                if (id == R.id.rl_take_photo) {
                    listener.onTakePhotoClick();
                }
                else if (id == R.id.rl_from_phone_album) {
                    listener.onAlbumClick();
                }
                else if (id == R.id.rl_cancel) {
                    listener.onCancelClick();
                }
            }
        }
    }

    public void setListener(BottomEjectDialogListener listener) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52269")) {
            ipchange.ipc$dispatch("52269", new Object[]{this, listener});
        }
        else {
            this.listener = listener;
        }
    }

    @Override
    public void onPictureSelected(View view, int position, Uri uri) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52266")) {
            ipchange.ipc$dispatch("52266", new Object[]{this, view, position, uri});
        }
        else {
            if (listener != null) {
                listener.onPhotoPicked(view, position, uri);
                dismiss();
            }
        }
    }

    /**
     * onPhotoPicked receives the tapped item view, its adapter position and the picture's Uri.
     */
    public interface BottomEjectDialogListener {

        void onTakePhotoClick();

        void onAlbumClick();

        void onCancelClick();

        void onPhotoPicked(View view, int position, Uri uri);
    }
}
