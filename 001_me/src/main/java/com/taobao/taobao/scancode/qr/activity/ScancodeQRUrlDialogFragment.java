/*
 * Dialog that shows a scanned URL, lets the user copy it, and displays a safety verdict for it.
 * onCreateView reads the URL from the arguments set by newInstance. It starts in a checking state
 * with a spinning loader, or in a network-error state when no network is available.
 * updateStatusUrlResult later applies a result: it stops the loader, may replace the shown URL
 * with the result's content, and sets a blacklisted, whitelisted or unknown look. destroyView
 * keeps that method from running after the views are gone, and onClick opens whatever URL is
 * current at click time.
 */
package com.taobao.taobao.scancode.qr.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R;
import com.taobao.taobao.scancode.huoyan.object.DBarcodeInfoResult;
import com.taobao.taobao.scancode.huoyan.ui.KaDialogFragment;
import com.taobao.taobao.scancode.huoyan.util.KaKaLibUtils;
import com.taobao.taobao.scancode.huoyan.util.ToastUtil;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

public class ScancodeQRUrlDialogFragment extends KaDialogFragment {

    private ImageView qrUrlImg;
    private TextView qrUrlTextView;
    /**
     * Starts as the scanned text and may be replaced by the result's content; copying and opening
     * both use the current value.
     */
    private String url;
    private ImageView qrUrlSafeStatusImageView;
    private TextView qrURlSafeStatusTextView;
    /**
     * Sampled once in onCreateView and not rechecked later.
     */
    private boolean networkError;
    private ImageView loadingImageView;
    /**
     * True between onDestroyView and the next onCreateView; updateStatusUrlResult checks it so it
     * does not touch released views.
     */
    private boolean destroyView;

    /**
     * Passes the URL through the arguments Bundle, which the framework keeps when it re-creates
     * the fragment; onCreateView reads it back under the same key.
     */
    public static ScancodeQRUrlDialogFragment newInstance(String url){
        ScancodeQRUrlDialogFragment fragment = new ScancodeQRUrlDialogFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        destroyView = false;
        // Requires the fragment to be built by newInstance; a fragment without arguments gets null
        // from getArguments() and fails here.
        url = getArguments().getString("url");
        networkError = !NetWork.isNetworkAvailable(getActivity());

        View root = inflater.inflate(R.layout.kakalib_dialog_qr_url_result, container, false);
        qrUrlImg = (ImageView)root.findViewById(R.id.qr_url_icon);
        // Plain text icon until a status method swaps in the web or black icon.
        qrUrlImg.setImageResource(R.drawable.kakalib_text_icon);


        qrUrlSafeStatusImageView = (ImageView)root.findViewById(R.id.qr_url_icon_safe_status);
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);

        loadingImageView = (ImageView)root.findViewById(R.id.loadingImageView);


        qrUrlTextView = (TextView)root.findViewById(R.id.dailog_qr_content);
        qrUrlTextView.setText(url);
        qrUrlTextView.setTextColor(Color.BLUE);

        qrURlSafeStatusTextView = (TextView)root.findViewById(R.id.dailog_qr_url_status);
        ImageButton copyButton = (ImageButton)root.findViewById(R.id.qr_text_copy);

        // Copies the current url, which may already be the result's content; the toast reports
        // whether the copy succeeded.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(KaKaLibUtils.copyTextToClipboard(getActivity(), url)){
                    ToastUtil.toastShortMsg(getActivity(), R.string.kakalib_copyed);
                }else{
                    ToastUtil.toastShortMsg(getActivity(), R.string.kakalib_copyError);
                }
            }
        });
        // Without a network the checking state is skipped, so the loader animation never starts.
        if(!networkError){
            updateStatusChecking();
        }else{
            updateStatusNetworkError();
        }

        CodeMarkerUtils.get().post("QRUrlDialog_ui");
        return root;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyView = true;
    }

    @SuppressLint("ResourceAsColor")
    public void updateStatusChecking(){
        qrURlSafeStatusTextView.setText(R.string.kakalib_url_safe_checking);
        qrURlSafeStatusTextView.setTextColor(R.color.kakalib_color_gray);
        loadingImageView.setVisibility(View.VISIBLE);
        ((AnimationDrawable)loadingImageView.getDrawable()).start();
        qrUrlImg.setImageResource(R.drawable.kakalib_url_web_icon);
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("ResourceAsColor")
    public void updateStatusUrlResult(DBarcodeInfoResult item){
        // Skips the update once the view is destroyed or the fragment has left its activity, since
        // the fields still point at the old views.
        if(!destroyView && getActivity() != null && this != null && !isDetached()){
            loadingImageView.setVisibility(View.GONE);
            ((AnimationDrawable)loadingImageView.getDrawable()).stop();

            // A null result is shown the same way as a network error.
            if(item == null){
                updateStatusNetworkError();
            }else {
                // An empty content keeps the current URL.
                if (!TextUtils.isEmpty(item.getContent())) {
                    qrUrlTextView.setText(item.getContent());
                    url = item.getContent();
                }


                // Blacklisted: red text and the black icon, with the status badge hidden;
                // otherwise the badge shows the white or unknown mark.
                if (item.isUrlBlack()) {
                    qrURlSafeStatusTextView.setText(R.string.kakalib_url_black);
                    qrURlSafeStatusTextView.setTextColor(Color.RED);
                    qrUrlImg.setImageResource(R.drawable.kakalib_url_black_icon);
                    qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
                } else {
                    qrUrlImg.setImageResource(R.drawable.kakalib_url_web_icon);
                    qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
                    TaoLog.Logd("TAG", "getActivity() ==" + getActivity());
                    qrURlSafeStatusTextView.setTextColor(R.color.kakalib_color_gray);
                    if (item.isUrlWhite()) {

                        qrURlSafeStatusTextView.setText(R.string.kakalib_url_white);
                        qrUrlSafeStatusImageView.setImageResource(R.drawable.kakalib_url_white);
                    } else {
                        qrURlSafeStatusTextView.setText(R.string.kakalib_url_unknow);
                        qrUrlSafeStatusImageView.setImageResource(R.drawable.kakalib_url_unknown);
                    }
                }
            }
        }


    }

    /**
     * Leaves the loader untouched; on the path from onCreateView it was never started.
     */
    private void updateStatusNetworkError(){
        qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
        qrURlSafeStatusTextView.setText(R.string.kakalib_url_safe_checking_netwrong);
        qrUrlSafeStatusImageView.setImageResource(R.drawable.kakalib_url_unknown);
    }


    @Override
    public void onClick(View v) {

        Bundle b = new Bundle();
        b.putString("comeFromType", "scan");
        super.onClick(v);
        Nav.from(getActivity()).withExtras(b).toUri(url);

    }
}
