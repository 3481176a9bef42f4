/*
 * Uploads an image file for an order as a multipart POST to the gateway, adding the current
 * coordinates and the user id, and hands the String response to the caller's callback
 * asynchronously. Both injected fields must be set by ImageUploaderComponent.inject before
 * uploadImage runs.
 */
package me.ele.order.biz;

import java.io.File;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.MultipartBuilders;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.network.NetworkManager;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@ImplementsModule(implementation = ImageUploader.class)
public class ImageUploaderImpl implements ImageUploader {

    @Inject
    protected AccountFacade accountService;

    @Inject
    protected AddressManager locationService;

    @Override
    public void uploadImage(String orderId, String filepath, ErrorToastCallback<String> callback) {
        // Index 0 is sent as latitude and index 1 as longitude, so the array needs at least two
        // entries.
        double[] latlng = locationService.getLatLng();
        File compressFile = new File(filepath);
        MultipartBuilders.MultipartBuilder builder = new MultipartBuilders.MultipartBuilder().setType(MultipartBuilders.FORM);
        builder.addFormDataPart("resource", compressFile.getName(), RequestBody2.create(MediaType2.parse("image/*"), compressFile));
        builder.addFormDataPart("latitude", String.valueOf(latlng[0]));
        builder.addFormDataPart("longitude", String.valueOf(latlng[1]));
        // The {user_id} and {order_id} placeholders are filled by the two path params below.
        GatewayRequest request = new GatewayRequest.Builder("/ugc/v2/users/{user_id}/orders/{order_id}/ratings/pre_upload_image")
                .addPathParam("user_id", accountService.getUserId())
                .addPathParam("order_id", orderId)
                .setBody(builder.build()).setMethod(HttpMethod2.POST).build();

        NetworkManager.getInstance().requestAsyncByClass(request, String.class, callback);
    }
}
