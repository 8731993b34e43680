package net.ixvitro.yzt.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ToolBitmap {

    /**
     * Decodes the picture at path scaled down by a power of two until it fits maxWidth x
     * maxHeight. quality is what the caller compresses with; decoding does not use it.
     */
    public static Bitmap getCompressBitmap(String path, Bitmap.Config config, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }
}
