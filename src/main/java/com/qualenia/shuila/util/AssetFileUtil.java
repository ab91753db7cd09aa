/*
 * Copies bundled Android assets and raw resources onto the file system, reads a text asset into
 * one string, and checks or creates files and folders by path. Each stream method catches and logs
 * its own exceptions and closes its streams in a finally block, so callers get an empty string or
 * a partial copy rather than an exception. copyAssets walks an asset folder tree recursively and
 * rebuilds it under the target path.
 */
package com.qualenia.shuila.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetFileUtil {
	private static String TAG = AssetFileUtil.class.getSimpleName();
	/**
	 * Reads an asset file as UTF-8 text, with line breaks removed.
	 * @param context
	 * @param fileName
	 */
	public static String readAssetText(Context context,String fileName) {
		// Lines are appended with no separator, so an asset holding "ab" and "cd" on two lines
		// comes back as "abcd". On an IOException, whatever was read before the failure is
		// returned.
		StringBuilder builder = new StringBuilder();
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream = context.getAssets().open(fileName);
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream,"UTF-8"));
			if (bufferedReader != null) {
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);
				}
			}
		} catch (IOException exc) {

			exc.printStackTrace();
		} finally {
			// Always good to close 
			if (inputStream!=null){
				try{
				    inputStream.close();
				}catch(IOException exc){
					exc.printStackTrace();
				}
			}
			if (bufferedReader!=null){
				try{
				    bufferedReader.close();
				}catch(IOException exc){
					exc.printStackTrace();
				}
			}
			
		}
		return builder.toString();
	}
	/**
	 * AssetManager.list returns an empty array when assetsName names a file rather than a folder,
	 * so an empty listing means copy the bytes; otherwise the target folder is created and each
	 * child is copied by a recursive call. An exception ends only the current call, so sibling
	 * entries in the parent loop are still copied.
	 */
	public static void copyAssets(Context context,String assetsName,String targetPath) {
		AssetManager assetManager = context.getAssets();
		String[] files = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			files = assetManager.list(assetsName);
			if (files.length <= 0) {
				in = context.getAssets().open(assetsName);
				out = new FileOutputStream(new File(targetPath));
				byte[] buffer = new byte[1024];
				int read;
				// read returns -1 at end of stream, and only the bytes actually read into each 1
				// KB chunk are written.
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.flush();
				in.close();
				out.close();
			} else {
				File f = new File(targetPath);
				boolean mkdirSuccess = f.mkdirs();
				for (String file : files) {
					// Example: assetsName "models" with a child "a.bin" and targetPath "/x/models"
					// copies asset "models/a.bin" to "/x/models/a.bin".
					copyAssets(context, assetsName + "/" + file, targetPath
							+ "/" + file);
				}
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			MyLog.c(TAG,"e:"+e.toString());
		} finally {
			// Also reached when a failure happens partway, while the streams may still be open;
			// closeQuietly skips the nulls left by the folder branch.
			closeQuietly(in);
			closeQuietly(out);
		}
	}
	/**
	 * Does the same byte copy as the file branch of copyAssets, but from a raw resource id and
	 * with an 8 KB buffer. FileOutputStream does not create folders, so the parent of targetPath
	 * must already exist.
	 */
	public static void copyRawResource(Context context,String targetPath,int resourceId){
		FileOutputStream outstream = null;
		InputStream inputStream = null;
		try {
			outstream = new FileOutputStream(new File(targetPath));
			inputStream = context.getResources().openRawResource(resourceId);

			byte buf[] = new byte[8192];
			int len = 0;// 一次写入文件数据的字节数

			while ((len = inputStream.read(buf)) != -1) {
				outstream.write(buf, 0, len);
			}

			outstream.flush();
			outstream.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();

			MyLog.c(TAG,"e,"+e.toString());
		} finally {
			closeQuietly(outstream);
			closeQuietly(inputStream);
		}
	}

	/**
	 * Shared by the finally blocks. A null is ignored, and a failed close is only printed, so it
	 * never hides the result of the copy.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException exc) {
				exc.printStackTrace();
			}
		}
	}

	public static boolean fileExists(String path){
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Creates the file, and its parent directories, if it does not exist yet.
	 * @return true if the file exists afterwards.
	 */
	public static boolean createFile(String path){
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
		// createNewFile fails when the parent folder is missing, so the parents are made first.
		// getParentFile is null for a bare name such as "a.txt".
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			// Returns false if the file appeared between the exists check and this call.
			return file.createNewFile();
		} catch (IOException e) {
			MyLog.c(TAG, "createFile:" + e.toString());
			return false;
		}
	}

	/**
	 * Ensure the directory exists.
	 * @param path
     * @return true if directory exists.
     */
	public static boolean ensureDirectory(String path){

		File dirFile = new File(path);
		boolean result = true;
		// Only exists() is checked, so a plain file already at this path also gives true.
		if(!dirFile.exists()){
			 result = dirFile.mkdirs();
		}
		return result;
	}
}
