/*
 * A vertical list that shows one image per URL and saves an image when it is long-pressed. The
 * list owns a URL list; setImageUrls replaces its contents, and the inner adapter reads it
 * directly for both the row count and each row's URL. The adapter is made and attached in the
 * constructor, and destroy drops both the URL list and the stored context.
 */
package me.ele.android.mega_kit.ability.imagepreview.ui;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.base.image.EleImageLoader;

public class ImageListView extends ListView {
    private static transient IpChange $ipChange;

    /**
     * Shared with the inner adapter, which reads it directly rather than keeping a copy.
     */
    ArrayList<String> mImgUrls = new ArrayList<>();

    private Context mContext = null;

    public ImageListView(Context context) {
        super(context);
        init(context);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    /**
     * Called by every constructor; creates and attaches a fresh adapter bound to the given
     * context.
     */
    public void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "73087")) {
            $ipChange.ipc$dispatch("73087", new Object[]{this, context});
            return;
        }

        ImageAdapter adapter = new ImageAdapter(context);
        this.setAdapter(adapter);
        this.mContext = context;
    }

    /**
     * Afterwards getCount reports 0, because it treats a null URL list as empty.
     */
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "73083")) {
            $ipChange.ipc$dispatch("73083", new Object[]{this});
            return;
        }

        mImgUrls = null;
        this.mContext = null;
    }

    /**
     * The list is cleared first, so a null argument leaves it empty and returns false; otherwise
     * each URL is copied in and logged, and true is returned.
     */
    public boolean setImageUrls(ArrayList<String> urls) {
        if (AndroidInstantRuntime.support($ipChange, "73097")) {
            return (boolean) $ipChange.ipc$dispatch("73097", new Object[]{this, urls});
        }

        mImgUrls.clear();
        if (urls != null) {
            for (String url : urls) {
                mImgUrls.add(url);
                TaoLog.d("popurl", url);
            }
            return true;
        }
        return false;
    }

    public class ImageAdapter extends BaseAdapter {
        private static transient IpChange $ipChange;
        private Context mContext;
        /**
         * Row view being bound right now; reassigned on every getView call.
         */
        private RatioImageViewEX imageview;

        public ImageAdapter(Context c) {
            mContext = c.getApplicationContext();
        }

        @Override
        public int getCount() {
            if (AndroidInstantRuntime.support($ipChange, "72965")) {
                return (int) $ipChange.ipc$dispatch("72965", new Object[]{this});
            }

            if (mImgUrls == null) {
                return 0;
            }
            return mImgUrls.size();
        }

        @Override
        public Object getItem(int position) {
            if (AndroidInstantRuntime.support($ipChange, "72972")) {
                return (Object) $ipChange.ipc$dispatch("72972", new Object[]{this, position});
            }

            // Rows are built from the URL list by position in getView, so no item object or id is
            // exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (AndroidInstantRuntime.support($ipChange, "72978")) {
                return (long) $ipChange.ipc$dispatch("72978", new Object[]{this, position});
            }

            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (AndroidInstantRuntime.support($ipChange, "72992")) {
                return (View) $ipChange.ipc$dispatch("72992", new Object[]{this, position, view, parent});
            }

            // A recycled row is cast back and reused as is, since every row this adapter returns
            // is a RatioImageViewEX.
            if (view == null) {
                imageview = new RatioImageViewEX(mContext);
            } else {
                imageview = (RatioImageViewEX) view;
            }

            // Kept final so the long-press listener saves the URL of this row; rebinding a
            // recycled row installs a new listener with the new URL.
            final String imageurl = mImgUrls.get(position);
            EleImageLoader.load(imageurl).display(imageview);

            imageview.setOnLongClickListener(new View.OnLongClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onLongClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "72920")) {
                        return (boolean) $ipChange.ipc$dispatch("72920", new Object[]{this, v});
                    }

                    // An empty URL or a missing adapter context is logged and returns false, so
                    // the long press is not consumed.
                    if (TextUtils.isEmpty(imageurl) || mContext == null) {
                        TaoLog.e("ImageListView", "save image param error");
                        return false;

                    }
                    // Saving goes to the shared instance with the list view's own context, not the
                    // adapter's application context.
                    TBImageSaveView.getInstance().save(imageurl, getContext(), v);

                    return true;
                }
            });
            return imageview;
        }
    }
}
