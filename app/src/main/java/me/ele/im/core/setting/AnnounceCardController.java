/*
 * Shows an announcement card inside a host container, built from card JSON, and tells an
 * AnnounceListener whether an announcement is shown or absent. bind must run first, because render
 * hides everything while no bundle is stored. render parses the card and skips it when its MD5
 * matches the last accepted one. It then rebuilds the container with a fresh card layout and draws
 * the card's template from the shared MistTemplateMananger, either at once or from a load listener
 * when the template arrives later. The loading flag links both paths: prepareContainer clears it
 * and showTemplate sets it, so the listener only draws while nothing has been drawn since the last
 * rebuild.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.android.lmagex.utils.Md5Utils;
import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.base.mist.MistTemplateMananger;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.core.setting.banner_mist.MistCardViews;
import me.ele.im.lmagex.announce.AnnounceListener;
import me.ele.im.lmagex.announce.AnnounceView;

public class AnnounceCardController implements AnnounceView {
    private Context context;
    private Bundle bundle;
    private ViewGroup container;
    private ViewGroup cardView;
    private AnnounceListener listener;
    /**
     * MD5 of the last card JSON that passed validation; it starts empty, so the first valid card
     * is not treated as a repeat.
     */
    private String lastData = "";

    /**
     * True once showTemplate has reached the drawing step after the latest container rebuild; the
     * load listener reads it to decide whether to draw.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    @Override
    public void bind(ViewGroup container, Bundle bundle, AnnounceListener listener) {
        // A null container or bundle returns at once and leaves any earlier bound state untouched.
        if (container == null || bundle == null) {
            return;
        }
        this.bundle = bundle;
        this.listener = listener;
        this.container = container;
        context = this.container.getContext();
    }

    @Override
    public void render(JSONObject cardData) {
        try {
            if (bundle == null || cardData == null || cardData.isEmpty()) {
                hideAnnounce();
                return;
            }
            final MistCardDataItem dataItem = MistCardViews.parseCardItem(cardData);
            if (dataItem == null || !dataItem.isMistDataValid()) {
                hideAnnounce();
                return;
            }

            // The hash covers the whole serialized card, so a change to any field, not only the
            // template, counts as new data.
            String md5 = Md5Utils.md5Object((Object) cardData.toJSONString());
            // If the card data is the same as the previous one, skip rendering
            if (lastData != null && lastData.equals(md5)) {
                return;
            }

            lastData = md5;

            if (!prepareContainer()) {
                return;
            }

            final String templateData = dataItem.getMistData();
            final String version = dataItem.getTemplateVersion();
            final String templateId = dataItem.getTemplateId().toString();
            final JSONObject template = JSONObject.parseObject(templateData);
            // Render again once this template has finished loading, unless it is already shown
            MistTemplateMananger.INT().addLoadListener(new IMistLoadListener() {
                @Override
                public void loadEnd(String id, String v) {
                    if(!loading.get() && templateId.equals(id) && version.equals(v)){
                        showTemplate(templateId, version, template);
                    }
                }
            });
            // Draws at once when the template is already available; otherwise showTemplate returns
            // early and the listener above retries when loading ends.
            showTemplate(templateId, version, template);
        } catch (Throwable e) {
            // ignore
        }
    }

    private boolean prepareContainer() {
        if (container != null) {
            // Cleared before the rebuild so that a template load finishing after this point may
            // still draw into the new layout.
            loading.set(false);
            container.removeAllViews();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);
            ExpandAnimator.getInstance().reset();
            // inflate with a parent attaches the layout to that parent and returns the parent, so
            // cardView is the container itself and later lookups search the new layout inside it.
            cardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.im_announce_mist_card, container);
        } else {
            hideAnnounce();
            return false;
        }
        return true;
    }

    private void showTemplate(String templateId, String version, JSONObject template) {
        JSONObject mistTemplate = MistTemplateMananger.INT().getTemplate(templateId, version, "");
        // A missing template, a serialized template of 80 characters or fewer, or no inflated card
        // returns quietly, without setting loading and without calling either listener method.
        if(mistTemplate == null || mistTemplate.toJSONString().length() <= 80 || cardView == null) {
            return;
        }
        loading.set(true);

        FrameLayout cardMistViews = cardView.findViewById(R.id.announce_mist_card_view);
        View view = MistCardViews.renderView(cardView.getContext(), cardView, mistTemplate, template);

        if (view != null) {
            cardMistViews.addView(view);
            if (listener != null) {
                listener.onShowAnnounce();
            }
        } else {
            hideAnnounce();
        }
    }

    @Override
    public void clear(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    private void hideAnnounce() {
        if (container != null) {
            container.removeAllViews();
        }

        if (listener != null) {
            listener.onNoAnnounce();
        }
    }
}
