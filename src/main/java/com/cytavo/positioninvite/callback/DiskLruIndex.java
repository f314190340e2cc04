/*
 * Keeps a most-recent-first list of cache file names for one directory, capped at MAX_ITEMS, and
 * deletes files that fall off the end or that the stored listing does not name. The constructor
 * starts an IndexWriterTask thread. That thread calls syncWithDisk until the listing file "cache"
 * has been read, then writes recentKeys back through writeIndex whenever dirty is set. Keys
 * recorded before loading finishes are parked in pendingKeys and replayed by syncWithDisk. The
 * lists are guarded by the object's own monitor, while writeIndex uses the separate lock.
 */
package com.cytavo.positioninvite.callback;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DiskLruIndex {

    /**
     * Upper bound on recentKeys; for each key beyond it, touchKey deletes the oldest file and
     * drops its name.
     */
    final static int MAX_ITEMS = 1000;
    private String directory;
    /**
     * Keys recorded by recordKey while loaded is false; syncWithDisk drains them into recentKeys
     * once the listing has been read.
     */
    private List pendingKeys = new ArrayList(100);
    LinkedList recentKeys = new LinkedList();
    /**
     * Set by touchKey and by the pending replay. writeIndex clears it only when checkError reports
     * that the write succeeded.
     */
    boolean dirty = false;
    private Object lock = new Object();
    // record whether this loop is running
    boolean running = true;
    // record whether this LInkedlist has been loaded
    boolean loaded = false;
    // The thread that execute the IO operations
    private Thread writerThread;

    public DiskLruIndex(String directory) {
        this.directory = directory;
        dirty = false;
        running = true;
        loaded = false;
        writerThread = new Thread(new IndexWriterTask(this));
        writerThread.start();
    }

    /**
     * Returns without setting loaded when external storage is not mounted or not writable, so the
     * writer thread tries again on its next pass.
     */
    final synchronized void syncWithDisk() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)
                || !Environment.getExternalStorageDirectory().canWrite()) {
            return;
        }
        try {
            List list = readIndex();
            // Listing entries are appended in file order, which is the most-recent-first order
            // that writeIndex saved.
            recentKeys.addAll(list);
            File dirFile = new File(this.directory);

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // Every plain file in the directory that is neither the listing, nor named in it, nor
            // recorded while the load was pending gets deleted.
            File[] listFiles = dirFile.listFiles();

            for (File ff : listFiles) {
                if (ff.isFile()) {
                    String fn = ff.getName();
                    if ("cache".equals(fn) || list.contains(fn) || pendingKeys.contains(fn)) {
                        continue;
                    }
                    try {
                        ff.delete();
                    } catch (Exception e) {

                    }
                }
            }

            // Re-enters the monitor this synchronized method already holds. Pending keys are
            // replayed through touchKey in arrival order, so the last one recorded ends up first.
            // loaded is set afterwards, and from then on recordKey calls touchKey directly.
            synchronized (this) {
                if (pendingKeys.size() > 0) {
                    Iterator it = pendingKeys.iterator();
                    while (it.hasNext()) {
                        touchKey((String) it.next());
                    }
                    pendingKeys.clear();
                    dirty = true;
                }
                loaded = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rewrites the listing file from the given list, one key per line. IndexWriterTask passes a
     * copy, so the file is written without holding the index's monitor.
     */
    void writeIndex(List list) {
        synchronized (lock) {
            try {
                File listingFile = new File(directory + "cache");
                if (listingFile.exists()) {
                    listingFile.delete();
                }
                listingFile.createNewFile();
                PrintStream out = null;
                try {
                    listingFile.delete();
                    listingFile.createNewFile();

                    out = new PrintStream(listingFile);

                    Iterator it = list.iterator();

                    while (it.hasNext()) {
                        String fn = (String) it.next();
                        out.println(fn);
                    }
                    out.flush();
                    out.close();
                    // checkError is false when every write succeeded, which clears dirty; a
                    // failure leaves it set so the next pass writes again.
                    dirty = out.checkError();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the listing line by line and skips empty lines; a missing or unreadable file yields an
     * empty list.
     */
    private List readIndex() {
        File f = new File(directory + "cache");
        if (f.exists()) {
            try {
                InputStreamReader fileReader = new InputStreamReader(new FileInputStream(f));
                BufferedReader reader = new BufferedReader(fileReader);
                LineNumberReader lnr = new LineNumberReader(reader);

                String line = lnr.readLine();
                List ret = new ArrayList(MAX_ITEMS);
                while (line != null) {
                    if (line.length() > 0) {
                        ret.add(line);
                    }
                    line = lnr.readLine();
                }
                lnr.close();
                reader.close();
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList(0);
    }

    /**
     * Moves key to the front and removes any earlier copy, so each key appears only once. Example:
     * with MAX_ITEMS 1000 and 1000 keys held, a new key makes 1001 entries, so the last key's file
     * is deleted and that key is dropped. Callers hold the monitor.
     */
    private void touchKey(String key) {
        int oldIndex = recentKeys.indexOf(key);
        if (oldIndex > -1) {
            recentKeys.remove(oldIndex);
        }
        recentKeys.addFirst(key);

        while (recentKeys.size() > MAX_ITEMS) {
            File old = new File(directory + recentKeys.getLast());
            try {
                old.delete();
            } catch (Exception e) {

            }
            recentKeys.removeLast();
        }
        dirty = true;
    }

    /**
     * Ignores empty keys and a key already at the front, so repeated hits on the same file do not
     * mark the index dirty again.
     */
    public synchronized void recordKey(String key) {
        if (!TextUtils.isEmpty(key) && (recentKeys.size() <= 0
                || !key.equals(recentKeys.getFirst()))) {
            if (loaded) {
                touchKey(key);
            } else {
                pendingKeys.add(key);
            }
        }
    }
}
