/*
 * Creates image files in the public Pictures directory and turns them into content URIs through
 * the support library file provider under one fixed authority. New names start with a timestamp
 * prefix and end with an extension, and File.createTempFile adds random characters between them,
 * so two files made in the same second do not clash. moveFileToPictures renames an existing file
 * into that directory and keeps its extension. getImageFileForUri maps a URI back to a Pictures
 * file by its last path segment.
 */
package com.zenmebex.android.data.providers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileProvider extends android.support.v4.content.FileProvider {
    public static Uri getUriForImageFile(Context context) throws IOException {
        return getUriForFile(context, getTempFileForImage());
    }

    public static Uri moveFileToPictures(Context context, Uri fileToMove) throws IOException {
        String path = fileToMove.getPath();
        File fromFile = new File(path);
        if (fromFile.exists()) {
            // The extension is everything from the last dot, so /x/photo.png gives .png. A path
            // with no dot makes lastIndexOf return -1, and substring then throws.
            File toFile = createPicturesTempFile(path.substring(path.lastIndexOf('.')));
            Uri newFileUri = getUriForFile(context, toFile);
            if (fromFile.renameTo(toFile)) {
                return newFileUri;
            } else {
                throw new IOException("Could not move file into provider: " + path);
            }
        } else {
            throw new FileNotFoundException(path);
        }
    }

    private static File getTempFileForImage() throws IOException {
        return createPicturesTempFile(".jpg");
    }

    private static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, "com.ifoa.gd.ifoaevents.fileprovider", file);
    }

    public static File getImageFileForUri(Uri uri) throws FileNotFoundException {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only the last segment is used, so the file must sit directly in Pictures, whatever the
        // URI's other segments say.
        File file = new File(picturesDir, uri.getLastPathSegment());
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return file;
    }

    private static File createPicturesTempFile(String extension) throws IOException  {
        // The prefix carries the local time to the second, such as GD_<date>_140509_ for 14:05:09.
        String currentTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prefix = "GD_" + currentTime + "_";

        return createPicturesTempFile(prefix, extension);
    }

    private static File createPicturesTempFile(String prefix, String extension) throws IOException {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(prefix, extension, picturesDir);
    }
}
