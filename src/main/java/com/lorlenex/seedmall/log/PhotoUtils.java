package com.lorlenex.seedmall.log;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorlenex.seedmall.CachePaths;
import com.lorlenex.seedmall.R;
import com.lorlenex.seedmall.ui.dialog.PhotoSelectDialog;

import java.io.File;

/**
 * Camera or album chooser. The camera answers the activity with request code 10000 and writes the
 * photo to imageUri; the album answers with 10001 and the picked image in data.getData().
 */
public class PhotoUtils {

    /**
     * This is static so the result for code 10000 can still find the file. Each camera pick
     * replaces it, and it is null until the first.
     */
    public static Uri imageUri;

    /**
     * The flag is not used: every caller passes false.
     */
    public static void showPickerDialog(final Activity activity, boolean flag) {
        PhotoSelectDialog dialog = new PhotoSelectDialog(activity, R.style.dialogButtom);
        dialog.setListener(new PhotoSelectDialog.PhotoSelectListener() {
            @Override
            public void onAlbumSelected() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 10001);
            }

            @Override
            public void onCameraSelected() {
                // Millisecond file names keep earlier photos from being overwritten.
                imageUri = Uri.fromFile(new File(CachePaths.getImageCacheDir(), System.currentTimeMillis() + ".jpg"));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(intent, 10000);
            }
        });
        dialog.show();
    }
}
