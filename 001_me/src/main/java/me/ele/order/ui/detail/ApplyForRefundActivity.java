/*
 * Serves both cancelling an order and applying for a refund, chosen by the is_cancel_order extra.
 * onCreate sets up the views for the chosen mode and requests the order's refund info.
 * showRefundInfo shows the amount and adds one checkable row per refund path, and the rows share a
 * RefundPathSelector that holds the checked row. The submit methods read that row's tag as the
 * path id. The refund request also reads selectedReasonIndex, the trimmed input text and, for one
 * reason only, the picked image Uri.
 */
package me.ele.order.ui.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.squareup.okhttp.MediaType;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.ele.Callback;
import me.ele.ExtraKey;
import me.ele.FeedbackRequest;
import me.ele.FileRequestBody;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.RefundInfo2;
import me.ele.RefundPath;
import me.ele.RefundRequest;
import me.ele.StringUtils;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity2;
import me.ele.order.ui.camera.ImagePickListener;

public class ApplyForRefundActivity extends BaseActivity2 implements ImagePickListener {

    /**
     * Order matters: selectedReasonIndex indexes this array, and index 2, "quality_problem", is
     * the only reason that attaches a photo.
     */
    private static final String[] REFUND_REASONS = {"slow", "timeout", "quality_problem", "other"};
    @Inject
    protected UserSession accountManager;

    @Inject
    protected OrderService orderService;

    @Inject
    @ExtraKey("order_id")
    protected String orderId;
    @Inject
    @ExtraKey("restaurant_id")
    protected String restaurantId;
    /**
     * True hides the refund type, the reason text and the upload button.
     */
    @Inject
    @ExtraKey("is_cancel_order")
    protected boolean cancelOrder;

    @InjectView(R.id.refund_amount_title)
    protected TextView refundAmountTitle;
    @InjectView(R.id.refund_amount_text)
    protected TextView refundAmountText;
    @InjectView(R.id.refund_path_container)
    protected ViewGroup refundPathContainer;

    @InjectView(R.id.change_refund_type)
    protected View changeRefundTypeView;
    @InjectView(R.id.refund_type)
    protected TextView refundTypeTextView;

    @InjectView(R.id.input_content)
    protected EditText inputContentEditText;
    @InjectView(R.id.upload_image_btn)
    protected View uploadImageBtn;
    @InjectView(R.id.upload_image_title)
    protected TextView uploadImageTitle;
    @InjectView(R.id.uploaded_image)
    protected ImageView uploadedImage;

    @InjectView(R.id.submit)
    protected View submitView;

    /**
     * Index into REFUND_REASONS; it starts at 0, so the reason sent is "slow" until it is changed.
     */
    int selectedReasonIndex;

    /**
     * Created in showRefundPaths; its selectedView is the checked row, whose tag carries the
     * refund path id.
     */
    private RefundPathSelector pathSelector;
    /**
     * Set by onImagePicked; it is sent only with the "quality_problem" reason.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refund);
        setupViews();

        loadRefundInfo();
    }

    private void setupViews() {
        // newLine is false, so the grey hint sits on the same line as the title.
        refundAmountTitle.setText(buildTitleSpan("退款金额", R.color.color_3, "(红包亦可退回)", R.color.color_9, false));
        if (cancelOrder) {
            setTitle("取消订单");
            changeRefundTypeView.setVisibility(View.GONE);
            inputContentEditText.setVisibility(View.GONE);
            uploadImageBtn.setVisibility(View.GONE);
        } else {
            setTitle("申请退款");
            final String[] refundReasons = getResources().getStringArray(R.array.refund_order_reason);
            changeRefundTypeView.setOnClickListener(new RefundTypeClickListener(this, refundReasons));

            uploadImageTitle.setText(buildTitleSpan("请上传真实的凭证照片", R.color.color_3, "虚假的照片将不会通过申请", R.color.color_9, true));
            // The upload button starts hidden in refund mode as well, though its click listener is
            // already attached.
            uploadImageBtn.setVisibility(View.GONE);
            uploadImageBtn.setOnClickListener(new UploadImageClickListener(this));
        }
        submitView.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * The request goes out once, from onCreate, with the current user's id and the order id from
     * the extras.
     */
    private void loadRefundInfo() {
        Callback<RefundInfo2> refundCallback = new RefundAmountCallback(this);
        refundCallback.bind(this);
        orderService.getRefundInfo(accountManager.getUserId(), orderId, refundCallback);
    }

    private void showRefundInfo(RefundInfo2 refundInfo) {
        refundAmountText.setText(StringUtils.formatPrice(refundInfo.getAmount()));
        showRefundPaths(refundInfo.getRefundPaths());
    }

    private void showRefundPaths(List<RefundPath> refundPathes) {
        // A null list adds no rows and leaves pathSelector unset.
        if (refundPathes != null) {
            final LayoutInflater layoutInflater = getLayoutInflater();
            pathSelector = new RefundPathSelector();
            boolean preSelected = false;
            for (RefundPath path : refundPathes) {
                final CheckedTextView cbox = (CheckedTextView) layoutInflater.inflate(R.layout.item_refund_check_box,
                        refundPathContainer, false);
                // The tag is the path id, which the submit methods cast back to Integer.
                cbox.setTag(path.getId());
                if (path.isEnabled()) {
                    cbox.setText(buildTitleSpan(path.getTitle(), R.color.color_3, path.getDescription(), R.color.color_9, true));
                    cbox.setOnClickListener(pathSelector);
                    // The first enabled path is checked by default
                    if (!preSelected) {
                        cbox.setChecked(true);
                        pathSelector.selectedView = cbox;
                        preSelected = true;
                    }
                } else {
                    // Disabled paths are greyed, lose their check drawables and get no listener,
                    // so they can never become selectedView. If every path is disabled, nothing is
                    // preselected.
                    cbox.setText(buildTitleSpan(path.getTitle(), R.color.color_ccc, path.getDescription(), R.color.color_ccc, true));
                    cbox.setCompoundDrawables(null, null, null, null);
                }
                refundPathContainer.addView(cbox);
            }
        }
    }

    @Override
    public void onImagePicked(Uri uri, Intent data) {
        imageUri = uri;
        uploadedImage.setImageURI(uri);
    }

    /**
     * Cancelling needs only a selected path; its id is sent wrapped in a FeedbackRequest.
     */
    final void submitCancelRequest() {
        final CheckedTextView pathView = pathSelector.selectedView;
        if (pathView == null) {
            Toast.makeText(this, "请选择退款路径", Toast.LENGTH_SHORT).show();
        } else {
            Callback<Void> callback = new CancelCallback(this);
            callback.bind(this);
            callback.showLoading(null, false);
            orderService.cancelOrder(accountManager.getUserId(), orderId, new FeedbackRequest((Integer) pathView.getTag()), callback);
        }
    }

    final void submitRefundRequest() {
        // Input is trimmed first, so an entry of only spaces counts as blank and is rejected
        // before the path check.
        final String inputContent = inputContentEditText.getText().toString().trim();
        if (StringUtils.isBlank(inputContent)) {
            Toast.makeText(getApplicationContext(), "请输入退单原因", Toast.LENGTH_SHORT).show();
        } else {
            final CheckedTextView pathView = pathSelector.selectedView;
            if (pathView == null) {
                Toast.makeText(this, "请选择退款路径", Toast.LENGTH_SHORT).show();
            } else {
                final Callback<Void> callback = new RefundCallback(this);
                callback.bind(this);
                callback.showLoading("提交中...", false);
                // "apply" is sent as a fixed value with the reason code, the trimmed text and the
                // path id.
                RefundRequest request = new RefundRequest("apply", REFUND_REASONS[selectedReasonIndex],
                        inputContent, (Integer) pathView.getTag());
                FileRequestBody fileRequestBody = null;
                // A photo is only sent for the "quality_problem" reason
                if (selectedReasonIndex == 2 && imageUri != null) {
                    fileRequestBody = new FileRequestBody(MediaType.parse("image/*"), new File(imageUri.getPath()));
                }
                orderService.applyForRefund(accountManager.getUserId(), orderId, request, fileRequestBody, callback);
            }
        }
    }


    /**
     * Builds rich text with the title at 18dp in its colour and the description at 12dp in its
     * colour, with an optional line break between them. A null title or description is skipped.
     * For instance "A", "B" with newLine true gives "A\nB", and with false gives "AB".
     */
    private CharSequence buildTitleSpan(String title, @ColorRes int titleColorRes,
                                        String description, @ColorRes int descriptionColorRes, boolean newLine) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final Resources resources = getResources();
        if (title != null) {
            final SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(titleColorRes)),
                    0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes the size density-independent pixels rather than raw pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                    0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        if (newLine) {
            builder.append("\n");
        }
        if (description != null) {
            final SpannableString spannableString = new SpannableString(description);
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(descriptionColorRes)),
                    0, description.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                    0, description.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        return builder;
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an OrderDetailActivity already in the task has the activities
     * above it finished and receives this intent, instead of a second copy being stacked.
     */
    final void openOrderDetail() {
        Intent i = new Intent(this, OrderDetailActivity.class);
        i.putExtra("order_id", orderId);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    /**
     * Passes both the order id and the restaurant id on to the feedback screen.
     */
    final void openCancelFeedback() {
        Intent i = new Intent(this, CancelOrderFeedbackActivity.class);
        i.putExtra("order_id", orderId);
        i.putExtra("restaurant_id", restaurantId);
        startActivity(i);
    }

}
