package share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app that receives a share read a file of the app's files dir
 * (content://PACKAGE.share/PATH); a file:// Uri is refused by Android on a share.
 */
public class ShareProvider extends ContentProvider {
    public static Uri uriFor(Context context, String relativePath) {
        return Uri.parse("content://" + context.getPackageName() + ".share/" + relativePath);
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up; returning true reports a successful start.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // getPath keeps the leading slash, e.g. /shots/a.png, and File joins it as
        // filesDir/shots/a.png. A missing file makes open throw FileNotFoundException.
        File file = new File(getContext().getFilesDir(), uri.getPath());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every served file is reported as PNG, the same type ShareUtils puts on the intent.
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
