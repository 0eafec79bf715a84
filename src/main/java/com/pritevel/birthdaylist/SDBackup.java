/*
 * Reads and writes birthday backups as text on the IntentService worker thread, then starts
 * MainActivity with the mode BACKUP_EXPORT or BACKUP_IMPORT and a resultMessage. The intent picks
 * the path. A data URI with exportData writes to that document, and a URI alone reads it.
 * exportData alone writes a new numbered file into the BackupStorage directory, and with neither
 * the service imports the newest numbered file from there. Imports also pass the text they read as
 * importData.
 */
package com.pritevel.birthdaylist;

import app.birthday.ui.StringIds;

import storage.BackupStorage;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class SDBackup extends IntentService {

    /**
     * Accepts names that end in a dot followed by the given extension; the constructor always
     * replaces the field's initial value.
     */
    private static class ExtensionFilter implements FilenameFilter {

        private String extension = ".txt";

        public ExtensionFilter(String extension) {
            this.extension = "." + extension;
        }

        @Override
        public boolean accept(File directory, String name) {
            return name.endsWith(extension);
        }
    }

    public SDBackup() {
        super("SDBackup");
    }

    /**
     * For content URIs, asks the resolver for the display name. A query error or a missing column
     * falls back to the URI's last path segment, and a null URI returns null.
     */
    public static String readDisplayName(Context context, Uri uri) {
        String result = null;
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    protected void onHandleIntent(Intent passedIntent) {
        final String backupData = passedIntent.getStringExtra("exportData");
        final Uri backupUri = passedIntent.getData();
        if (backupUri != null) {
            final String fileName = readDisplayName(getApplicationContext(), backupUri);
            if (backupData != null) {
                String notice;
                // Writes the whole string in the platform default charset and reports success with
                // the document's display name. A null stream or any exception reports failure.
                try (OutputStream out = getContentResolver().openOutputStream(backupUri)) {
                    if (out != null) {
                        out.write(backupData.getBytes());
                        notice = getString(StringIds.backupExportSuccess, fileName);
                    } else {
                        notice = getString(StringIds.backupExportFailed);
                    }
                } catch (Exception exception) {
                    notice = getString(StringIds.backupExportFailed);
                }
                final Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mode", "BACKUP_EXPORT");
                intent.putExtra("resultMessage", notice);
                startActivity(intent);
            } else {
                String notice;
                final StringBuilder content = new StringBuilder();
                // Reads line by line and appends '\n' after each line, so CRLF endings become LF
                // and non-empty results always end with a newline. If reading fails partway, the
                // lines read so far are still sent along with the failure notice.
                try (InputStream in = getContentResolver().openInputStream(backupUri);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                        content.append('\n');
                    }
                    notice = getString(StringIds.backupImportSuccess, fileName);
                } catch (Exception ignored) {
                    notice = getString(StringIds.backupImportFailed, fileName);
                }
                final Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mode", "BACKUP_IMPORT");
                intent.putExtra("importData", content.toString());
                intent.putExtra("resultMessage", notice);
                startActivity(intent);
            }
        } else if (backupData != null) {
            String notice;
            try {
                final String path = BackupStorage.getBackupDirectory();
                File folder = new File(path);
                folder.mkdirs();
                // The file name is the seconds since the epoch plus .txt; the import branch below
                // parses that number back to find the newest backup.
                final String fileName = String.valueOf(System.currentTimeMillis() / 1_000) + ".txt";
                File backupFile = new File(folder, fileName);
                backupFile.createNewFile();
                try (FileOutputStream out = new FileOutputStream(backupFile)) {
                    out.write(backupData.getBytes());
                }
                notice = getString(StringIds.backupExportSuccess, BackupStorage.getDisplayPath());
            } catch (Exception exception) {
                notice = getString(StringIds.backupExportFailed);
            }
            final Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mode", "BACKUP_EXPORT");
            intent.putExtra("resultMessage", notice);
            startActivity(intent);
        } else {
            // The failure notice stands unless at least one line of the newest file is read.
            String notice = getString(StringIds.backupImportFailed, BackupStorage.getDisplayPath());
            String content = null;
            try {
                final String path = BackupStorage.getBackupDirectory();
                final File folder = new File(path);
                if (folder.exists()) {
                    final String[] fileNames = folder.list(new ExtensionFilter("txt"));
                    int latestVersion = -1;
                    // Each name, minus its four-character .txt suffix, must parse as an integer:
                    // 17.txt gives 17. Any other name throws, and the outer catch then leaves
                    // content null.
                    for (int i = 0; i < fileNames.length; i++) {
                        final String fileName = fileNames[i];
                        final int version = Integer.parseInt(
                                fileName.substring(0, fileName.length() - 4));
                        if (version > latestVersion) {
                            latestVersion = version;
                        }
                    }
                    // Once a newest file is known, content becomes non-null. An empty file is
                    // therefore sent as an empty string together with the failure notice.
                    if (latestVersion > -1) {
                        content = "";
                        final File latestBackupFile = new File(folder, String.valueOf(latestVersion) + ".txt");
                        if (latestBackupFile.exists()) {
                            final StringBuilder backup = new StringBuilder();
                            try (BufferedReader reader = new BufferedReader(new FileReader(latestBackupFile))) {
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    backup.append(line);
                                    backup.append("\n");
                                    content = backup.toString();
                                    notice = getString(StringIds.backupImportSuccess, BackupStorage.getDisplayPath());
                                }
                            }
                        }
                    }
                }
            } catch (Exception exception) {
            }
            final Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mode", "BACKUP_IMPORT");
            // importData is null when no numbered file was found or when an error happened before
            // reading began.
            intent.putExtra("importData", content);
            intent.putExtra("resultMessage", notice);
            startActivity(intent);
        }
    }
}
