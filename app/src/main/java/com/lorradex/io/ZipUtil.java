/*
 * Stream copying and zip building for files and in-memory data. copyStream narrows the long count
 * from the private counting loop to an int, using -1 when it would overflow. zipMapToFile writes
 * byte arrays held in a nested map as zip entries, and zipDirectory packs the plain files at the
 * top level of one directory. Both zip methods run the same 4096-byte buffer loop and report
 * failure only through a false result or by quietly stopping.
 */
package com.lorradex.io;

import com.lorradex.annotation.VersionInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@VersionInfo(value = {0, 1, 1478, 57})
public class ZipUtil {

    /**
     * Copies the stream and returns the byte count, or -1 if it does not fit in an int.
     */
    public static int copyStream(InputStream stream, OutputStream out)
    {
        long len = copyStreamCounted(stream,out);
        // A count of 3,000,000,000 bytes exceeds 2,147,483,647 and gives -1; an error during the
        // copy gives 0, the same as an empty stream.
        if (len > Integer.MAX_VALUE)
            return -1;
        return (int) len;
    }

    /**
     * Copies the stream and returns the byte count, or 0 on error.
     */
    private static long copyStreamCounted(InputStream in, OutputStream out) {
        long size = 0;
        byte[] buf = new byte[4096];
        try {

            while (true) {
                int nread = in.read(buf);
                if (-1 == nread)
                    break;
                out.write(buf, 0, nread);
                size += nread;

            }
        } catch (Exception e) {
            // Bytes already written before the failure stay in out; only the count is dropped.
            return 0;
        }
        return size;
    }

    /**
     * Writes every entry of the inner maps into a zip file, the inner keys being entry names.
     */
    public static boolean zipMapToFile(HashMap<String, HashMap<String, byte[]>> src,String filepath){
        try{
            // Outer keys only group the data; entry names come from the inner keys, so the same
            // inner key under two outer keys makes a duplicate entry name, which ZipOutputStream
            // rejects with an exception that ends in false.
            Set<String> set = src.keySet();
            ZipOutputStream outs = new ZipOutputStream(new FileOutputStream(filepath));
            byte[] buf = new byte[4096];
            Iterator<String> listIt = set.iterator();
            while (listIt.hasNext()) {
                String category = listIt.next();
                HashMap<String, byte[]> item = src.get(category);
                if (null == item)
                    continue;
                Set<String> set2 = item.keySet();
                Iterator<String> it = set2.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    byte[] data = item.get(key);
                    if(null == data)
                        continue;
                    InputStream is = new ByteArrayInputStream(data);
                    int len = 0;
                    // Starting a new entry closes the previous one, and outs.close finishes the
                    // last entry and writes the zip's central directory.
                    outs.putNextEntry(new ZipEntry(key));
                    while((len=is.read(buf))!=-1) {
                        outs.write(buf, 0, len);
                    }
                    is.close();
                }
            }
            outs.close();
            return true;
        }catch(Exception e){
            return false;
        }
    }

    /**
     * Zips the files directly inside a directory, entries named by file name.
     */
    public static void zipDirectory(String dirpath, String zipPath) {

        try {
            File dir = new File(dirpath);

            if (dir.isDirectory()) {
                // Only names directly inside dir are listed, so files in nested folders are never
                // zipped.
                String[] files = dir.list();
                int len = 0;
                byte[] buf = new byte[4096];
                File filezip = new File(zipPath);
                ZipOutputStream outs = new ZipOutputStream(
                    new FileOutputStream(filezip));

                for (String key : files) {
                    File temp = new File(dir,key);
                    if (temp.isDirectory())
                    {
                        // subdirectories are skipped
                    }
                    else
                    {
                        String name = temp.getPath();
                        // The path is dir plus "/" plus key, so the part after the last slash is
                        // key again; "/tmp/logs/a.txt" becomes the entry "a.txt".
                        int pos = name.lastIndexOf("/");
                        if (-1 != pos)
                        if(pos != name.length())
                        {  name = name.substring(pos + 1);
                        }
                        InputStream is = new FileInputStream(temp);
                        outs.putNextEntry(new ZipEntry(name));
                        while ((len = is.read(buf)) != -1) {
                            outs.write(buf, 0, len);
                        }
                        is.close();
                    }
                }
                outs.close();
            }
        } catch (Exception e) {

        }
    }
}
