/*
 * A full-screen dialog that shows a grid of login choices and passes the chosen item's login type
 * to a listener after logging a tracking event. The constructor builds the views and the grid
 * adapter at once, so setItems, setListener and setTrackInfo may be called before the dialog is
 * shown; onCreate then only adjusts the window. Items live in a list owned by the dialog and
 * shared with the adapter.
 */
package me.ele.havana.fragment.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.fragment.ui.adapter.EleLoginThirdPartyAdapter;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginItem;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginListener;
import me.ele.havana.utils.AccountTracker;

/**
 * 3rd 登录了列表选择弹窗
 *
 */
public class ThirdPartyLoginDialog extends Dialog {

    /**
     * Passed to the adapter by reference in setItems, and the click handler reads positions from
     * this same list, so the grid rows and the clicked items stay in line; a null or empty
     * argument to setItems leaves it cleared.
     */
    private final List<ThirdPartyLoginItem> items = new ArrayList();
    private ThirdPartyLoginListener listener;
    private EleLoginThirdPartyAdapter adapter;
    private SpmParams trackInfo;

    public ThirdPartyLoginDialog(Context context) {
        super(context);
        initView();
    }

    @Override
    @SuppressLint({"ObsoleteSdkInt"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // On API 21 and up the window draws its own status bar background instead of using a
            // translucent status bar.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // -1 is MATCH_PARENT for both width and height; the dim colour is painted as the
            // window background in place of the system dim that is cleared below, and window
            // animations are turned off.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),
                    R.color.design_dialog_dim)));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0);
        }
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_third_party);

        ImageView closeView = findViewById(R.id.dialog_login_third_party_close);
        GridView gridView = findViewById(R.id.dialog_login_third_party_rv);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        gridView.setAdapter(adapter = new EleLoginThirdPartyAdapter(getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, even when the position yields no item or no
                // listener is set, in which case nothing is tracked or reported.
                dismiss();
                ThirdPartyLoginItem item = LoginUiHelper.getItemAt(items, position);
                if (item != null && listener != null) {
                    String type = item.getLoginType();
                    AccountTracker.trackSpm(false, trackInfo, LoginUiHelper.toSingleMap("type", type));
                    listener.onLoginTypeSelected(type);
                }
            }
        });
    }

    public void setItems(List<ThirdPartyLoginItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        adapter.setItems(this.items);
        adapter.notifyDataSetChanged();
    }

    public void setListener(ThirdPartyLoginListener listener) {
        this.listener = listener;
    }

    public void setTrackInfo(SpmParams trackInfo) {
        this.trackInfo = trackInfo;
    }
}
