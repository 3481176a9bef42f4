package com.taobao.taopai.business;

import android.content.Context;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;

/**
 * The objects of the music pages, which download their content.
 */
public interface DownloadableContentComponent {
    void inject(TPSelectMusicFragment fragment);

    void inject(TPSelectOtherMusicActivity activity);

    interface Builder {
        DownloadableContentComponent get();

        Builder setContext(Context context);

        Builder setParams(TaopaiParams params);
    }
}
