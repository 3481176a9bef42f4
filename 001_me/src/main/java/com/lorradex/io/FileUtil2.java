package com.lorradex.io;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.FileIsolateHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1478, 39})
final public class FileUtil2 {



    /**
     * <p/>
     * Func:read file to bytes array.
     *
     *
     * @return byte array, or null if the file is missing or cannot be opened
     */
    public static byte[] readFileBytes( String path ) {
        File file = new File( path ) ;
        InputStream is = null;
        // A missing file gives null, while a read error inside readStreamBytes gives an empty
        // array.
        if ( !file.exists() ) {
            return null;
        }

        try {
            is = new FileInputStream( file ) ;
        } catch ( Exception e ) {
            return null;
        }

        // readStreamBytes also closes this stream.
        byte[] data = readStreamBytes(is);
        return data;
    }

    /**
     * <p/>
     * Func:write stream to file.
     *
     * @param is stream to write out.
     * @param dir for store the file.
     * @param filename the filename for the stream
     * @param uSizeNeedM max size in MB (if the value is Integer.MIN_VALUE, we do not care about the file size.)
     * @return true if the file was written and is within the size limit
     */
    public static boolean writeStreamToFile(
        InputStream is,
        String dir,
        String filename,
        long uSizeNeedM ) {
        File targets = null;
        long downloaded = 0;
        // The default limit is 1024^4 bytes (1 TiB). The (long) cast keeps the product from
        // overflowing int.
        long maxtotal = 1024*1024*1024*(long)1024;// in bytes
        // The int literal 0x80000000 equals Integer.MIN_VALUE and is widened to long for this
        // comparison.
        if (uSizeNeedM != 0x80000000)//should limit it.
        {
            // For example, uSizeNeedM = 5 gives 5 * 1048576 = 5242880 bytes.
            maxtotal = 1024*1024 * uSizeNeedM;
        }
        if ( is == null )
            return false;
        FileOutputStream fos = null;
        try {
            File dirFile = new File( dir ) ;
            if ( !dirFile.exists() && !dirFile.mkdirs() )
                return false;

            targets = new File( dirFile, filename ) ;

            fos = new FileOutputStream( targets ) ;

            byte[] cats = new byte[1024];
            while (true) {
                int size = is.read(cats);
                if (size == -1) break;
                fos.write(cats, 0, size);
                downloaded+=size;
            }
            fos.flush();
            fos.close();


            is.close();

            if (uSizeNeedM != 0x80000000)
            {
                // The limit is checked only after the whole stream is copied, so an oversized file
                // is fully written before it is deleted.
                if (downloaded>maxtotal)
                {
                    targets.delete();
                    return false;

                }
            }
            return true;
        } catch ( Exception e ) {
            return false;
        }finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {

            }
            try {
                if (is != null)
                    is.close();
                // A return in finally replaces the try's result, so an oversized file yields false
                // even when the try returned or threw.
                if (uSizeNeedM != 0x80000000) {
                    if (downloaded > maxtotal) {
                        if (targets != null) {
                            targets.delete();
                            return false;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Recursively and deletes folder and its subfolders and files
     *
     * @param folderPath
     *            The folder to delete
     * @throws Exception
     */
    public static void deleteRecursively(String folderPath) throws Exception {
        File folder = new File(folderPath);
        if(!folder.exists() || !folder.isDirectory()) {
            return;
        }
        for (File c : folder.listFiles()) {
            if (c.isDirectory()) {
                deleteRecursively(c.getAbsolutePath());
            } else {
                // Delete results are not checked, so a folder that still holds a file stays in
                // place.
                c.delete();
            }
        }
        folder.delete();
    }

    public static byte[] readStreamBytes(InputStream is) {
        // A null stream gives the same empty array as a failed read.
        if(is == null){
            return new byte[0];
        }
        InputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            copyWithBuffer(bis, outputStream, 2048);

            byte[] ret =  outputStream.toByteArray();
            return ret;

        } catch(IOException e) {
            return new byte[0];
        } finally {
            try {
                // Closing the buffered wrapper also closes the caller's stream.
                bis.close();
                outputStream.close();
            }catch(Exception e) {
            }
        }
    }

    private static long copyWithBuffer(InputStream inputStream,
        OutputStream outputStream, int buffersize) throws IOException {
        long size = 0L;
        byte buf[] = new byte[buffersize];
        int byteread = inputStream.read(buf);
        // Only -1 ends the loop, so a zero-length read just continues.
        while (byteread >= 0) {
            outputStream.write(buf, 0, byteread);
            size += byteread;
            byteread = inputStream.read(buf);
        }
        // Returns the byte count, e.g. 5000 bytes take three reads of 2048, 2048 and 904.
        return size;
    }

    /**
     * Reads a JSON object from a file in the isolated temp directory, or null if absent or invalid.
     */
    public static JSONObject readJsonFromCache(String filename)
    {
        File cachedir = FileIsolateHelper.getIsolateTempDir(AppContext2.getContext(),false,null);
        File file = null;
        if (  null!= cachedir )
        {
           file = new File(cachedir,filename);
        }
        if ( null != file && file.exists() )
        {
            try {
                InputStream fileis = new FileInputStream(file.getAbsoluteFile()) ;
                byte[] datas =readStreamBytes(fileis);
                // The bytes are decoded with the platform default charset.
                String value = new String(datas);
                JSONObject retObj = new JSONObject(value) ;
                // Malformed JSON or a read error falls through to the null return below.
                return retObj;
            }catch (Exception e)
            {

            }

        }
        return null;
    }
}
