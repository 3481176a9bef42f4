/*
 * Builds a bottom-anchored dialog that shows one store's logo and name, with a store row, a
 * lorrezo row and a close icon. All setup happens in the constructor: it sizes the window to the
 * full screen width and 200 dip tall, binds the views and logs an exposure event right away. Each
 * tap goes to the ISelectCallBack passed in. Every tap dismisses the dialog, whether or not a
 * callback was supplied.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.JsonConverter;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.o2olifecircle.util.response.StoreSelectSelectResponse;

/**
 * Bottom sheet for one store entity that offers a store choice and a lorrezo choice. Each choice
 * fires the callback, logs a click and dismisses.
 */
public class EleStoreSelectDialog extends Dialog {
    /**
     * Receives the three taps. It may be null, in which case taps only dismiss the dialog and no
     * click event is logged.
     */
    private ISelectCallBack mCallBack;

    public EleStoreSelectDialog(@NonNull Context context, final StoreSelectSelectResponse.StoreEntity entity, ISelectCallBack callBack) {
        super(context, R.style.delicious_comment_dialog_style);

        mCallBack = callBack;

        setContentView(R.layout.dialog_store_select);

        // The window attributes are changed after setContentView so the content fills the screen
        // width at a fixed 200 dip height, and Gravity.BOTTOM pins it to the lower edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth();
        params.height = DisplayUtils.dip2px(200.0F);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // Being cancelable lets the back key or an outside touch close the dialog without going
        // through the close icon, so onClickCancel is not called in that case.
        setCancelable(true);

        EleImageView storeImage = (EleImageView) findViewById(R.id.store_select_image);
        TextView storeName = (TextView) findViewById(R.id.store_select_name);
        LinearLayout storeLayout = (LinearLayout) findViewById(R.id.store_select_store);
        LinearLayout lorrezoLayout = (LinearLayout) findViewById(R.id.store_select_lorrezo);
        ImageView closeView = (ImageView) findViewById(R.id.store_select_close);

        // The logo request is built as a 30 dp square, converted to pixels, at quality 75, and the
        // placeholder drawable shows until the image loads.
        int size = DisplayUtils.dp2px(30.0F);
        storeImage.setPlaceHoldImageResId(R.drawable.ic_store_placeholder);
        ImageUrlBuilder imageUrl = ImageUrlBuilder.create(entity.logoUrl);
        imageUrl.width(size);
        imageUrl.height(size);
        imageUrl.quality(75);
        storeImage.setImageUrl(imageUrl);
        storeName.setText(entity.name);

        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, then the click is logged. Logging happens only when a
                // callback exists and the entity is non-null. This row sends tag "0" and the
                // lorrezo row sends "1", which is the only field that differs between the two
                // click events.
                if (mCallBack != null) {
                    mCallBack.onClickStore(entity);

                    if (entity != null) {
                        UTTrackerUtil.trackClick(
                                "a13.b18898.c50520",
                                ParamsBuilder.createWith("name", entity.name)
                                        .put("brandInfo", JsonConverter.getGson().toJson(entity.brandInfo))
                                        .put("id", entity.id)
                                        .put("type", entity.type)
                                        .put("tag", "0")
                                        .build(), new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "c50520";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "d104140";
                                    }
                                }
                        );
                    }
                }
                // This call sits outside the callback check, so the sheet closes even when no
                // callback is set.
                dismiss();
            }
        });

        lorrezoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the store row, but it calls onClickLorrezo and logs with tag "1";
                // the other parameters and tracking ids are the same.
                if (mCallBack != null) {
                    mCallBack.onClickLorrezo(entity);

                    if (entity != null) {
                        UTTrackerUtil.trackClick(
                                "a13.b18898.c50520",
                                ParamsBuilder.createWith("name", entity.name)
                                        .put("brandInfo", JsonConverter.getGson().toJson(entity.brandInfo))
                                        .put("id", entity.id)
                                        .put("type", entity.type)
                                        .put("tag", "1")
                                        .build(), new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "c50520";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "d104140";
                                    }
                                }
                        );
                    }
                }
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only reports onClickCancel and logs no click event.
                if (mCallBack != null) {
                    mCallBack.onClickCancel();
                }
                dismiss();
            }
        });

        // Exposure is logged once, when the dialog is constructed rather than each time it is
        // shown. It carries the same fields as the click events except tag.
        if (entity != null) {
            UTTrackerUtil.trackExpo(
                    "a13.b18898.c50520",
                    ParamsBuilder.createWith("name", entity.name)
                            .put("brandInfo", JsonConverter.getGson().toJson(entity.brandInfo))
                            .put("id", entity.id)
                            .put("type", entity.type)
                            .build(), new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50520";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104140";
                        }
                    }
            );
        }
    }

    /**
     * Implemented by the host to act on the choice. The store and lorrezo handlers receive the
     * same entity that was given to the constructor.
     */
    public interface ISelectCallBack {
        void onClickStore(StoreSelectSelectResponse.StoreEntity entity);

        void onClickLorrezo(StoreSelectSelectResponse.StoreEntity entity);

        void onClickCancel();
    }
}
