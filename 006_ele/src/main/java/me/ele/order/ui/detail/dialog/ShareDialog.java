/*
 * Bottom-sheet dialog offering two ways to share an order. The WeChat option reads a weapp link
 * from shareData, parses it into share parameters and passes them to shareService. The moment
 * option shows a loading dialog and requests poster data for orderId. It then fills a poster
 * layout with the user's name, a highlighted message, the avatar and a QR code, waits for both
 * images, renders the layout to a bitmap and shares it. The loading dialog is dismissed on each
 * failure path and before the bitmap is shared. Both options report through ShareCallback, which
 * shows a toast with the result and dismisses this dialog on completion.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import javax.inject.Provider;

import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.BlockWordsChecker;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.FilterMembersInjectorFactory;
import me.ele.ResourceUtils;
import me.ele.ShareLinkParams;
import me.ele.ShareResultCallback;
import me.ele.ShareService;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.LoadingDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.api.WechatTimelineApi;
import me.ele.order.biz.model.SharePoster;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ShareDialog extends BottomSheetDialog {
    @Inject
    protected UserService userService;

    @Inject
    protected ShareService shareService;

    @Inject
    protected Provider<WechatTimelineApi> shareApiProvider;

    /**
     * Router that holds the share parameters; its weapp param is itself a link, which
     * shareToWechat parses again.
     */
    private UrlRouter shareData;
    private String orderId;
    /**
     * A new instance is created for each moment share and dismissed by whichever path ends that
     * share.
     */
    private LoadingDialog loadingDialog;

    public ShareDialog(@NonNull Context context, String orderId, UrlRouter shareData) {
        super(context);
        this.orderId = orderId;
        this.shareData = shareData;
        ViewInjector.inject((Object) this);
        setContentView(R.layout.od_share_dialog_layout);

        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        ViewInjector.inject(this);
        // Set to non-hideable so that dragging the sheet down does not hide it.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHideable(false);
    }

    /**
     * Renders a view that is not attached to a window into a bitmap. It measures the view at a
     * fixed 375dp width with unbounded height, lays it out at the measured size, then paints the
     * background drawable and the view on top of it. ARGB_4444 takes two bytes per pixel. Any
     * exception triggers one System.gc() and a single retry with retry set to false; a second
     * failure returns null.
     */
    private Bitmap captureView(View v, boolean retry) {
        try {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // 故此宽度为定死375dp,不依赖于任何层级的layout_weight
            v.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.toPixels(375), View.MeasureSpec.EXACTLY), spec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

            //add background,防止透明
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.od_tempt_share_pic_bg);
            drawable.setBounds(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(b);
            drawable.draw(c);
            v.draw(c);
            return b;
        } catch (Exception e) {
            if (retry) {
                System.gc();
                return captureView(v, false);
            } else {
                return null;
            }
        }
    }

    @OnClick(R.id.share_wechat)
    protected void shareToWechat() {
        // The weapp value is a nested link whose own params become the share fields. image_only
        // counts as true only when it equals 1, and a missing value defaults to 0.
        String shareUrl = shareData.getParam("weapp");
        UrlRouter shareUrlRouter = UrlRouter.from(getContext(), shareUrl).build();

        ShareLinkParams params = new ShareLinkParams.ShareParamsBuilder().setTitle(shareUrlRouter.getParam("title"))
                .setText(shareUrlRouter.getParam("text"))
                .setUrl(shareUrlRouter.getParam("url"))
                .setImageUrl(shareUrlRouter.getParam("image_url"))
                .setPath(shareUrlRouter.getParam("path"))
                .setWeappId(shareUrlRouter.getParam("weapp_id"))
                .setImageOnly(shareUrlRouter.getIntParam("image_only", 0) == 1)
                .build();

        shareService.shareLink(params, new ShareCallback(shareService, this));
    }

    @OnClick(R.id.share_moment)
    protected void shareToMoment() {
        loadingDialog = new LoadingDialog(getContext());
        DialogUtils.show(loadingDialog);

        ApiCallback<SharePoster> callback = new ApiCallback<SharePoster>() {
            @Override
            protected void onSuccess(SharePoster sharePoster) {
                super.onSuccess(sharePoster);
                showPoster(sharePoster);
            }

            @Override
            protected void onFailure(ApiError2 error) {
                super.onFailure(error);
                DialogUtils.dismiss(loadingDialog);
            }
        };

        // Requests poster data for this order and user. Success continues in showPoster, and
        // failure closes the loading dialog.
        shareApiProvider.get().getWechatTimelineSchema(FilterMembersInjectorFactory.builder().setOrderId(orderId).build(),
                userService.getUserId(), orderId).enqueue(callback);

    }


    /**
     * Builds the poster from a layout that is inflated but never attached, so captureView has to
     * measure and draw it later. The message view's padding grows by 45, 43, 15 and 62 px (left,
     * top, right, bottom), and each of its side margins shrinks by 40.
     */
    private void showPoster(SharePoster sharePoster) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View posterView = inflater.inflate(R.layout.od_tempt_share_pic_layout, null);
        final RoundedImageView userAvatar = (RoundedImageView) posterView.findViewById(R.id.user_avatar);
        TextView userName = (TextView) posterView.findViewById(R.id.user_name);
        final TextView hbInfo = (TextView) posterView.findViewById(R.id.hongbao_message);
        final ImageView qrCode = (ImageView) posterView.findViewById(R.id.qrcode);

        userName.setText(userService.getUserName());
        BlockWordsChecker.setHighlight(hbInfo,
                sharePoster.getMessage(), sharePoster.getHighlightText(), sharePoster.getHighlightColor());
        hbInfo.setPadding(hbInfo.getPaddingLeft() + 45, hbInfo.getPaddingTop() + 43,
                hbInfo.getPaddingRight() + 15, hbInfo.getPaddingBottom() + 62);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) hbInfo.getLayoutParams();
        params.leftMargin -= 40;
        params.rightMargin -= 40;
        hbInfo.setLayoutParams(params);

        // Loads the avatar at size 32 and the QR code at 144 and waits for both. The combiner
        // keeps only the QR result, so a failed avatar still lets the share go ahead, while a
        // failed QR code stops it with a toast. The result is handled on the main thread.
        Observable.zip(loadImageInto(userService.getAvatarUrl(), userAvatar, 32), loadImageInto(sharePoster.getQrCodeUrl(), qrCode, 144),
                new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, Boolean aBoolean2) {
                        return aBoolean2;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            DialogUtils.dismiss(loadingDialog);
                            NaiveToast.makeText(getContext(), "分享图片生成失败", 0).show();
                        } else {
                            shareBitmap(posterView);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DialogUtils.dismiss(loadingDialog);
                    }
                });

    }

    /**
     * Wraps one image load in an Observable that emits a single boolean and then completes. It
     * emits true after the bitmap is set on imageView, and false if the load fails or the
     * drawable's bitmap is null or recycled. The load starts only when the Observable is
     * subscribed to.
     */
    private Observable<Boolean> loadImageInto(final String url, final ImageView imageView, final int imageSize) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                ImageLoader.getInstance().load(url).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(String s, View view, Drawable drawable) {
                        Bitmap bitmap = ((ImageDrawable) (Object) drawable).getBitmap();
                        if (bitmap == null || bitmap.isRecycled()) {
                            subscriber.onNext(false);
                        } else {
                            imageView.setImageBitmap(bitmap);
                            subscriber.onNext(true);
                        }
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLoadFailed(String s, View view, ImageInfo2 errordInfo) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                }).resize(imageSize).start();
            }
        });
    }

    /**
     * Captures the filled poster, closes the loading dialog, then passes the bitmap to
     * shareService.
     */
    private void shareBitmap(View posterView) {
        Bitmap bitmap = captureView(posterView, true);
        DialogUtils.dismiss(loadingDialog);
        shareService.sharePoster(bitmap, new ShareCallback(shareService, this));
    }

    @OnClick(R.id.share_close)
    protected void closeDialog() {
        DialogUtils.dismiss(this);
    }

    /**
     * Being a static class it has no implicit reference to a ShareDialog; it holds the dialog in a
     * field that onComplete clears after dismissing it. onResult shows a success or failure toast
     * through the injected application context and resets the share result to 0. onStart does
     * nothing.
     */
    static class ShareCallback implements ShareResultCallback {
        @Inject
        protected Application appContext;
        private ShareDialog dialog;
        private ShareService shareService;

        ShareCallback(ShareService shareService, ShareDialog dialog) {
            this.dialog = dialog;
            this.shareService = shareService;
            ViewInjector.inject(this);
        }

        @Override
        public void onResult(boolean success) {
            NaiveToast.makeText(appContext, success ? "分享成功" : "分享失败", 0).show();
            shareService.setShareResult(0);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete() {
            DialogUtils.dismiss(dialog);
            dialog = null;
        }
    }

}
