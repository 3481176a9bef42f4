/*
 * Reads a whole asset or file into a byte array that is sized before reading and filled by one
 * read call.
 */
package me.ele.wmdynamic.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader {


	public static byte[] readAsset(Context context, String filePath) {
		byte[] buffer = null;
		try{
			InputStream input = context.getAssets().open(filePath);
			buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
		}catch(IOException e) {
			e.printStackTrace();
			return null;
		}

		return buffer;
	}

	public static byte[] readFile(String filePath){
		byte[] buffer = null;
		FileInputStream inputStream = null;
		try{
			File file = new File(filePath);
			// File.length gives 0 for a missing path, so the buffer is empty and the
			// FileInputStream constructor then throws; readFile then returns that zero-length
			// array rather than null.
			buffer = new byte[(int) file.length()];
			inputStream = new FileInputStream(file);
			inputStream.read(buffer);
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}
}
