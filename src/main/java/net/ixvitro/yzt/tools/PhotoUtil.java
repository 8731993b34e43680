package net.ixvitro.yzt.tools;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera or the album for a result, and gives back the path of the picture: the
 * camera writes into a file kept here, the album answers with the picture's Uri.
 */
public class PhotoUtil {

    private static final PhotoUtil INSTANCE = new PhotoUtil();
    private File mCameraFile;

    public static PhotoUtil getInstance() {
        return INSTANCE;
    }

    public void takePhoto(int requestCode, Activity activity) {
        mCameraFile = ToolSdCardFile.createFile("image", System.currentTimeMillis() + ".jpg");
        if (mCameraFile == null) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(activity, mCameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void pickPhoto(int requestCode, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param data   the answer; the camera's may be null
     * @param isPick true for the album: the file behind data's Uri, else the camera's file
     */
    public String getPhotoPath(Intent data, boolean isPick, Activity activity) {
        if (!isPick) return mCameraFile.getPath();
        Uri uri = data.getData();
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = activity.getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
