/*
 * When called with the Application, it configures Pissarro's global Environment with this
 * package's image loader, file downloader and Mtop network loader through chained setters.
 */
package me.ele.eriver.elmc.tasks.pissarro;

import android.app.Application;

import com.taobao.android.pissarro.external.Environment;

import me.ele.eriver.api.basic.Action1;

public class Pissarro implements Action1<Application> {
    @Override
    public void call(Application application) {
        //设置图片加载
        Environment.instance()
                .setImageLoader(new PissarroImageLoader())
                .setDownloader(new PissarroDownloader())
                .setNetworkLoader(new PissarroMtopNetworkLoader());
    }
}
