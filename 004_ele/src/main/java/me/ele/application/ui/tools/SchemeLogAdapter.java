/*
 * Shows scheme log entries in a RecyclerView, one row per entry, with the original scheme, the
 * transformed scheme when one exists, and the time. Each row's text views carry the raw, undecoded
 * scheme as their tag. A tap copies that tag to the clipboard and a long press routes to it. The
 * list is kept by reference, not copied, so rows reflect whatever the caller puts into it.
 */
package me.ele.application.ui.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.application.R;
import me.ele.naivetoast.NaiveToast;

public class SchemeLogAdapter extends RecyclerView.Adapter<SchemeLogAdapter.SchemeLogViewHolder> {
    private List<SchemeLogManager.SchemeLogEntry> logs;

    public SchemeLogAdapter(List<SchemeLogManager.SchemeLogEntry> logs) {
        this.logs = logs;
    }

    @Override
    public SchemeLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ap_scheme_log_item, parent, false);
        return new SchemeLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchemeLogViewHolder holder, int position) {
        // Listeners are set on every bind because holders are reused; they read the URL from the
        // view tag, so the same two listeners serve every row.
        holder.bind(logs.get(position));
        holder.transformedText.setOnLongClickListener(longClickListener);
        holder.transformedText.setOnClickListener(clickListener);
        holder.originText.setOnLongClickListener(longClickListener);
        holder.originText.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    /**
     * A long press opens the raw scheme from the tag through UrlRouter and returns true, so the
     * event is consumed and no click follows.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final String url = (String) v.getTag();
            UrlRouter.route(v.getContext(), url).go();
            return true;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Copies the raw tag value, not the decoded text shown on screen; a toast reports
            // success, or failure when the system returns no ClipboardManager.
            final String url = (String) v.getTag();
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("sampleco scheme", url);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                NaiveToast.makeText(v.getContext(), "copy to clipboard success", 2000).show();
            } else {
                NaiveToast.makeText(v.getContext(), "copy to clipboard failed， ClipboardManager is null",
                        2000).show();
            }

            // Tracking errors are caught so they cannot interrupt a copy that has already
            // happened.
            try {
                ClickTracker.track(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static class SchemeLogViewHolder extends RecyclerView.ViewHolder {
        public TextView originText;
        public TextView transformedText;
        public TextView timeText;

        public SchemeLogViewHolder(View itemView) {
            super(itemView);
            this.originText = (TextView) itemView.findViewById(R.id.origin_scheme_text);
            this.transformedText = (TextView) itemView.findViewById(R.id.transformed_scheme_text);
            this.timeText = (TextView) itemView.findViewById(R.id.time_text);
        }

        /**
         * Decodes both schemes as URL-encoded UTF-8 for display, so "a%20b+c" becomes "a b c",
         * while the tags keep the encoded originals for copying and routing. If
         * UnsupportedEncodingException is thrown, origin stays empty and transformed stays null.
         */
        public void bind(SchemeLogManager.SchemeLogEntry entry) {
            String origin = "";
            String transformed = null;
            try {
                origin = URLDecoder.decode(entry.scheme, "UTF-8");
                if (entry.transformed != null) {
                    transformed = URLDecoder.decode(entry.transformed, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            originText.setText(buildSpannable(origin, "origin scheme: ", R.color.design_brand_color));
            originText.setTag(entry.scheme);
            // The tag is set only when a transformed scheme exists; otherwise the view may keep a
            // tag from a recycled row, but it is GONE and cannot be tapped.
            if (transformed != null) {
                transformedText.setText(
                        buildSpannable(transformed, "transformed scheme: ", R.color.orange));
                transformedText.setTag(entry.transformed);
            }

            transformedText.setVisibility(transformed == null ? View.GONE : View.VISIBLE);
            timeText.setText(entry.time);
        }

        /**
         * Colors only the prefix: for "origin scheme: " the span covers characters 0 to 15, and
         * INCLUSIVE_EXCLUSIVE leaves the scheme appended after it in the default color.
         */
        private SpannableStringBuilder buildSpannable(String str, String prefix, @ColorRes int colorId) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (StringUtils2.isNotEmpty(prefix)) {
                builder.append(prefix);
                // the span needs the resolved color value, not the resource id
                int color = ContextCompat.getColor(itemView.getContext(), colorId);
                builder.setSpan(new ForegroundColorSpan(color), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            builder.append(str);
            return builder;
        }
    }
}
