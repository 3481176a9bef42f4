/*
 * Shows a full-height empty or error state for the "for you" tab, with a retry action.
 * onCreateViewHolder sizes the item to the parent's current height. onBindViewHolder passes the
 * item's data to EmptyHolder.refreshView, which picks the error type, tips and subtips from the
 * error code. Tapping retry posts a refresh request carrying the label id stored at the last bind.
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
import me.ele.warlock.o2okb.mist.delegateData.ForYouTabEmptyData;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteManager;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteMsgMerchantRequest;
import me.ele.warlock.o2okb.view.NetErrorView;

public class ForYouTabEmptyDelegate extends DynamicDelegate {

    public ForYouTabEmptyDelegate(TemplateModel templateModel, int type) {
        super(templateModel, type);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return ForYouTabEmptyData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View template = inflater.inflate(R.layout.kb_view_merchant_failed_node, parent, false);
        // Taken at creation time; a parent not yet laid out reports 0, and that height stays with
        // the holder.
        int height = parent.getHeight();
        ViewGroup.LayoutParams layoutParams = template.getLayoutParams();
        layoutParams.height = height;
        return new EmptyHolder(template, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> dataList, int position, @NonNull RecyclerView.ViewHolder vh) {
        EmptyHolder emptyHolder = (EmptyHolder) vh;
        ForYouTabEmptyData data = (ForYouTabEmptyData) dataList.get(position);
        // Checked only after both casts, so a wrong type still throws rather than returning.
        if (emptyHolder == null || data == null) {
            return;
        }
        emptyHolder.refreshView(data);
    }

    static class EmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NetErrorView netErrorView;
        RecyclerView recyclerView;
        private String labelId;
        /**
         * Set once a rate-limit error has been shown on this holder. Later network or default
         * errors then clear the subtips it left, because the holder is reused.
         */
        boolean flowed = false;

        public EmptyHolder(View itemView, ViewGroup parent) {
            super(itemView);
            // The parent passed in must be a RecyclerView, or this cast throws.
            recyclerView = (RecyclerView) parent;
            // The inflated layout's root must be a NetErrorView.
            netErrorView = (NetErrorView)itemView;
            netErrorView.setIsSimpleType(false);
            netErrorView.setTips("");
            netErrorView.setAction(itemView.getContext().getString(R.string.flow_try_again), this);
        }

        public void refreshView(ForYouTabEmptyData data) {
            labelId = data.mLabelId;
            // A positive resource id overrides any message already on the data.
            if (data.messageId > 0) {
                // The result is written back into the data object, so later binds of the same item
                // see a non-empty message.
                data.mMessage = itemView.getResources().getString(data.messageId);
            }
            // Network errors are checked first. Their tip is always the fixed network string, even
            // when the data carries its own message.
            if (HomeNetExecutor.isNetworkError(data.errorCode)) {
                netErrorView.resetNetErrorType(16);
                netErrorView.setTips(itemView.getResources().getString(R.string.flow_network_error));
                if (flowed) {
                    netErrorView.setSubTips("");
                }
            } else if (HomeNetExecutor.isRateLimitedError(data.errorCode)) {
                netErrorView.resetNetErrorType(19);
                // A default is filled only when no message came with the error. Example: an empty
                // mMessage with messageId 0 becomes kb_exceed_limit.
                if (TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.kb_exceed_limit);
                }
                flowed = true;
                netErrorView.setTips(data.mMessage);
                netErrorView.setSubTips(itemView.getResources().getString(R.string.limit_rpc_subtitle));
            } else {
                netErrorView.resetNetErrorType(17);
                if (TextUtils.isEmpty(data.mMessage)) {
                    data.mMessage = itemView.getResources().getString(R.string.flow_network_default);
                }
                netErrorView.setTips(data.mMessage);
                if (flowed) {
                    netErrorView.setSubTips("");
                }
            }
            // Re-applied on every bind so the action label and listener stay in place after
            // resetNetErrorType.
            netErrorView.setAction(itemView.getContext().getString(R.string.flow_try_again), this);
        }

        @Override
        public void onClick(View v) {
            RouteMsgMerchantRequest request = new RouteMsgMerchantRequest();
            // labelId is null if the holder was clicked before any bind.
            request.setLabelId(labelId);
            request.setIdentifier("refreshForYouTab");
            RouteManager.getInstance().post(request);
        }
    }
}
