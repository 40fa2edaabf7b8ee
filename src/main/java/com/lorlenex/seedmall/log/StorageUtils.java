/*
 * Helpers for external storage and for turning an image Uri into a file path. getPathFromUri
 * branches on the Uri scheme, and for content Uris it queries the media store's DATA column and
 * reads it from the first row.
 */
package com.lorlenex.seedmall.log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class StorageUtils {

    /**
     * Only the fully mounted state counts, so a read-only mount reports false.
     */
    public static boolean isSdcardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Resolves a file:// Uri, or a content:// Uri of the media store, to a file path; null when
     * the Uri gives none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The index is checked before reading because a provider may not return the DATA
                // column; an empty result also leaves path null.
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
            return path;
        }
        // Any other scheme, such as http, gives null.
        return null;
    }
}
