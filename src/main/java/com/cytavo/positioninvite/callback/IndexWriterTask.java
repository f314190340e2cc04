package com.cytavo.positioninvite.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Background loop for a DiskLruIndex. Every ten seconds it retries loading the index until loaded
 * is set. After that, whenever the index is dirty, it copies recentKeys under the index's monitor
 * and writes the copy to disk outside it. The loop ends once running is false.
 */
class IndexWriterTask implements Runnable {
    final DiskLruIndex owner;

    IndexWriterTask(DiskLruIndex owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.running) {
            if (!owner.loaded) {
                owner.syncWithDisk();
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!owner.loaded) {
                continue;
            }
            List list = null;
            synchronized (owner) {
                if (!owner.dirty) {
                    continue;
                }
                list = new ArrayList(owner.recentKeys);
            }
            owner.writeIndex(list);
        }
    }
}
