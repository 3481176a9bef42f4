package com.taobao.android.rtqandroid.model.data;

import com.taobao.android.rtqandroid.model.frame.RTQAudioFrame;
import com.taobao.android.rtqandroid.model.frame.RTQMessageFrame;
import com.taobao.android.rtqandroid.model.frame.RTQVideoFrame;

/**
 * Carries exactly one video, audio or message frame together with a type tag. Each constructor
 * sets the tag to match its parameter type and leaves the other two frame fields null. getType
 * therefore tells which of the three getters holds the frame that was passed in.
 */
public class RTQData {

    /**
     * RTQ data type: 0 - video, 1 - audio, 2 - message
     */
    private RTQDataType type;

    /**
     * Video data, if type is 0
     */
    private RTQVideoFrame video;

    /**
     * Audio data, if type is 1
     */
    private RTQAudioFrame audio;

    /**
     * Message data, if type is 2
     */
    private RTQMessageFrame message;

    /**
     * The tag comes from which constructor was chosen, not from the frame; a null video frame
     * still yields type VIDEO.
     */
    public RTQData(RTQVideoFrame video) {
        this.type = RTQDataType.VIDEO;
        this.video = video;
    }

    public RTQData(RTQAudioFrame audio) {
        this.type = RTQDataType.AUDIO;
        this.audio = audio;
    }

    public RTQData(RTQMessageFrame message) {
        this.type = RTQDataType.MESSAGE;
        this.message = message;
    }


    public RTQDataType getType() {
        return type;
    }

    public RTQVideoFrame getVideo() {
        return video;
    }

    public RTQAudioFrame getAudio() {
        return audio;
    }

    public RTQMessageFrame getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "RTQData{" +
                "type=" + type +
                ", video=" + video +
                ", audio=" + audio +
                ", message=" + message +
                '}';
    }
}
