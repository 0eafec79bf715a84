package storage;

import android.os.Environment;

import java.io.File;

/**
 * The folder of the file backups: "BirthdayList" in the shared documents folder.
 */
public abstract class BackupStorage {
    private static final String FOLDER = "BirthdayList";

    /** The folder's path, created when missing. */
    public static String getBackupDirectory() {
        final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FOLDER);
        directory.mkdirs();
        return directory.getPath();
    }

    /** The folder as a user finds it on the device. */
    public static String getDisplayPath() {
        return Environment.DIRECTORY_DOCUMENTS + "/" + FOLDER;
    }
}
