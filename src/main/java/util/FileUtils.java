/*
 * Reads an asset or raw resource fully into a UTF-8 String. Both open a stream and hand it to
 * read, which closes it.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    public static String readAsset(Context context, String fileName) throws IOException {
        return read(context.getAssets().open(fileName));
    }

    public static String readRaw(Context context, int resId) throws IOException {
        return read(context.getResources().openRawResource(resId));
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream. With a non-empty buffer it never returns 0, so the
            // loop ends only at the end.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
