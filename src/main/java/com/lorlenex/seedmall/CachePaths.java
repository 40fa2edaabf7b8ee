/*
 * Builds and creates cache directories: a seedmall folder on external storage when it is mounted,
 * and otherwise in the app's files directory or, if that is null, its cache directory. An images
 * subfolder sits under it. Returned paths end with a separator so callers can append file names.
 */
package com.lorlenex.seedmall;

import android.os.Environment;

import com.lorlenex.seedmall.log.Logger;

import java.io.File;

public class CachePaths {
	private static final String TAG = CachePaths.class.getName(); 
	

	public static String getSeedmallDir(){
		String seedmallDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			seedmallDir = Environment.getExternalStorageDirectory().getAbsolutePath() 
					+ File.separator + "seedmall" + File.separator;
		} else {
			MyApplication app = MyApplication.getInstance();
			File dir = app.getFilesDir();
			if (dir == null) {
				dir = app.getCacheDir();
			}
			seedmallDir = dir.getAbsolutePath() 
					+ File.separator + "seedmall" + File.separator;
		}
		File seedmallCacheDir = new File(seedmallDir);
		if(!seedmallCacheDir.exists()){
			seedmallCacheDir.mkdirs();
		}
		return seedmallDir;
	}
	
	public static String getImageCacheDir() {
		// Example: with storage mounted this gives <external root>/seedmall/images/.
		String imgCacheDir = getSeedmallDir() + "images" + File.separator;
		Logger.logDebug(TAG, "image cache path is:" + imgCacheDir);
		File cacheDir = new File(imgCacheDir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return imgCacheDir;
	}

}
