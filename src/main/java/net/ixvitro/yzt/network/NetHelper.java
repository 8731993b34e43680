/*
 * Wraps one file as a multipart form-data part for upload, returned in a list of one part.
 */
package net.ixvitro.yzt.network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetHelper {

    /**
     * One form-data part holding the file, under partName; mediaType defaults to image/jpeg.
     */
    public static List<MultipartBody.Part> createPartForOne(String partName, File file, String mediaType) {
        // OkHttp reads the file only when the request body is written, not here.
        RequestBody body = RequestBody.create(MediaType.parse(mediaType != null ? mediaType : "image/jpeg"), file);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The part's filename is the file's own name, for example photo.jpg.
        parts.add(MultipartBody.Part.createFormData(partName, file.getName(), body));
        return parts;
    }
}
