/*
 * Shows an order-picker bottom sheet and, once an order is tapped, a confirmation dialog whose
 * texts depend on a scene code. showOrder fills an OrderListAdapter from the bean. Its item
 * listener closes the sheet and then calls showCheckDialog with the bean's scene and the tapped
 * order. Confirming hands the order's bizUrl to the message callback from EIMServiceProvider.
 * getOrderTitle and getOrderDialogContent map the scene strings "0", "1", "15" and "11" to fixed
 * texts.
 */
package me.ele.im.uikit.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import me.ele.R;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.bean.OrderBean;
import me.ele.im.uikit.bean.OrderListBean;
import me.ele.im.uikit.internal.Utils;

public class OrderUtils {
    public static void showOrder(final Context context, final OrderListBean bean) {
        if (bean == null) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.Theme_Design_Light_BottomSheetDialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.im_dialog_orderlist, null);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        // Titles over 9 characters keep their first 8 plus "...", so a 12-character title shows 8
        // characters and an ellipsis.
        if (!TextUtils.isEmpty(bean.title) && bean.title.length() > 9) {
            tvTitle.setText(bean.title.substring(0, 8) + "...");
        } else {
            tvTitle.setText(bean.title);
        }
        RecyclerView rv = inflate.findViewById(R.id.rv_list);
        OrderListAdapter adapter = new OrderListAdapter();
        adapter.setData(bean);
        // The listener is set before setAdapter, so rows bound on the first layout already get
        // click handlers.
        adapter.setItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position, OrderBean b) {
                // The picker is closed first, and the tapped row's own context is used to open the
                // confirmation dialog.
                dialog.dismiss();
                showCheckDialog(view.getContext(), bean.scene, b);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setAdapter(adapter);
        rv.setLayoutManager(linearLayoutManager);
        dialog.setContentView(inflate);
        dialog.show();
        // With an empty or missing order list the sheet still opens, and the loading layout is
        // made visible instead of rows.
        if (bean != null && (bean.orderList == null || bean.orderList.size() == 0)) {
            View viewById = inflate.findViewById(R.id.layout_loading);
            viewById.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns quietly when the context or the order is null. The scene must not be null, because
     * getOrderDialogContent switches on it and a switch on a null String throws
     * NullPointerException.
     */
    private static void showCheckDialog(final Context context, String scene, final OrderBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Pair<String, String> orderDialogContent = getOrderDialogContent(scene);
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.Theme_Design_Light_BottomSheetDialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.im_dialog_order_confirm, null);

        ImageView ivContent = inflate.findViewById(R.id.iv_content);

        Button btConfirm = inflate.findViewById(R.id.bt_confirm);
        TextView tvDialogTitle = inflate.findViewById(R.id.tv_dialog_title);

        // The pair's second value is the confirm button label and its first value is the dialog
        // title.
        btConfirm.setText(orderDialogContent.second);

        tvDialogTitle.setText(orderDialogContent.first);


        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvPrice = inflate.findViewById(R.id.tv_price);
        TextView tvTime = inflate.findViewById(R.id.tv_time);
        TextView tvSize = inflate.findViewById(R.id.tv_size);
        TextView tvOrderStatus = inflate.findViewById(R.id.tv_order_status);

        tvTitle.setText(bean.foods);
        tvPrice.setText(bean.amount);
        tvSize.setText(bean.foodSizeDesc);
        tvOrderStatus.setText(bean.orderStatusDesc);
        tvTime.setText(bean.orderCreatedTime);

        // The image is loaded as a 57×57 dp square here, unlike the 76×57 dp used in the list
        // rows.
        int i = Utils.dp2px(context, 57);
        AppUtils.getImageLoader().loadImage(bean.foodImageHash, ivContent, new EIMImageLoaderAdapter.Quality(i, i), 10002);

        // The map holds the order's bizUrl under "url" when the dialog is built. Confirming closes
        // the dialog, then passes this map to onMsgClick together with the code 15.
        final HashMap params = new HashMap<>();
        params.put("url", bean.bizUrl);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EIMServiceProvider.getInstance().getMsgCallback().onMsgClick(context, 15, params);
            }
        });
        inflate.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Unmatched scenes return an empty string, and a null scene throws NullPointerException from
     * the switch.
     */
    public static String getOrderTitle(String scene) {
        String result = "";
        switch (scene) {
            case "0":
                result = "选择要改地址的订单";
                break;
            case "1":
                result = "选择要修改手机号的订单";
                break;
            case "15":
                result = "选择要理赔的订单";
                break;
            case "11":
                result = "选择要开发票的订单";
                break;
        }
        return result;
    }

    /**
     * Every non-null scene yields a pair whose first value puts the type text into "确认%s的订单" and
     * whose second value is the button label. Scene "15" gives ("确认要理赔的订单", "去理赔"), and an
     * unlisted scene such as "7" falls to the default ("确认要修改的订单", "去修改").
     */
    public static Pair<String, String> getOrderDialogContent(String scene) {
        String confirmText = "";
        String type;
        switch (scene) {
            case "0":
                type = "要改地址";
                confirmText = "去修改";
                break;
            case "1":
                type = "要改手机号";
                confirmText = "去修改";
                break;
            case "15":
                type = "要理赔";
                confirmText = "去理赔";
                break;
            case "11":
                type = "要开票";
                confirmText = "去开票";
                break;
            default:
                type = "要修改";
                confirmText = "去修改";
                break;
        }
        String p1 = String.format("确认%s的订单", type);
        return new Pair<>(p1, confirmText);
    }

}
