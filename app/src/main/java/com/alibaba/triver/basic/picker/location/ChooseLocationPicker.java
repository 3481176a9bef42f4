/*
 * Shows a ChooseLocationView in a bottom-docked dialog and turns the user's pick into a JSONObject
 * for an OnChooseLocationResultListener. The constructor builds the dialog and the view once, and
 * startChooseLocation shows them. The view reports back through ViewStatusListener. A close
 * reports a cancel and dismisses. A confirm converts the chosen PoiItem or Tip to JSON, hands it
 * on and dismisses. Every dismissal then posts the view's destory call.
 */
package com.alibaba.triver.basic.picker.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.alibaba.triver.basic.view.ChooseLocationView;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;

import me.ele.R;

public class ChooseLocationPicker implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, ChooseLocationView.ViewStatusListener {
    private Context context;
    private Dialog dialog;

    private ChooseLocationView locationView;
    private OnChooseLocationResultListener resultListener;

    /**
     * Builds the dialog and view at once, so the picker can be shown as soon as this returns.
     */
    @UiThread
    public ChooseLocationPicker(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // onCreate runs when the dialog is first shown, so the window size and position are set
        // before it appears.
        dialog = new Dialog(context, R.style.TbBottomDialog) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Window dialogWindow = getWindow();
                if (dialogWindow == null)
                    return;
                View decorView = dialogWindow.getDecorView();
                int padding = 0;
                decorView.setPadding(padding, padding, padding, padding);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Three quarters of the screen height, truncated: a 2000 px screen gives a 1500 px
                // sheet, full width and docked at the bottom.
                lp.height = (int) (0.75 * ScreenUtil.getScreenHeight());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                dialogWindow.setAttributes(lp);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };

        // A dialog cancel (back key) runs onCancel and then onDismiss. A plain dismiss runs only
        // onDismiss, so onDismiss is the one hook that runs on every close.
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        locationView = new ChooseLocationView(context);
        locationView.setStatusListener(this);
        dialog.setContentView(locationView);
        dialog.setCancelable(true);
    }

    /**
     * Set the result listener first: with none set, a confirm or close only dismisses.
     */
    public void startChooseLocation() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setResultListener(OnChooseLocationResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Handles only dialog cancels; the view's own close button goes through onViewClose, so each
     * close path reports onUserCancel once.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (resultListener != null) {
            resultListener.onUserCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (locationView == null) {
            return;
        }
        // Teardown is posted so it runs after the current dismiss callback finishes; an exception
        // from destory is printed, not thrown.
        locationView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    locationView.destory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewClose() {
        if (resultListener != null) {
            this.resultListener.onUserCancel();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirmButtonClick(Object mLocationInfo) {
        // A null selection is ignored and the dialog stays open, so the user can pick again.
        if (mLocationInfo == null) {
            return;
        }

        if (resultListener != null) {
            JSONObject jsonObject = getChooseLocationResult(mLocationInfo);
            resultListener.onResult(jsonObject);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Maps a PoiItem or a Tip to one JSON shape; any other type gives 0.0 coordinates and null
     * strings. For a Tip, provinceName and cityName stay null. The title fills both "name" and
     * "title", and the address fills both "snippet" and "address".
     */
    private JSONObject getChooseLocationResult(Object mLocationInfo) {
        JSONObject jsonObject = new JSONObject();
        double latitude = 0.0;
        double longitude = 0.0;
        String title = null;
        String address = null;
        String provinceName = null;
        String cityName = null;
        String poiId = null;
        if (mLocationInfo instanceof PoiItem) {
            PoiItem poiItem = (PoiItem) mLocationInfo;
            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            title = poiItem.getTitle();
            address = poiItem.getSnippet();
            provinceName = poiItem.getProvinceName();
            cityName = poiItem.getCityName();
            poiId = poiItem.getPoiId();
        }

        if (mLocationInfo instanceof Tip) {
            Tip tip = (Tip) mLocationInfo;
            latitude = tip.getPoint().getLatitude();
            longitude = tip.getPoint().getLongitude();
            title = tip.getName();
            address = tip.getAddress();
            poiId = tip.getPoiID();
        }
        jsonObject.put("snippet", address);
        jsonObject.put("name", title);
        jsonObject.put("title", title);
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("address", address);
        jsonObject.put("provinceName", provinceName);
        jsonObject.put("cityName", cityName);
        jsonObject.put("poiId", poiId);
        
        return jsonObject;
    }

    public interface OnChooseLocationResultListener {
        void onResult(JSONObject jsonObject);

        void onUserCancel();
    }
}
