package app.filter.data;

import android.net.Uri;

import java.io.File;

/** A host that takes files picked from storage or captured for it. */
public interface StorageHost {

    /** The file last captured for the host, or null. */
    File getCapturedFile();

    /** Whether the host may read storage. */
    boolean hasPermissions();

    /** A file was picked. */
    void onSelectFile(Uri uri);
}
