/*
 * Shows a product from a video paster in a small bottom-styled dialog: its main image and name,
 * with a tap opening an H5 page for the item. newArguments packs the PasterItemBean into a Bundle,
 * onCreateView reads it back, and onViewCreated binds the views and the click handler. onStart
 * positions the window near the left edge at half the screen width.
 */
package com.taobao.taopai.business.module.capture;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.NavSupport;

import me.ele.R;

/**
 * 视频贴纸商品详情页
 */
public class GoodsDialogFragment extends DialogFragment {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1166461845);
    }

    /**
     * Argument keys shared by newArguments and onCreateView; onCreateView reads only GOODS_ITEM.
     */
    public static final String GOODS_ITEM_ID = "item_id";
    public static final String GOODS_ITEM = "goods_item";
    /**
     * Format pattern whose %s is replaced by the item id when the product is tapped. It is mutable
     * and static, so changing it affects every instance.
     */
    public static String ADDCARD_URL = "http://a.m.taobao.com/sku%s.htm";

    private LinearLayout goodsItem;
    private ImageView logoImage;
    private TextView goodsDes;
    /**
     * Stays null when the fragment has no arguments, and the binding and click code both check for
     * that.
     */
    private PasterItemBean goodsDetailModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136748")) {
            ipChange.ipc$dispatch("136748", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is already in place when onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136760")) {
            return (Dialog) ipChange.ipc$dispatch("136760", new Object[]{this, savedInstanceState});
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the window dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);
        // Window features must be requested before content is attached, which DialogFragment does
        // after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136790")) {
            ipChange.ipc$dispatch("136790", new Object[]{this});
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xcc000000));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Replaces the translucent black background set above with a fully transparent one, so
        // only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        lp.gravity = Gravity.LEFT;
        // With Gravity.LEFT, x is an offset from the left edge. For a 1080-pixel-wide screen, x is
        // 54 and width is 540.
        lp.x = dm.widthPixels / 20;
        lp.width = dm.widthPixels * 1 / 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136809")) {
            ipChange.ipc$dispatch("136809", new Object[]{this});
            return;
        }
        super.onStop();
        Log.e("GoodsDialogFragment", "GoodsDialogFragment onStop");
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136784")) {
            ipChange.ipc$dispatch("136784", new Object[]{this});
            return;
        }
        super.onDestroyView();
        Log.e("GoodsDialogFragment", "GoodsDialogFragment onDestroyView");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136770")) {
            return (View) ipChange.ipc$dispatch("136770", new Object[]{this, inflater, container, savedInstanceState});
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the bean stored by newArguments; if it is absent, goodsDetailModel stays null.
            goodsDetailModel = (PasterItemBean) arguments.getSerializable(GOODS_ITEM);
        }
        return inflater.inflate(R.layout.taopai_dialog_paster_goodsdetail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136815")) {
            ipChange.ipc$dispatch("136815", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        goodsItem = (LinearLayout) view.findViewById(R.id.tp_goods);
        logoImage = (ImageView) view.findViewById(R.id.tp_goods_logo);
        goodsDes = (TextView) view.findViewById(R.id.tp_goods_des);
        // The image and name are set only when the bean and its main image URL exist; otherwise
        // the layout's defaults remain.
        if (goodsDetailModel != null && goodsDetailModel.itemMainUrl != null) {
            TPAdapterInstance.mImageAdapter.setImage(goodsDetailModel.itemMainUrl, logoImage);
            goodsDes.setText(goodsDetailModel.itemName);
        }
        goodsItem.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(16632376);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136838")) {
                    ipChange.ipc$dispatch("136838", new Object[]{this, v});
                    return;
                }
                if (goodsDetailModel != null) {
                    String id = goodsDetailModel.itemId;
                    // Taps do nothing without a non-empty itemId, so the pattern is never
                    // formatted with an empty id.
                    if (!TextUtils.isEmpty(id)) {
                        String configUrl = String.format(ADDCARD_URL, id);
                        NavSupport.openH5Page(getContext(), configUrl);
                    }
                }
            }
        });
    }

    /**
     * Stores the bean under GOODS_ITEM. Under GOODS_ITEM_ID it stores itemMainUrl[0] only when the
     * array has more than one element, so a one-element array yields null.
     */
    public static Bundle newArguments(PasterItemBean model, String[] itemMainUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136729")) {
            return (Bundle) ipChange.ipc$dispatch("136729", new Object[]{model, itemMainUrl});
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable(GOODS_ITEM, model);
        arguments.putString(GOODS_ITEM_ID, (itemMainUrl != null && itemMainUrl.length > 1) ? itemMainUrl[0] : null);
        return arguments;
    }
}
