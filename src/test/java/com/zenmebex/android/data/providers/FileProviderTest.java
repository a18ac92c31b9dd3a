/*
 * Exercises FileProvider's picture helpers in one test. It makes an empty image file in the public
 * Pictures folder and maps its content URI back to the file. It moves a cached photo into
 * Pictures, keeping its bytes and extension. It expects FileNotFoundException once a file is gone
 * or when the source does not exist.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read when the test object is built; the test then roots external storage at this folder's
     * parent so the two paths agree.
     */
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Test
    public void imageFilesAreMadeMovedAndFoundInPictures() throws IOException {
        // As on a device, Pictures lies in external storage (Robolectric keeps the two apart). The
        // support FileProvider keeps the roots of its first call, so this class has one test.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // The file exists as soon as the URI is returned, with length 0, as the later assertions
        // show.
        Uri uri = FileProvider.getUriForImageFile(context);
        File image = FileProvider.getImageFileForUri(uri);
        assertEquals("com.ifoa.gd.ifoaevents.fileprovider", uri.getAuthority());
        assertEquals(pictures, image.getParentFile());
        assertTrue(image.getName().startsWith("GD_") && image.getName().endsWith(".jpg"));
        assertEquals(0, image.length());

        File photo = new File(context.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
        // moveFileToPictures returns a content URI, which is mapped back to a file to check where
        // the photo ended up.
        File moved = FileProvider.getImageFileForUri(FileProvider.moveFileToPictures(context, Uri.fromFile(photo)));
        // The move leaves no copy behind at the source.
        assertFalse(photo.exists());
        assertEquals(pictures, moved.getParentFile());
        assertTrue(moved.getName().endsWith(".png"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(moved.toPath()));

        // Once the file is deleted, its URI no longer resolves, so the lookup checks that the file
        // exists rather than only mapping the path.
        image.delete();
        assertThrows(FileNotFoundException.class, () -> FileProvider.getImageFileForUri(uri));
        // A source that does not exist is refused in the same way.
        assertThrows(FileNotFoundException.class,
                () -> FileProvider.moveFileToPictures(context, Uri.fromFile(new File(context.getCacheDir(), "none.png"))));
    }
}
