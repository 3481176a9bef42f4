/*
 * Shows a merchant-list failure state sized to nearly the full screen, with a retry action.
 * onBindViewHolder passes the item's data to MerchantFailedHolder.refreshView. refreshView chooses
 * the error type, tips and subtips from the error code and remembers the label id. Tapping retry
 * posts a merchant request for that label id.
 */
package me.ele.warlock.o2okb.mist.delegate;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.mist.delegateData.MerchantFailedData;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteManager;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteMsgMerchantRequest;
import me.ele.warlock.o2okb.view.NetErrorView;

public class MerchantFailedDelegate extends DynamicDelegate {

    public MerchantFailedDelegate(TemplateModel templateModel, int type) {
        super(templateModel, type);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return MerchantFailedData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View template = inflater.inflate(R.layout.kb_view_merchant_failed_node, parent, false);
        // Screen height minus 135 dp. Example: a 2000 px screen at density 3 gives 2000 − 405 =
        // 1595 px.
        int normalViewHeight = CommonUtils.getScreenHeight() - CommonUtils.dp2Px(135.0F);
        ViewGroup.LayoutParams layoutParams = template.getLayoutParams();
        layoutParams.height = normalViewHeight;
        return new MerchantFailedHolder(template);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> dataList, int position, @NonNull RecyclerView.ViewHolder vh) {
        MerchantFailedHolder merchantFailedHolder = (MerchantFailedHolder) vh;
        MerchantFailedData data = (MerchantFailedData) dataList.get(position);
        // Reached only after both casts, so a wrong type throws before this check.
        if (merchantFailedHolder == null || data == null) {
            return;
        }
        merchantFailedHolder.refreshView(data);
    }

    static class MerchantFailedHolder extends RecyclerView.ViewHolder{
        NetErrorView netErrorView;
        private String labelId;
        /**
         * Becomes true after a rate-limit error is shown. Later non-rate-limit binds then clear
         * the leftover rate-limit subtips on this reused holder.
         */
        boolean flowed = false;

        public MerchantFailedHolder(View itemView) {
            super(itemView);
            netErrorView = (NetErrorView)itemView;
            // labelId is read when the click happens, so retry always uses the most recent bind's
            // label. No identifier is set on this request.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteMsgMerchantRequest request = new RouteMsgMerchantRequest();
                    request.setLabelId(labelId);
                    RouteManager.getInstance().post(request);
                }
            };
            // Simple type is used here, unlike a non-simple error view.
            netErrorView.setIsSimpleType(true);
            netErrorView.setTips("");
            netErrorView.setAction(itemView.getContext().getString(R.string.flow_try_again), onClickListener);
        }

        public void refreshView(MerchantFailedData data) {
            labelId = data.mLabelId;
            // A positive resource id replaces any message already on the data, and the result is
            // stored back into the data.
            if (data.messageId > 0) {
                data.mMessage = itemView.getResources().getString(data.messageId);
            }
            // Network errors take priority and always show the fixed network tip, ignoring the
            // data's message.
            if (HomeNetExecutor.isNetworkError(data.errorCode)) {
                netErrorView.resetNetErrorType(16);
                netErrorView.setTips(itemView.getResources().getString(R.string.flow_network_error));
                if (flowed) {
                    netErrorView.setSubTips("");
                }
            } else if (HomeNetExecutor.isRateLimitedError(data.errorCode)) {
                netErrorView.resetNetErrorType(19);
                // The default limit text is used only when no message came with the error.
                if (TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.kb_exceed_limit);
                }
                // Set before the subtips below, so any later non-rate-limit bind of this holder
                // knows to clear them.
                flowed = true;
                netErrorView.setTips(data.mMessage);
                netErrorView.setSubTips(itemView.getResources().getString(R.string.limit_rpc_subtitle));
            } else {
                netErrorView.resetNetErrorType(17);
                // Any other error code falls here. An empty message becomes flow_network_default,
                // and that value is stored back into the data.
                if (TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.flow_network_default);
                }
                netErrorView.setTips(data.mMessage);
                if (flowed) {
                    netErrorView.setSubTips("");
                }
            }
        }
    }
}
