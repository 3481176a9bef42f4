/*
 * A bottom sheet with two share actions for an order, backed by the injected ShareService and
 * AccountService. The first action reads share fields from a nested link taken from the
 * navigator's "weapp" parameter and shares them directly. The second action shows a loading
 * dialog, requests a share card from the API, fills a share layout and loads the avatar and QR
 * code images in parallel. Once the QR code loads, it renders that layout to a bitmap and shares
 * the image. Both paths report through ShareResultListener, which toasts the outcome and dismisses
 * the sheet when sharing finishes.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.api.ApiClient;
import me.ele.base.http.HttpClient;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.TextViewUtils;
import me.ele.android.enet.NetRequest;
import me.ele.navigator.LinkNavigator;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.model.ShareCard;
import me.ele.service.account.AccountService;
import me.ele.service.share.ShareListener;
import me.ele.service.share.ShareService;
import me.ele.service.share.model.ShareRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ShareDialog extends BottomSheetDialog {

    @Inject
    public AccountService accountService;

    @Inject
    public ShareService shareService;

    /**
     * Shown while the share card and images load; its callbacks act only while this field is set.
     */
    private LoadingDialog loadingDialog;

    private String orderId;

    /**
     * Link holding the share parameters; only its "weapp" parameter is read here.
     */
    private LinkNavigator navigator;

    public ShareDialog(@NonNull Context context, String orderId, LinkNavigator navigator) {
        super(context);
        this.orderId = orderId;
        this.navigator = navigator;

        // Members are injected before any click can reach accountService or shareService.
        ViewInjector.injectMembers(this);

        setContentView(R.layout.od_sheet_contact_share);
        // The design library's sheet container, needed to reach its BottomSheetBehavior.
        View view = findViewById(android.support.design.R.id.design_bottom_sheet);

        ViewInjector.inject(this);
        // With hiding disabled, the sheet cannot be swiped away and closes only through the
        // dismiss button.
        BottomSheetBehavior.from(view).setHideable(false);
    }

    /**
     * Renders the view off screen: width is fixed from ScreenUtils.px(375), height is the view's
     * natural height, and the share background is drawn under it. If anything throws and recycle
     * is true, it asks for garbage collection and retries once with recycle false. A second
     * failure returns null.
     */
    private Bitmap captureBitmap(View view, boolean recycle) {
        Bitmap bmp = null;
        try {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.px(375.0F), View.MeasureSpec.EXACTLY), measureSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Drawable bg = ResourceUtils.getDrawable(R.drawable.od_contact_share_bg);
            bg.setBounds(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // A bitmap sized to the measured view; the drawing below fills it background first,
            // then the view.
            bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            bg.draw(canvas);
            view.draw(canvas);
        } catch (Exception e) {
            if (recycle) {
                System.gc();
                bmp = captureBitmap(view, false);
            }
        }

        return bmp;
    }

    @OnClick(R.id.view_wechat)
    public void shareToWechat() {
        // The share fields come from a second link built from this parameter, not from the
        // dialog's own navigator.
        String weapp = navigator.getParam("weapp");
        LinkNavigator navigator = LinkNavigator.from(getContext(), weapp)
                .build();
        ShareRequest request = new ShareRequest.ShareRequestBuilder()
                .title(navigator.getParam("title"))
                .text(navigator.getParam("text"))
                .url(navigator.getParam("url"))
                .imageUrl(navigator.getParam("image_url"))
                .path(navigator.getParam("path"))
                .weappId(navigator.getParam("weapp_id"))
                .imageOnly(navigator.getIntParam("image_only", 0) == 1)
                .build();
        shareService.share(request, new ShareResultListener(shareService, this));
    }

    @OnClick(R.id.view_moment)
    public void shareToMoment() {
        // A new loading dialog is created on every click and is dismissed on failure or once the
        // image is shared.
        loadingDialog = new LoadingDialog(getContext());
        DialogUtils.show(loadingDialog);

        ApiCallback<ShareCard> callback = new ApiCallback<ShareCard>() {
            @Override
            public void onSuccess(ShareCard response) {
                if (loadingDialog != null) {
                    generateShareImage(response);
                }
            }

            @Override
            public void onFailure(int code, String message, Object reserve) {
                if (loadingDialog != null) {
                    DialogUtils.dismiss(loadingDialog);
                    NaiveToast.makeText(getContext(), "获取分享信息失败", 0).show();
                }
            }
        };

        // The request carries an X-Shard header computed from the order id, plus the user and
        // order ids as parameters.
        NetRequest request = new NetRequest.RequestBuilder("/marketing/v1/users/{user_id}/orders/{order_id}/wechat_timeline_schema")
                .header("X-Shard", HttpClient.getInstance().shard(orderId).build())
                .param("user_id", accountService.getUserId())
                .param("order_id", orderId)
                .build();
        ApiClient.getInstance().execute(request, ShareCard.class, callback);
    }

    private void generateShareImage(ShareCard card) {
        // Inflated without a parent so it can be measured and drawn off screen in captureBitmap().
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.od_sheet_contact_share_content, null);
        RoundedImageView avatarImage = (RoundedImageView) contentView.findViewById(R.id.share_avatar);
        TextView nameText = (TextView) contentView.findViewById(R.id.share_name);
        TextView contentText = (TextView) contentView.findViewById(R.id.share_content);
        ImageView qrCode = (ImageView) contentView.findViewById(R.id.share_qr_code);
        nameText.setText(accountService.getUserName());
        TextViewUtils.setStyledText(contentText, card.getText(), card.getHighlightText(), card.getSuffix());
        // 增大内容文本的内边距
        contentText.setPadding(
                contentText.getPaddingLeft() + 45,
                contentText.getPaddingTop() + 43,
                contentText.getPaddingRight() + 15,
                contentText.getPaddingBottom() + 62);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
        // 同时减小左右外边距
        param.leftMargin -= 40;
        param.rightMargin -= 40;
        contentText.setLayoutParams(param);


        // Both images load together; the zipped result is the QR code's outcome only, so an avatar
        // failure still allows sharing. For example avatar false and QR true gives true.
        Observable.zip(loadImage(accountService.getAvatarUrl(), avatarImage, 32), loadImage(card.getImageUrl(), qrCode, 144), new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean avatarRet, Boolean qrRet) {
                return qrRet;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (!success) {
                            DialogUtils.dismiss(loadingDialog);
                            NaiveToast.makeText(getContext(), "分享图片生成失败", 0).show();
                        } else {
                            shareView(contentView);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On an error the loading dialog is dismissed without a toast.
                        DialogUtils.dismiss(loadingDialog);
                    }
                });
    }

    /**
     * Emits exactly one Boolean and then completes: true only when a usable, non-recycled bitmap
     * was set on the view, false otherwise.
     */
    private Observable<Boolean> loadImage(final String url, final ImageView imageView, final int size) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // The size argument is passed to the image request, for example 32 for the avatar
                // and 144 for the QR code.
                ImageLoader.load(ImageRequest.of(url).size(size))
                        .listener(new ImageCallback() {
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                                Bitmap bitmap = bitmapDrawable.getBitmap();
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    imageView.setImageBitmap(bitmap);
                                    subscriber.onNext(true);
                                } else {
                                    subscriber.onNext(false);
                                }
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                subscriber.onNext(false);
                                subscriber.onCompleted();
                            }
                        })
                        .start();
            }
        });
    }

    private void shareView(View contentView) {
        // Capture runs before the loading dialog is dismissed; bmp can be null if both capture
        // attempts failed.
        Bitmap bmp = captureBitmap(contentView, true);
        DialogUtils.dismiss(loadingDialog);
        shareService.shareImage(bmp, new ShareResultListener(shareService, this));
    }

    @OnClick(R.id.dismiss)
    public void closeDialog() {
        DialogUtils.dismiss(this);
    }

    /**
     * Shared by both share paths; it uses the injected Application for toasts so they do not
     * depend on the sheet.
     */
    public static class ShareResultListener implements ShareListener {

        @Inject
        public Application application;

        private ShareService shareService;

        private ShareDialog shareDialog;

        public ShareResultListener(ShareService service, ShareDialog dialog) {
            this.shareDialog = dialog;
            this.shareService = service;
            ViewInjector.injectMembers(this);
        }

        @Override
        public void onShareResult(boolean success) {
            NaiveToast.makeText(application, success ? "分享成功" : "分享失败", 0).show();
            // A report with value 0 is sent after every result, successful or not.
            shareService.reportResult(0);
        }

        @Override
        public void onShareStarted() {
        }

        @Override
        public void onShareFinished() {
            // Dismisses the sheet and drops the reference so later calls do not touch it.
            DialogUtils.dismiss(shareDialog);
            shareDialog = null;
        }
    }

}
