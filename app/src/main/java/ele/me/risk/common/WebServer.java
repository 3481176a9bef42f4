/*
 * Embedded NanoHTTPD server on port 8080 that answers every request with the contents of one local
 * file, wrapped in an HTML body. getInstance builds the shared instance, setFileInterface picks
 * the file and run starts listening; the path should be set before the first request arrives.
 */
package ele.me.risk.common;

import android.content.Context;
import android.support.annotation.NonNull;

import ele.me.risk.common.util.NetWorkUtil;
import ele.me.risk.common.util.StackUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class WebServer extends NanoHTTPD {

    private static WebServer webServer=null;

    private String path;

    private Context context=null;

    public WebServer() {
        super(8080);
    }

    public static WebServer getInstance(Context context) {

        if(webServer==null) {
            webServer = new WebServer();
            webServer.context=context;
        }

        return webServer;
    }

    public void run(){

        try {

            // 5000 is the socket read timeout in milliseconds; false keeps the listener thread
            // non-daemon.
            this.start(5000, false);
            // getIP throws when the Wi-Fi state permission is missing, and the catch below then
            // logs it after start has already succeeded.
            Logger.info("| Running! Point your browsers to http://" + NetWorkUtil.getInstance(this.context).getIP() + ":8080/ \n");

        } catch (Exception e) {
            Logger.err("Couldn't start server:\n" + e);
        }

    }


    @NonNull
    @Override
    public Response serve(IHTTPSession session) {

        String msg = "<html><body>\n";

        try {

            // The request itself is never read; the file is decoded as GBK, and a missing file or
            // read error puts the exception text into the page instead.
            if(new File(path).exists())
                msg += FileUtils.readFileToString(new File(path),"gbk");
            else
                throw new FileNotFoundException(path);

            Logger.info(">>>>>>>> webServer file:"+path);

        } catch (IOException e) {
            msg +=e.toString();

            StackUtil.printStackTrace(e);
        }

        return newFixedLengthResponse( msg + "</body></html>\n" );
    }

    @NonNull
    public WebServer setFileInterface(String p) {
        this.path = p;
        return this;
    }
}
