/*
 * Runs the download loop on the worker thread: it takes the head of pendingItems as currentItem
 * and downloads it, and when the queue is empty it reports onFinished, resets totalCount and waits
 * on lock until startWorker notifies. The loop has no exit, so one thread serves every later
 * batch.
 */
package com.cytavo.positioninvite.dictionary;

class DownloadWorker implements Runnable {

	final DictionaryDownloader downloader;

	DownloadWorker(DictionaryDownloader downloader) {
		super();
		this.downloader = downloader;
	}

	public void run() {
		boolean isWaiting = false;

		for (;;) {

			synchronized (downloader) {
				if (!downloader.pendingItems.isEmpty()) {
					DictItem item = (DictItem) downloader.pendingItems.get(0);
					downloader.currentItem = item;
					downloader.pendingItems.remove(0);
					isWaiting = false;
					downloader.running = true;
				} else {
					downloader.running = false;
					downloader.currentItem = null;
					isWaiting = true;
					if (downloader.pendingItems.size() == 0) {
						downloader.listener
								.onFinished(downloader.progressDialog);
						downloader.totalCount = 0;
					}
				}
			}

			if (isWaiting) {
				synchronized (downloader.lock) {
					try {
						// The loop re-checks the queue so a wake-up with nothing queued goes back
						// to waiting.
						while (downloader.pendingItems.isEmpty())
							downloader.lock.wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
					downloader.running = false;
				}
			} else {
				downloader.downloadItem(downloader.appContext,
						downloader.currentItem);
			}
		}
	}

}
