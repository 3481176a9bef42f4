/*
 * Holds one template per instance and renders user data against it. initTemplate parses the JSON
 * into a Template, checks that it has a hierarchy and blocks, and pre-renders it into an
 * OriginalTemplateState. renderUserData then builds a RenderState from that pre-rendered state and
 * the previous RenderState. It turns the result into a protocol through ProtocolRenderState. Most
 * failures come back as error infos with codes 100000 to 100003 instead of exceptions; a second
 * initTemplate call throws.
 */
package com.alibaba.android.ultron.engine.template;

import android.content.Context;

import com.alibaba.android.ultron.engine.model.Template;
import com.alibaba.android.ultron.engine.template.state.OriginalTemplateState;
import com.alibaba.android.ultron.engine.template.state.ProtocolRenderState;
import com.alibaba.android.ultron.engine.template.state.RenderState;
import com.alibaba.fastjson.JSONObject;

/**
 * 模板管理器
 *
 */
public class TemplateManager implements ITemplateManager{

    boolean isTemplateValid = false;
    boolean initialized = false;
    Context mContext;
    OriginalTemplateState mOriginalTemplateState;
    RenderState mRenderState;
    ProtocolRenderState mProtocolRenderState;

    public TemplateManager(Context context){
        this.mContext = context;
    }

    @Override
    public TempRenderInfo initTemplate(JSONObject jsonObject) {

        if(initialized){
            throw new  IllegalStateException("template has been initialized !");
        }
        // Set before parsing, so a call that throws or returns an error still blocks every later
        // initTemplate.
        initialized = true;
        Template  template = parseTemplate(jsonObject);
        TempRenderInfo initResult;
        isTemplateValid = isTemplateValid(template);
        if(!isTemplateValid){
            initResult = TempRenderInfo.createErrorInfo(100000,"name: "+template.name);
        }else {
            try {
                preRenderTemplate(template);
            }catch (Exception e){
                return TempRenderInfo.createErrorInfo(100001,"exception: "+e.getMessage());
            }
            initResult = TempRenderInfo.createSuccessRenderInfo(null);
        }

        return initResult;
    }

    @Override
    public void resetCurrentTemplate() {
        // Clears only the previous render state, so the next renderUserData passes null as its
        // previous state; the pre-rendered template is kept.
        this.mRenderState = null;
    }

    @Override
    public TempRenderInfo renderUserData(JSONObject userData) {
        RenderState renderState;
        TempRenderInfo renderInfo;

        try {
            renderState = new RenderState(mContext,mOriginalTemplateState,mRenderState);
             renderInfo =renderState.renderUserData(userData);
            // Stored before the error check, so a render that reports an error still becomes the
            // previous state for the next call; it is not stored if the constructor or
            // renderUserData throws.
            this.mRenderState = renderState;
            if(renderInfo!=null && renderInfo.hasError){
                return renderInfo;
            }
        }catch (Exception e){
            TempRenderInfo errorInfo = TempRenderInfo.createErrorInfo(100002, "exception: " + e.getMessage());
            return errorInfo;
        }

       try{
            mProtocolRenderState = new ProtocolRenderState();
            // Reads the freshly stored mRenderState, which is the same object as renderState here.
            renderInfo = mProtocolRenderState.renderProtocol(mRenderState);

       }catch (Exception e){
           renderInfo = TempRenderInfo.createErrorInfo(100003,"exception: "+e.getMessage());
       }

        return renderInfo;
    }

    private boolean isTemplateValid(Template template){
        return (template!= null)&&(template.hierarchy!=null )&&(template.blocks !=null);
    }

    private void preRenderTemplate(Template template) {
        mOriginalTemplateState = new OriginalTemplateState(template);
        mOriginalTemplateState.preRender();
    }

    private static Template parseTemplate(JSONObject fullJson){
        return JSONObject.toJavaObject(fullJson,Template.class);

    }


}
