/*
 * Builds and fills the list-item view for one live room. create inflates the card layout and wraps
 * it in a holder. The constructor looks up the child views and shades the bottom strip. bindData
 * copies a LiveRoom's view count, title, nickname, stream, id and avatar into those views. It also
 * builds one tracking parameter map, which is shared by the root's click listener (it opens the
 * room's click URL) and by the exposure tag on the same root layout. Before running its own body,
 * each method checks whether the runtime has a replacement registered under that method's id, and
 * if so forwards the call there.
 */
package me.ele.newretail.mist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.channel.gradient.GradientHelper;
import me.ele.newretail.common.RetailMarker;
import me.ele.newretail.model.LiveRoom;
import me.ele.newretail.shop.live.ui.LiveCard;
import me.ele.newretail.utils.EMViewHolder2;
import me.ele.newretail.utils.NrParams;
import me.ele.newretail.widget.CircleImageView;

public class LiveViewHolder extends EMViewHolder2<RetailMarker> {
    /**
     * Handle checked at the top of every method; when the runtime supports the method's id, the
     * call goes through it with the same arguments.
     */
    private static transient IpChange $ipChange;

    CircleImageView headImage;
    TextView statusText;
    LiveCard liveCard;
    TextView viewCountText;
    TextView titleText;
    TextView nickText;
    View bottomLayout;
    ViewGroup rootLayout;
    private Context context;

    private String source;

    public LiveViewHolder(View itemView, String source) {
        super(itemView);
        bindViews(itemView);
        this.context = itemView.getContext();
        this.source = source;
        // Tagging the item view with its holder lets code that only has the view get back to this
        // holder.
        itemView.setTag(this);

        // Needs bindViews to have run first, or bottomLayout would still be null; the strip shades
        // from fully transparent to black at alpha 0x99, which is 153 of 255.
        GradientHelper.applyEmptyGradient(bottomLayout, Color.parseColor("#00000000"), Color.parseColor("#99000000"));

    }

    public static LiveViewHolder create(@NonNull ViewGroup parent, String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13963")) {
            return (LiveViewHolder) change.ipc$dispatch("13963", new Object[]{parent, source});
        }
        // Inflating against the parent without attaching keeps the parent's layout params, and
        // leaves it to the list to add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newretail_live_card, parent, false);
        return new LiveViewHolder(view, source);
    }


    /**
     * Each cast assumes the layout declares that id with that view type; a wrong type throws
     * ClassCastException, and a missing id leaves the field null.
     */
    private void bindViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13947")) {
            change.ipc$dispatch("13947", new Object[]{this, view});
            return;
        }
        liveCard = (LiveCard) view.findViewById(R.id.live_view);
        statusText = (TextView) view.findViewById(R.id.tv_live_status);
        viewCountText = (TextView) view.findViewById(R.id.tv_view_count);
        titleText = (TextView) view.findViewById(R.id.tv_live_title);
        headImage = (CircleImageView) view.findViewById(R.id.img_user_head);
        nickText = (TextView) view.findViewById(R.id.tv_user_nick);
        rootLayout = (ViewGroup) view.findViewById(R.id.root);
        bottomLayout = view.findViewById(R.id.bottom_layout);


    }


    public void bindData(final LiveRoom liveRoom, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13970")) {
            change.ipc$dispatch("13970", new Object[]{this, liveRoom, position});
            return;
        }
        // A null room returns early, so the views keep whatever an earlier bind put in them.
        if (liveRoom == null) {
            return;
        }
        // The count is passed as a string into the resource's format, so a view count of 1200
        // fills the placeholder with "1200"; the resource string must contain a matching
        // placeholder.
        viewCountText.setText(String.format(context.getResources().getString(R.string.nr_live_view_count), String.valueOf(liveRoom.getViewCount())));
        titleText.setText(liveRoom.getTitleName());
        nickText.setText(liveRoom.getUserNick());
        this.liveCard.startLive(liveRoom.getVideoStream());
        this.liveCard.setLiveId(liveRoom.getLiveId());
        EleImageLoader.load(liveRoom.getHeadPic()).into(headImage).submit();
        // The click listener and the exposure tag both capture this same map, so they report the
        // values set here; sort_index for position 3 is "3".
        final Map params = NrParams.getParams();
        params.put("is_shop", "1");
        params.put("rank_id", liveRoom.getRankId());
        params.put("card_type", "10");
        params.put("user_name", liveRoom.getUserNick());
        params.put("sort_index", String.valueOf(position));  // 卡片位置
        params.put("live_id", liveRoom.getLiveId());
        // For title "Fresh" and nick "Amy" this yields
        // "ut_source_title^^Fresh__ut_source_describe^^Amy".
        params.put("alsc_source", "ut_source_title^^" + liveRoom.getTitleName() + "__ut_source_describe^^" + liveRoom.getUserNick());
        // Each bind sets a new listener that captures the room bound now, so a recycled holder's
        // click always opens the latest room.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "14331")) {
                    change1.ipc$dispatch("14331", new Object[]{this, v});
                    return;
                }
                // The click URL is dispatched first, and the click is tracked afterwards with the
                // shared params and spm c/d values "live-card" and "1".
                SchemeDispatcher.dispatchUrl(context, liveRoom.getClickUrl());
                UTTrackerUtil.trackClick("/eleme-newretail.emart.live-card--click", params, new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14311")) {
                            return (String) change.ipc$dispatch("14311", new Object[]{this});
                        }
                        return "live-card";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14322")) {
                            return (String) change.ipc$dispatch("14322", new Object[]{this});
                        }
                        return "1";
                    }
                });
            }
        });

        // The exposure tag carries the same event params and spm values as the click, under the
        // expose event name.
        UTTrackerUtil.setExpoTag(rootLayout, "/eleme-newretail.emart.live-card--expose", params, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "13904")) {
                    return (String) change.ipc$dispatch("13904", new Object[]{this});
                }
                return "live-card";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "13908")) {
                    return (String) change.ipc$dispatch("13908", new Object[]{this});
                }
                return "1";
            }
        });

    }

    /**
     * Content is bound through bindData; outside the runtime check this override does no work.
     */
    @Override
    public void bindItem(RetailMarker retailMarker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13928")) {
            change.ipc$dispatch("13928", new Object[]{this, retailMarker});
        }
    }


}
