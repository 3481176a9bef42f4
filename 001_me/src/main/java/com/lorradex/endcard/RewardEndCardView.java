/*
 * Builds an end card with cover image, app icon, title, description, star rating and comment
 * count, all taken from the ad model. initView looks up the views and, for models that pass the
 * template check, builds an UpieImageView overlay for the cover. It then calls bindViews to fill
 * everything. bindClickListeners sends the action view to one handler and every other view to the
 * content handler. Each handler serves as both the touch listener and the click listener.
 */
package com.lorradex.endcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CellHolder;
import com.lorradex.autotest.ImageInfo;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.image.AdImageHelper;
import com.lorradex.template4.TemplateHelper;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.upie.UpieImageView;
import com.lorradex.ry.RatioImageView;
import com.lorradex.ry.TTRatingBar;
import com.lorradex.ry.TTRoundRectImageView;

@VersionInfo(version = {0, 1, 360, 67})
public class RewardEndCardView extends BaseRewardPage {
    public TTRoundRectImageView avatarImage;
    public TextView nameView;
    public TextView descriptionView;
    public TextView commentCountView;
    public RatioImageView coverImage;
    public TextView actionView;
    public TTRatingBar ratingBar;
    // This overlay is not added to a layout here; bindImage hands it to
    // TemplateHelper.replaceWhenLaidOut together with the cover.
    public UpieImageView playableOverlay;

    public RewardEndCardView(TTBaseVideoActivity activity, CellHolder adModel, boolean isRewarded) {
        super(activity, adModel, isRewarded);
    }

    @Override
    public void initView() {
        super.initView();
        mediaContainer = rootView.findViewById(2114387642);
        coverImage = rootView.findViewById(2114387766);
        avatarImage = rootView.findViewById(2114387722);
        nameView = rootView.findViewById(2114387702);
        descriptionView = rootView.findViewById(2114387934);
        commentCountView = rootView.findViewById(2114387789);
        actionView = rootView.findViewById(2114387962);
        ratingBar = rootView.findViewById(2114387787);

        // The overlay is built only when the cover exists and the model passes the template check;
        // otherwise it stays null, and bindImage and bindTouchAndClick skip it.
        if (coverImage != null && TemplateHelper.isTypeSeventeenOrEighteen(adModel)) {
            playableOverlay = new UpieImageView(coverImage.getContext(),
                    TemplateHelper.createConfig(adModel),
                    AdImageHelper.getImageUrl(adModel),
                    TemplateHelper.createCallback(adModel));
            playableOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Must run after the overlay is created, because bindImage reads playableOverlay.
        bindViews();
    }

    @Override
    public void bindClickListeners(AdClickHandler actionHandler, AdClickHandler contentHandler) {
        bindTouchAndClick(actionView, actionHandler, actionHandler);
        bindTouchAndClick(coverImage, contentHandler, contentHandler);
        bindTouchAndClick(avatarImage, contentHandler, contentHandler);
        bindTouchAndClick(nameView, contentHandler, contentHandler);
        bindTouchAndClick(descriptionView, contentHandler, contentHandler);
        bindTouchAndClick(commentCountView, contentHandler, contentHandler);
        bindTouchAndClick(ratingBar, contentHandler, contentHandler);
        bindTouchAndClick(playableOverlay, contentHandler, contentHandler);
    }

    // An AdClickHandler is passed as the touch listener, so it also implements
    // View.OnTouchListener. Null views are skipped, so ids missing from the layout cause no
    // failure.
    public void bindTouchAndClick(View view, AdClickHandler clickListener, View.OnTouchListener touchHandler) {
        if (view == null || activity == null) {
            return;
        }
        view.setOnTouchListener(touchHandler);
        view.setOnClickListener(clickListener);
    }

    private void bindViews() {
        // This view is looked up on the activity, not rootView, and kept in a local variable, so
        // the inherited logoView field is left unassigned here.
        TextView logoView = activity.findViewById(2114387658);
        ViewUtils2.bindAdLabel(logoView, adModel);
        if (coverImage != null) {
            int aspectType = adModel.getImageMode();
            // Example: image mode 3 gives a 1.91 ratio, 33 gives 1.0, and any other mode gives
            // 0.56, all set before the image is loaded.
            switch (aspectType) {
                case 3:
                    coverImage.setRatio(1.91f);
                    break;
                case 33:
                    coverImage.setRatio(1.0f);
                    break;
                default:
                    coverImage.setRatio(0.56f);
                    break;
            }
            bindImage(coverImage, playableOverlay);
        }
        if (avatarImage != null) {
            ImageInfo avatar = adModel.getIcon();
            if (avatar != null) {
                ImageLoader2.from(avatar)
                        .into(avatarImage);
            }
        }
        if (nameView != null) {
            nameView.setText(getTitle());
        }
        if (descriptionView != null) {
            descriptionView.setText(getDescription());
        }
        setupRating();
        setupCommentCount();
    }

    private void setupRating() {
        TTRatingBar ratingBar = this.ratingBar;
        if (ratingBar == null) {
            return;
        }
        // The star counts are fixed at 4 filled and 1 empty rather than read from the model;
        // refresh applies the 16 dp size and 4 dp padding.
        ratingBar.setStarEmptyNum(1);
        ratingBar.setStarFillNum(4);
        ratingBar.setStarImageWidth(ViewUtils2.dpToPx(activity, 16.0F));
        ratingBar.setStarImageHeight(ViewUtils2.dpToPx(activity, 16.0F));
        ratingBar.setStarImagePadding(ViewUtils2.dpToPx(activity, 4.0F));
        ratingBar.refresh();
    }

    private void setupCommentCount() {
        if (commentCountView == null) {
            return;
        }
        // 6870 is used only when the model has no app info.
        int commentCount = 6870;
        if (adModel.getAppInfo() != null) {
            commentCount = adModel.getAppInfo().getCommentCount();
        }
        String suffix;
        // Integer division: 25000 becomes "2" plus the suffix character, while exactly 10000 is
        // not above the threshold and is shown in full.
        if (commentCount > 10000) {
            suffix = commentCount / 10000 + "\u4e07";
        } else {
            suffix = String.valueOf(commentCount);
        }
        // The number text fills %1$s, with fixed characters after it, all inside parentheses.
        String displayText = String.format("(%1$s\u4e2a\u8bc4\u8bba)", suffix);
        commentCountView.setText(displayText);
    }
}
