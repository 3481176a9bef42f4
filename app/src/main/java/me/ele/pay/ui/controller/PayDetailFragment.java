/*
 * Full-window dialog that shows an order's name and its description, with the description rendered
 * as limited HTML. newInstance stores both strings in the argument bundle under orderName and
 * orderDesc, and onCreateView reads them back. The fragment must therefore be created through
 * newInstance rather than the bare constructor, which leaves getArguments null. Tapping the close
 * control dismisses the dialog.
 */
package me.ele.pay.ui.controller;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class PayDetailFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82705")){
            change.ipc$dispatch("82705",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle only affects a dialog that has not yet been created, so it is called here in
        // onCreate. It sets no frame and a translucent theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82715")){
            return (android.view.View)change.ipc$dispatch("82715",new Object[]{this,inflater,container,savedInstanceState});
        }
        View contentView = inflater.inflate(R.layout.fragment_pay_detail, container, false);
        TextView orderName = contentView.findViewById(R.id.pay_order_detail_name);
        TextView orderDesc = contentView.findViewById(R.id.pay_order_desc);
        contentView.findViewById(R.id.close_order_desc).setOnClickListener(this);
        // The name is set as plain text and is not parsed as HTML.
        orderName.setText(getArguments().getString("orderName"));
        // orderDesc must be non-null. Before Html.fromHtml, other tags are escaped: "<a href=x>"
        // becomes "&lt;a href=x>", while "<b>" and "</p>" stay markup.
        String desc = getArguments().getString("orderDesc");
        // escape every tag except the few simple formatting tags before rendering as HTML
        orderDesc.setText(Html.fromHtml(desc.replaceAll("<(?!\\s*/?\\s*(b|i|em|strong|font|span|br|p)(\\s+.*)?/?>)", "&lt;")));
        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82709")){
            return (android.app.Dialog)change.ipc$dispatch("82709",new Object[]{this,savedInstanceState});
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the window animations through the window's attributes, so the dialog must already
        // exist from the super call.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_ElemePay_PayDetail;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82702")){
            change.ipc$dispatch("82702",new Object[]{this,v});
            return;
        }
        dismiss();
    }

    /**
     * The keys used here must match the ones onCreateView reads. The static dispatch above
     * forwards only the two strings, with no receiver.
     */
    public static PayDetailFragment newInstance(String orderName, String orderDesc) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82696")){
            return (me.ele.pay.ui.controller.PayDetailFragment)change.ipc$dispatch("82696",new Object[]{orderName,orderDesc});
        }

        PayDetailFragment fragment = new PayDetailFragment();
        Bundle args = new Bundle();
        args.putString("orderName", orderName);
        args.putString("orderDesc", orderDesc);
        fragment.setArguments(args);
        return fragment;
    }

    private static transient IpChange $ipChange;
}
