/*
 * Activity helpers. shareImage checks that the file exists under the files dir, then opens a
 * chooser whose stream is the ShareProvider Uri for the same relative path. getAppVersion reads
 * the manifest version name.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

import util.Logger;

public class ShareUtils {
    // Shares an image kept under the app's files dir, by a path relative to it.
    public static void shareImage(Activity activity, String relativePath) {
        File image = new File(activity.getFilesDir(), relativePath);
        if (!image.exists()) {
            Logger.warn("nf_common_lib", "share image not found: ", image);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, ShareProvider.uriFor(activity, relativePath));
        // Grants the receiving app read access to the content Uri; without this flag it cannot
        // open the stream.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, "Share To"));
        } catch (Exception e) {
            Logger.warn("nf_common_lib", "share image error: ", e.getMessage());
        }
    }

    public static String getAppVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, this returns "" rather than null.
            return "";
        }
    }
}
