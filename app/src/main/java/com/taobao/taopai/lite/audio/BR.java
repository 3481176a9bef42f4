package com.taobao.taopai.lite.audio;

/**
 * Data binding property ids of the audio message view model. The bindings
 * (AudioMessageViewBinding, FragmentAudioMessageBinding) match on these numbers; 0 means all.
 */
public class BR {
    public static final int playing = 1;
    public static final int hasAudioData = 2;
    public static final int recording = 3;
    public static final int snackbarMessage = 4;
    public static final int audioDataUploading = 5;
    public static final int hintStringRes = 16;
}
