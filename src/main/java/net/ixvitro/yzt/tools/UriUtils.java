package net.ixvitro.yzt.tools;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import net.ixvitro.yzt.common.BusinessCommon;

public class UriUtils {

    /**
     * A content Uri of the app's FileProvider, which other apps (camera, crop) can be granted.
     */
    public static Uri file2Uri(Context context, File file) {
        return BusinessCommon.getUriForFile(context, file);
    }
}
