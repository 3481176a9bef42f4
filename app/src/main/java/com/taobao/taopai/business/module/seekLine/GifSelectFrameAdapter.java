/*
 * Shows video frames as selectable cover candidates in a RecyclerView and tracks which one is
 * chosen. When the frame has a bitmap, each bind sizes the image and its cover overlay to a 50 dp
 * width. It then hides the overlay only on the selected frame and installs a click handler. A
 * click on an unselected frame sends a tracking event, moves the selection flag to that frame
 * alone, redraws the whole list, and passes the frame's position and time to the registered
 * listener. getSelectFrame reads the flag back later.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;

import java.util.Iterator;
import java.util.List;

import me.ele.R;

public class GifSelectFrameAdapter extends RecyclerView.Adapter<GifSelectFrameAdapter.GifSelectViewHolder> {
    private List<FrameInfo> mBitmapList;
    private float itemW;
    private Context context;
    private Type mType = Type.TYPE_VIDEO;
    private int bitmap = R.drawable.taopai_music_wave_frame;
    private OnCoverClickListener coverClickListener;
    /**
     * Item width in pixels from the system display density: 50 dp, e.g. 150 px at density 3.
     */
    int containerWidth = (int)(Resources.getSystem().getDisplayMetrics().density * 50);


    public GifSelectFrameAdapter(List<FrameInfo> bitmapList, float itemW, Context context, Type type, int res) {
        this.mBitmapList = bitmapList;
        this.itemW = itemW;
        this.context = context;
        this.mType = type;
        this.bitmap = res;
    }


    public GifSelectFrameAdapter(List<FrameInfo> bitmapList, int minWidth, Context context, Type type) {
        this.mBitmapList = bitmapList;
        this.itemW = minWidth;
        this.context = context;
        this.mType = type;
    }

    @NonNull
    @Override
    public GifSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_select_frame, parent, false);
        GifSelectViewHolder holder = new GifSelectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GifSelectViewHolder holder, final int position) {
        FrameInfo frame = mBitmapList.get(position);
        resizeView(frame.bitmap, holder.img, holder.cover);
        CustomRoundRectFeature roundRect = new CustomRoundRectFeature();
        roundRect.setRadiusX(0);
        roundRect.setRadiusY(0);
        holder.img.addRoundRectFeature(roundRect);
        holder.cover.setVisibility(View.VISIBLE);
        // The overlay is shown first and hidden only for the selected frame, so a recycled view
        // does not carry over the previous item's state.
        if(frame.select){
            holder.cover.setVisibility(View.GONE);
        }
        if (mType == Type.TYPE_VIDEO) {
            holder.img.setImageBitmap(frame.bitmap);
        } else {
            holder.img.setImageDrawable(ContextCompat.getDrawable(context, bitmap));
        }
        // position and frame are captured at bind time; notifyDataSetChanged below rebinds every
        // item, so each handler is replaced.
        holder.img.setOnClickListener(v -> {
            // Clicking the frame that is already selected does nothing: no tracking, no redraw, no
            // callback.
            if(frame.select){
                return;
            }
            // Only the event name and the second identifier differ between the two platform
            // branches.
            if(ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Fengmianchangee", "a2f12", "b21657", "c55308", "d114516", null);
            } else {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Fengmianchangeec", "a13", "b21657", "c55308", "d114516", null);
            }
            // Every flag is cleared before this one is set, so the selection ends up on this frame
            // only.
            Iterator<FrameInfo> iterator = mBitmapList.iterator();
            while (iterator.hasNext()) {
                iterator.next().select = false;
            }
            frame.select = true;
            notifyDataSetChanged();
            // The listener is optional; without one the selection still changes and can be read
            // through getSelectFrame.
            if(coverClickListener != null){
                coverClickListener.onCoverClick(position, frame.time);
            }
        });
    }

    // portrait frames (width/height <= 3:4) get a 4:3 taller container
    private void resizeView(Bitmap bitmap, View ...view){
        // A null bitmap leaves both views at their layout sizes.
        if(bitmap == null){
            return;
        }
        // With containerWidth 150, a 720x1280 frame (ratio 0.5625) gets height 200, and a 1280x720
        // frame gets height 150.
        double height = (double) bitmap.getWidth() / bitmap.getHeight() <= 0.75 ? containerWidth * 4.0 / 3.0 : containerWidth;
        if (view != null) {
            for (View v : view) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    lp.height = (int) height;
                    lp.width = containerWidth;
                    v.setLayoutParams(lp);
                }
            }
        }
    }



    @Override
    public int getItemCount() {
        return mBitmapList.size();
    }

    public void setOnCoverClickListener(OnCoverClickListener listener){
        coverClickListener = listener;
    }

    public interface OnCoverClickListener{

        void onCoverClick(int position, long time);
    }

    public enum Type {

        TYPE_MUSIC,

        TYPE_VIDEO

    }

    /**
     * Returns the first frame flagged as selected, or null when none is, for example before any
     * click if the caller set no flag.
     */
    public FrameInfo getSelectFrame(){
        for (FrameInfo f : mBitmapList){
            if(f.select){
                return f;
            }
        }
        return null;
    }

    public static class FrameInfo {
        public Bitmap bitmap;
        public boolean select;
        public long time;
    }

    public class GifSelectViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundUrlImageView img;
        public View cover;


        GifSelectViewHolder(View view) {
            super(view);
            img = (CustomRoundUrlImageView) view.findViewById(R.id.id_image);
            cover = view.findViewById(R.id.v_cover);
        }
    }
}
