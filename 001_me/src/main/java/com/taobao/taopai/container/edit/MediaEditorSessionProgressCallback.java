/*
 * Forwards each progress event from a MediaPlayer2 to the static
 * MediaEditorSession.onPlayerProgress, passing the session captured at construction with the
 * player and the progress value.
 */
package com.taobao.taopai.container.edit;

import com.taobao.taopai.media.MediaPlayer2;

public final class MediaEditorSessionProgressCallback implements MediaPlayer2.OnProgressCalback {
    private final MediaEditorSession session;

    public MediaEditorSessionProgressCallback(MediaEditorSession mediaEditorSession) {
        this.session = mediaEditorSession;
    }

    @Override
    public final void onProgress(MediaPlayer2 mediaPlayer2, int progress) {
        MediaEditorSession.onPlayerProgress(this.session, mediaPlayer2, progress);
    }
}
