/*
 * Stores downloaded image bytes as files under an imageCache folder on external storage, naming
 * each file by the MD5 digest of its key. Both write and read report the file name to a
 * DiskLruIndex, so recently used files are kept and the oldest are removed. When no storage path
 * is available the directory stays null and both operations return at once.
 */
package com.cytavo.positioninvite.callback;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.util.AppUtil;
import com.cytavo.util.Logger;
import com.cytavo.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileCache {
    /**
     * Path that ends in a slash, so file names are appended directly; null when AppUtil reports no
     * storage path.
     */
    public String cacheDirectory;
    private File cacheDirFile;
    private DiskLruIndex index;

    ImageFileCache() {
        String sdCardPath = AppUtil.getSdCardPath();
        if (sdCardPath != null) {
            // The folder under the storage root takes its name from the application's label string
            // resource.
            cacheDirectory = sdCardPath
                    + "/"
                    + PositionInviteApplication.getInstance()
                    .getResources()
                    .getString(
                            PositionInviteApplication
                                    .getInstance()
                                    .getApplicationInfo().labelRes)
                    + "/imageCache/";
            Logger.logInfo("FILE", cacheDirectory);
            cacheDirFile = new File(cacheDirectory);
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }
        }

        index = new DiskLruIndex(cacheDirectory);
    }

    private void recordKey(String key) {
        index.recordKey(key);
    }

    /**
     * The digest returned by Md5Util is used as the file name, and this same name is what the
     * index records.
     */
    private String hashKey(String key) {
        return Md5Util.md5(key);
    }

    /**
     * Deletes and recreates the file for this key, then records the name as most recent. On an I/O
     * error the index is not updated.
     */
    public synchronized void write(String key, byte[] data) {
        if (cacheDirectory == null || cacheDirFile == null) {
            return;
        }
        String fileName = hashKey(key);

        File imageFile = new File(cacheDirectory + fileName);

        try {
            imageFile.delete();
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(data);
            fos.close();

            recordKey(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's bytes, or null when storage is unavailable, the file is absent or reading
     * fails. A successful read counts as a use and moves the name to the front of the index.
     */
    public byte[] read(String key) {
        if (cacheDirectory == null || cacheDirFile == null) {
            return null;
        }
        String fileName = hashKey(key);

        File file = new File(cacheDirectory + fileName);
        if (file.exists()) {
            FileInputStream fiStream = null;
            try {
                fiStream = new FileInputStream(file);
                byte[] bytes = new byte[fiStream.available()];
                fiStream.read(bytes);
                fiStream.close();
                recordKey(fileName);
                return bytes;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fiStream != null) {
                        fiStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

}
