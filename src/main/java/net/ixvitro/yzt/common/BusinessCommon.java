package net.ixvitro.yzt.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import net.ixvitro.yzt.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The camera and album flows. The pictures come back to onActivityResult with 3006 (camera) and
 * 3007 (album); a missing permission is asked for with code 1 (camera) or 2 (storage), and the
 * caller starts again when it is granted.
 */
public class BusinessCommon {

    public static final int REQUEST_CODE_CAMERA = 3006;
    public static final int REQUEST_CODE_ALBUM = 3007;

    public static void jumpToPhotoAlbum(Activity activity) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.ask_storage_permission),
                    R.string.ok, R.string.cancel, 2, perms);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * @param permissionHost asks for the camera permission when it is missing
     * @param output         where the camera writes the photo
     */
    public static void jumpToSystemCamera(Activity activity, Activity permissionHost, Uri output) {
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(permissionHost, activity.getString(R.string.ask_camera_permission),
                    R.string.ok, R.string.cancel, 1, Manifest.permission.CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
