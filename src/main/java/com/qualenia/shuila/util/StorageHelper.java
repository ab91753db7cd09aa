/*
 * Sets up three app folders on external storage and hands out file handles inside them. The
 * folders are created only when storage is mounted; otherwise the fields stay null and each getter
 * builds a File from a null parent and an empty name. Image and photo files get random UUID names
 * ending in .png, while logFile always returns the same fixed name.
 */
package com.qualenia.shuila.util;

import android.os.Environment;

import com.qualenia.shuila.c.AppConstants;

import java.io.File;
import java.util.UUID;

public class StorageHelper {
	private File imageDir;
	private File photoDir;
	private File logDir;

	public StorageHelper() {
		super();
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ){
			
			imageDir = new File(AppConstants.CROP_PATH);
			if (!imageDir.exists())
				imageDir.mkdirs();
			
			photoDir = new File(AppConstants.HEAD_ICON_PATH);
			if (!photoDir.exists())
				photoDir.mkdirs();
			
			logDir = new File(AppConstants.PICTURE_ICON_PATH);
			if (!logDir.exists())
				logDir.mkdirs();
		}
		
	}

	public File newImageFile() {
		String fileName = "";
		if (imageDir != null)
			fileName = UUID.randomUUID()+".png";
		return new File(imageDir,fileName);
	}
	
	public File newPhotoFile() {
		String fileName = "";
		if (photoDir != null)
			fileName = UUID.randomUUID()+".png";
		return new File(photoDir,fileName);
	}
	
	public File logFile() {
		String fileName = "";
		if (logDir != null)
			fileName = "shuilala_log.txt";
		return new File(logDir,fileName);
	}
	
	public static boolean isStorageMounted(){
		return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean hasExternalStorage(){
		return isStorageMounted();
	}
}
