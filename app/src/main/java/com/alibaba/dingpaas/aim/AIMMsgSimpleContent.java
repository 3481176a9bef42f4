/*
 * Holds one message body as nine slots, one per content kind from text to file, set together by
 * the nine-argument constructor or left null by the empty one and then assigned through the public
 * fields. Each getter and toString first pass the static $ipChange handler and a string key to
 * AndroidInstantRuntime.support. If that returns true, the call goes to ipc$dispatch with the
 * instance as the only argument, and its result is cast to the return type. Otherwise the stored
 * field is returned as is. Nothing here requires exactly one slot to be filled, and toString
 * prints all nine.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class AIMMsgSimpleContent implements Serializable {
    /**
     * Static, so one handler is consulted by every instance, and each method pairs it with its own
     * key.
     */
    private static transient IpChange $ipChange;
    /**
     * Fixed value, so serialized instances keep the same class version id across builds as long as
     * the field set stays compatible.
     */
    private static final long serialVersionUID = 5381698275657520350L;
    public  AIMMsgTextContent textContent;
    public  AIMMsgImageContent imageContent;
    public  AIMMsgAudioContent audioContent;
    public  AIMMsgVideoContent videoContent;
    public  AIMMsgGeoContent geoContent;
    public  AIMMsgCustomContent customContent;
    public  AIMMsgStructContent structContent;
    public  AIMMsgLinkContent linkContent;
    public  AIMMsgFileContent fileContent;

    /**
     * Arguments map one-to-one onto the fields in the same order. Any of them may be null, and
     * that slot simply stays empty.
     */
    public AIMMsgSimpleContent(AIMMsgTextContent textContent
        , AIMMsgImageContent imageContent
        , AIMMsgAudioContent audioContent
        , AIMMsgVideoContent videoContent
        , AIMMsgGeoContent geoContent
        , AIMMsgCustomContent customContent
        , AIMMsgStructContent structContent
        , AIMMsgLinkContent linkContent
        , AIMMsgFileContent fileContent) {
        this.textContent = textContent;
        this.imageContent = imageContent;
        this.audioContent = audioContent;
        this.videoContent = videoContent;
        this.geoContent = geoContent;
        this.customContent = customContent;
        this.structContent = structContent;
        this.linkContent = linkContent;
        this.fileContent = fileContent;
    }

    /**
     * Leaves all nine slots null, so callers must fill the ones they need through the public
     * fields.
     */
    public AIMMsgSimpleContent() {}

    /**
     * The same pattern repeats in every getter below, each with its own key: use the dispatched
     * result when support returns true, else return the field, which may be null.
     */
    public AIMMsgTextContent getTextContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247349")) {
            // The cast throws ClassCastException if the dispatched handler returns something other
            // than an AIMMsgTextContent.
            return (AIMMsgTextContent)ipChange.ipc$dispatch("247349", new Object[]{this});
        }

        return textContent;
    }

    public AIMMsgImageContent getImageContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247302")) {
            return (AIMMsgImageContent)ipChange.ipc$dispatch("247302", new Object[]{this});
        }

        return imageContent;
    }

    public AIMMsgAudioContent getAudioContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247224")) {
            return (AIMMsgAudioContent)ipChange.ipc$dispatch("247224", new Object[]{this});
        }

        return audioContent;
    }

    public AIMMsgVideoContent getVideoContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247361")) {
            return (AIMMsgVideoContent)ipChange.ipc$dispatch("247361", new Object[]{this});
        }

        return videoContent;
    }

    public AIMMsgGeoContent getGeoContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247284")) {
            return (AIMMsgGeoContent)ipChange.ipc$dispatch("247284", new Object[]{this});
        }

        return geoContent;
    }

    public AIMMsgCustomContent getCustomContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247243")) {
            return (AIMMsgCustomContent)ipChange.ipc$dispatch("247243", new Object[]{this});
        }

        return customContent;
    }

    public AIMMsgStructContent getStructContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247341")) {
            return (AIMMsgStructContent)ipChange.ipc$dispatch("247341", new Object[]{this});
        }

        return structContent;
    }

    public AIMMsgLinkContent getLinkContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247318")) {
            return (AIMMsgLinkContent)ipChange.ipc$dispatch("247318", new Object[]{this});
        }

        return linkContent;
    }

    public AIMMsgFileContent getFileContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247271")) {
            return (AIMMsgFileContent)ipChange.ipc$dispatch("247271", new Object[]{this});
        }

        return fileContent;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247390")) {
            return (String)ipChange.ipc$dispatch("247390", new Object[]{this});
        }

        // Concatenation prints null slots as "null" and the others through their own toString. An
        // instance with only text set gives
        // AIMMsgSimpleContent{textContent=...,imageContent=null,...,fileContent=null}.
        return "AIMMsgSimpleContent{" +
                "textContent=" + textContent +
                ",imageContent=" + imageContent +
                ",audioContent=" + audioContent +
                ",videoContent=" + videoContent +
                ",geoContent=" + geoContent +
                ",customContent=" + customContent +
                ",structContent=" + structContent +
                ",linkContent=" + linkContent +
                ",fileContent=" + fileContent +
            "}";
    }
}
