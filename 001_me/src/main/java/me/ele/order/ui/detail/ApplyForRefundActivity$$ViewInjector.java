/*
 * Binds an ApplyForRefundActivity's ten view fields to views found by resource id, and nulls them
 * again on reset. Each lookup passes a field description that appears in the error if the view is
 * missing; views held in narrower types are also checked with castView. reset must clear exactly
 * the fields inject set.
 */
package me.ele.order.ui.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import me.ele.R;

public class ApplyForRefundActivity$$ViewInjector<T extends ApplyForRefundActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.refundAmountTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.refund_amount_title, "field 'refundAmountTitle'"), R.id.refund_amount_title, "field 'refundAmountTitle'");
        target.refundAmountText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.refund_amount_text, "field 'refundAmountText'"), R.id.refund_amount_text, "field 'refundAmountText'");
        // The path container is held as a ViewGroup because refund path rows are added to it
        // later, so the view behind this id must be a ViewGroup.
        target.refundPathContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.refund_path_container, "field 'refundPathContainer'"), R.id.refund_path_container, "field 'refundPathContainer'");
        // Fields typed as plain View, such as this one, the upload button and the submit button,
        // skip the castView check.
        target.changeRefundTypeView = (View) finder.findRequiredView(source, R.id.change_refund_type, "field 'changeRefundTypeView'");
        target.refundTypeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.refund_type, "field 'refundTypeTextView'"), R.id.refund_type, "field 'refundTypeTextView'");
        target.inputContentEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_content, "field 'inputContentEditText'"), R.id.input_content, "field 'inputContentEditText'");
        target.uploadImageBtn = (View) finder.findRequiredView(source, R.id.upload_image_btn, "field 'uploadImageBtn'");
        target.uploadImageTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.upload_image_title, "field 'uploadImageTitle'"), R.id.upload_image_title, "field 'uploadImageTitle'");
        target.uploadedImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.uploaded_image, "field 'uploadedImage'"), R.id.uploaded_image, "field 'uploadedImage'");
        target.submitView = (View) finder.findRequiredView(source, R.id.submit, "field 'submitView'");
    }

    /**
     * Nulling the fields releases the views; keep this list in step with inject.
     */
    @Override
    public void reset(T target) {
        target.refundAmountTitle = null;
        target.refundAmountText = null;
        target.refundPathContainer = null;
        target.changeRefundTypeView = null;
        target.refundTypeTextView = null;
        target.inputContentEditText = null;
        target.uploadImageBtn = null;
        target.uploadImageTitle = null;
        target.uploadedImage = null;
        target.submitView = null;
    }
}
