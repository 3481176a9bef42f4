/*
 * A FrameLayout that shows one Mist template. Setting a template id or model stores it and calls
 * loadView. loadView downloads the template on a new worker thread, and only if the download
 * reports success does it build and render the Mist item on the main thread, adding the view as a
 * child. With no model set, loadView does nothing. Each new model starts another download and adds
 * another child, and earlier children stay in place.
 */
package me.ele.havana.fragment.mist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;

/**
 * A very simple mist display node, which downloads a remote template and displays it
 */
public class MistDisplayNode extends FrameLayout {
    protected Env mEnv = null;
    protected TemplateModel mTemplateModel = null;

    public MistDisplayNode(@NonNull Context context, @NonNull Env env) {
        super(context);
        mEnv = env;
    }

    public Env getEnv() {
        return mEnv;
    }

    public TemplateModel getTemplateModel() {
        return mTemplateModel;
    }

    public void setTemplateId(String templateId) {
        // Wraps a bare id in a model that carries no other data.
        setTemplateModel(new TemplateModel(templateId, "", null));
    }

    public void setTemplateModel(TemplateModel templateModel) {
        mTemplateModel = templateModel;
        loadView(this);
    }

    public static void loadView(MistDisplayNode displayNode) {
        Context context = displayNode.getContext();
        Env env = displayNode.getEnv();
        TemplateModel templateModel = displayNode.getTemplateModel();
        if (templateModel != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The download runs on this worker thread; if it returns false, no view is
                    // built and nothing is reported.
                    if (MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList(templateModel))) {
                        // Creating the item and adding its view are posted to the main thread, the
                        // only thread where Android views may be changed.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // create Mist's view item
                                    MistItem mistItem = MistCore.getInstance().createMistItem(context, templateModel, env, null);
                                    mistItem.buildDisplayNode();
                                    View view = mistItem.renderConvertView(context, null, null);
                                    // add Mist's view item to MistDisplayNode
                                    displayNode.addView(view);
                                } catch (Exception e) {
                                    // Any failure while building or rendering is only logged, and
                                    // the node is left without the new child.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }, "MistDisplayNode");
            // The thread is started and never joined, so loadView returns at once.
            thread.start();
        }
    }
}
