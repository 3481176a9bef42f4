/*
 * Loads an account for a view and shows it with a blurred copy of its background image.
 * loadAccount shows the loading state and sends two remote requests. The account reply hides
 * loading and shows the entity. It then either reuses a bitmap from the static URL-keyed cache or
 * fetches the image, which a listener hands to BlurBackgroundTask to blur off the main thread and
 * deliver. The view is reached only through a WeakReference, and each UI call here first checks
 * that the view is still alive, so results for a discarded screen are dropped. The cache is shared
 * by all presenters in the process.
 */
package me.ele.message.conversation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.StringUtils2;
import me.ele.message.detail.model.AccountEntity;
import me.ele.message.mcenter.MessageRemoteApi;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AccountPresenter {
    private static transient /* synthetic */ IpChange $ipChange;
    // Blurred backgrounds by image url
    private static final Map<String, WeakReference<Bitmap>> backgroundCache;
    private static final Handler mainHandler;
    /**
     * Filled by injection (BrandPresenterModule provides a MessageRemoteApi); loadAccount
     * dereferences it, so injection must happen before the first load.
     */
    @Inject
    protected MessageRemoteApi accountService;
    /**
     * Weak, so pending callbacks and blur tasks do not keep the view alive; this same reference
     * object is passed to each BlurBackgroundTask.
     */
    private WeakReference<AccountView> viewRef;

    /**
     * The presenter calls showLoading before the requests, then hideLoading followed by
     * showAccount or showError when the account reply arrives. showBackground comes either at once
     * from the cache or later from a blur task.
     */
    public interface AccountView {
        void hideLoading();

        void showAccount(AccountEntity accountEntity);

        void showBackground(Bitmap bitmap);

        void showError(String str);

        void showLoading();
    }

    class AccountCallback implements IRemoteBaseListener {
        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Keeps the image URL so the blurred bitmap is cached under the same key that onSuccess
         * looked up.
         */
        class BackgroundLoadListener extends ImageListenerAdapter {
            private static transient /* synthetic */ IpChange $ipChange;
            final String background;

            static {
                ReportUtil.addClassCallTime(1451749227);
            }

            BackgroundLoadListener(String str) {
                this.background = str;
            }

            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46203")) {
                    ipChange.ipc$dispatch("46203", new Object[]{this, bitmapDrawable});
                } else {
                    // The pixel loop runs in the AsyncTask's doInBackground on a worker thread;
                    // the task gets only the weak view reference, not the presenter.
                    new BlurBackgroundTask(AccountPresenter.this.viewRef, this.background).execute(new Bitmap[]{bitmapDrawable.getBitmap()});
                }
            }
        }

        static {
            ReportUtil.addClassCallTime(2057374302);
            ReportUtil.addClassCallTime(-525336021);
        }

        AccountCallback() {
        }

        @Override
        public void onSuccess(int status, MtopResponse response, BaseOutDo data, Object baseRequest) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46290")) {
                ipChange.ipc$dispatch("46290", new Object[]{this, Integer.valueOf(status), response, data, baseRequest});
            } else if (AccountPresenter.this.viewRef.get() != null) {
                AccountPresenter.this.viewRef.get().hideLoading();
                // A null payload leaves loading hidden with nothing shown and no error.
                AccountEntity accountEntity = (AccountEntity) data.getData();
                if (accountEntity != null) {
                    AccountPresenter.this.viewRef.get().showAccount(accountEntity);
                    String background = accountEntity.getBackground();
                    // HashMap accepts a null key, so this lookup runs before the emptiness check
                    // without harm; empty or null URLs are filtered on the next line.
                    WeakReference<Bitmap> weakReference = AccountPresenter.backgroundCache.get(background);
                    if (!StringUtils2.isEmpty(background)) {
                        // A missing entry or a bitmap the GC has already reclaimed both lead to a
                        // fresh fetch and blur; only a live cached bitmap skips straight to
                        // showBackground.
                        if (weakReference == null || weakReference.get() == null) {
                            ImageLoader2.load(background).listener(new BackgroundLoadListener(background)).fetch();
                        } else {
                            AccountPresenter.this.viewRef.get().showBackground(weakReference.get());
                        }
                    }
                }
            }
        }

        @Override
        public void onError(int status, MtopResponse response, Object error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46286")) {
                ipChange.ipc$dispatch("46286", new Object[]{this, Integer.valueOf(status), response, error});
            } else if (AccountPresenter.this.viewRef.get() != null) {
                AccountPresenter.this.viewRef.get().hideLoading();
                // A fixed message; status, response and error are not passed to the view.
                AccountPresenter.this.viewRef.get().showError("网络请求失败");
            }
        }

        @Override
        public void onSystemError(int status, MtopResponse response, Object error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46295")) {
                ipChange.ipc$dispatch("46295", new Object[]{this, Integer.valueOf(status), response, error});
            } else {
                onError(status, response, error);
            }
        }
    }

    /**
     * Static, so it holds no implicit presenter reference, only the weak view reference and the
     * URL used as cache key.
     */
    public static class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private static transient /* synthetic */ IpChange $ipChange;
        private WeakReference<AccountView> viewRef;
        private String url;

        static {
            ReportUtil.addClassCallTime(994813213);
        }

        BlurBackgroundTask(WeakReference<AccountView> viewRef, String url) {
            this.viewRef = viewRef;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return blur(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // AsyncTask runs this on the main thread, so deliverResult touches the view there,
            // while blur ran on the worker thread.
            deliverResult(result);
        }

        // Stack blur with radius 256 on the RGB channels; alpha is kept
        protected Bitmap blur(Bitmap... params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46271")) {
                return (Bitmap) ipChange.ipc$dispatch("46271", new Object[]{this, params});
            }
            Bitmap sentBitmap = params[0];
            // Works on a mutable copy, so the loaded image is not altered and setPixels is allowed
            // on the result.
            Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // pix holds packed ARGB ints row by row. After the horizontal pass only its alpha
            // bytes are read, so the vertical pass can write its output back into it.
            int[] pix = new int[(w * h)];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int[] r = new int[pix.length];
            int[] g = new int[pix.length];
            int[] b = new int[pix.length];
            // Holds the source of the incoming pixel: a column index in the first pass and a row
            // offset in the second. It is filled only on the first row or column because these
            // values are the same for every row or column.
            int[] vmin = new int[Math.max(w, h)];
            // Table that divides a weighted sum by the total weight. The weights 257 - |i| for i
            // in -256..256 add up to 257 + 256*257 = 66049, so dv[s] = s / 66049. The largest sum,
            // 255 * 66049 = 16842495, stays below the table size of 256 * 66049. Example: a run of
            // pixels all at 100 sums to 100 * 66049, and dv returns 100.
            int[] dv = new int[16908544];
            for (int i = 0; i < 16908544; i++) {
                dv[i] = i / 66049;
            }
            // Circular buffer of the 513 (2 * 256 + 1) pixels in the current window, each stored
            // as red, green and blue.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{513, 3});
            int yw = 0;
            int yi = 0;
            int x;
            int y;
            int i;
            int p;
            int rbs;
            int stackpointer;
            int[] sir;
            int[] sir2;
            for (y = 0; y < h; y++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int outr = 0;
                int outg = 0;
                int outb = 0;
                int inr = 0;
                int ing = 0;
                int inb = 0;
                // Primes the window for a row. Indices left of 0 repeat the first pixel and those
                // past wm repeat the last, so edges are extended rather than read out of range.
                // rsum gets the weighted sum, outr the pixels at or left of the centre, and inr
                // those to its right.
                for (i = -256; i <= 256; i++) {
                    p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    sir = stack[i + 256];
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & 65280) >> 8;
                    sir[2] = p & 255;
                    rbs = 257 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i > 0) {
                        inr += sir[0];
                        ing += sir[1];
                        inb += sir[2];
                    } else {
                        outr += sir[0];
                        outg += sir[1];
                        outb += sir[2];
                    }
                }
                stackpointer = 256;
                for (x = 0; x < w; x++) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    // Sliding one step right lowers every left-half weight by one, which
                    // subtracting outr accounts for; adding inr below raises the right half.
                    rsum -= outr;
                    gsum -= outg;
                    bsum -= outb;
                    // Slot stackpointer + 257 mod 513 is the oldest, leftmost entry. With
                    // stackpointer at 256 this is slot 0, the i = -256 pixel. It leaves outr and
                    // is overwritten with the incoming pixel.
                    sir = stack[((stackpointer - 256) + 513) % 513];
                    outr -= sir[0];
                    outg -= sir[1];
                    outb -= sir[2];
                    if (y == 0) {
                        vmin[x] = Math.min(x + 256 + 1, wm);
                    }
                    p = pix[yw + vmin[x]];
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & 65280) >> 8;
                    sir[2] = p & 255;
                    inr += sir[0];
                    ing += sir[1];
                    inb += sir[2];
                    rsum += inr;
                    gsum += ing;
                    bsum += inb;
                    // The pixel just right of the old centre becomes the new centre, so its values
                    // move from the in sums to the out sums.
                    stackpointer = (stackpointer + 1) % 513;
                    sir = stack[stackpointer % 513];
                    outr += sir[0];
                    outg += sir[1];
                    outb += sir[2];
                    inr -= sir[0];
                    ing -= sir[1];
                    inb -= sir[2];
                    yi++;
                }
                yw += w;
            }
            for (x = 0; x < w; x++) {
                // Starts 256 rows above the top; Math.max(0, yw) maps those rows to row 0.
                yw = -256 * w;
                int rsum2 = 0;
                int gsum2 = 0;
                int bsum2 = 0;
                int outr2 = 0;
                int outg2 = 0;
                int outb2 = 0;
                int inr2 = 0;
                int ing2 = 0;
                int inb2 = 0;
                for (i = -256; i <= 256; i++) {
                    yi = Math.max(0, yw) + x;
                    sir2 = stack[i + 256];
                    sir2[0] = r[yi];
                    sir2[1] = g[yi];
                    sir2[2] = b[yi];
                    rbs = 257 - Math.abs(i);
                    rsum2 += r[yi] * rbs;
                    gsum2 += g[yi] * rbs;
                    bsum2 += b[yi] * rbs;
                    if (i > 0) {
                        inr2 += sir2[0];
                        ing2 += sir2[1];
                        inb2 += sir2[2];
                    } else {
                        outr2 += sir2[0];
                        outg2 += sir2[1];
                        outb2 += sir2[2];
                    }
                    // yw stops advancing once i reaches hm, so window entries past the bottom
                    // repeat row hm, as happens when the image is shorter than the radius.
                    if (i < hm) {
                        yw += w;
                    }
                }
                yi = x;
                stackpointer = 256;
                for (y = 0; y < h; y++) {
                    // Keeps the original alpha byte and replaces only the three colour bytes.
                    pix[yi] = (pix[yi] & -16777216) | (((dv[rsum2] << 16) | (dv[gsum2] << 8)) | dv[bsum2]);
                    rsum2 -= outr2;
                    gsum2 -= outg2;
                    bsum2 -= outb2;
                    sir2 = stack[((stackpointer - 256) + 513) % 513];
                    outr2 -= sir2[0];
                    outg2 -= sir2[1];
                    outb2 -= sir2[2];
                    if (x == 0) {
                        // Row offset of the pixel entering the window, 257 rows below y, clamped
                        // to the last row and already multiplied by w.
                        vmin[y] = Math.min(y + 257, hm) * w;
                    }
                    p = x + vmin[y];
                    sir2[0] = r[p];
                    sir2[1] = g[p];
                    sir2[2] = b[p];
                    inr2 += sir2[0];
                    ing2 += sir2[1];
                    inb2 += sir2[2];
                    rsum2 += inr2;
                    gsum2 += ing2;
                    bsum2 += inb2;
                    stackpointer = (stackpointer + 1) % 513;
                    sir2 = stack[stackpointer];
                    outr2 += sir2[0];
                    outg2 += sir2[1];
                    outb2 += sir2[2];
                    inr2 -= sir2[0];
                    ing2 -= sir2[1];
                    inb2 -= sir2[2];
                    yi += w;
                }
            }
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        }

        protected void deliverResult(Bitmap apply) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46282")) {
                ipChange.ipc$dispatch("46282", new Object[]{this, apply});
                return;
            }
            // Cached before the view check, so a later load of the same URL can reuse the result
            // even after this view is gone; the GC may still reclaim it.
            AccountPresenter.backgroundCache.put(this.url, new WeakReference<>(apply));
            if (this.viewRef.get() != null) {
                this.viewRef.get().showBackground(apply);
            }
        }
    }

    class AccountExtraCallback implements IRemoteBaseListener {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2057374303);
            ReportUtil.addClassCallTime(-525336021);
        }

        AccountExtraCallback() {
        }

        @Override
        public void onSuccess(int status, MtopResponse response, BaseOutDo data, Object baseRequest) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46224")) {
                ipChange.ipc$dispatch("46224", new Object[]{this, Integer.valueOf(status), response, data, baseRequest});
            }
        }

        @Override
        public void onError(int status, MtopResponse response, Object error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46214")) {
                ipChange.ipc$dispatch("46214", new Object[]{this, Integer.valueOf(status), response, error});
            }
        }

        @Override
        public void onSystemError(int status, MtopResponse response, Object error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46231")) {
                ipChange.ipc$dispatch("46231", new Object[]{this, Integer.valueOf(status), response, error});
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(404375057);
        backgroundCache = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public AccountPresenter(AccountView view) {
        ObjectWatcherUtils.watchObject(this);
        this.viewRef = new WeakReference<>(view);
    }

    public void loadAccount(int id) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this method id, the arguments go to
        // ipc$dispatch and the local body is skipped; the other methods open with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "46241")) {
            ipChange.ipc$dispatch("46241", new Object[]{this, Integer.valueOf(id)});
            return;
        }
        if (this.viewRef.get() != null) {
            this.viewRef.get().showLoading();
        }
        // Both requests are sent even when the view is already gone; only AccountCallback ends the
        // loading state.
        this.accountService.fetchAccount(id, new AccountCallback());
        this.accountService.fetchAccountExtra(id, new AccountExtraCallback());
    }
}
