/*
 * Runs as the body of ImageLoader's single loader thread. Each pass takes the first queued request
 * from "global", or else from the current group, and marks it as currentRequest. It then tries the
 * disk cache and falls back to an HTTP fetch through HttpExecutor, caching downloaded bytes that
 * decode. The request's listeners are then told of success or failure under the loader's monitor.
 * When no work remains it clears loaderRunning and waits on loaderLock until startLoader wakes it.
 */
package com.cytavo.positioninvite.callback;

import android.graphics.Bitmap;

import com.cytavo.http.HttpExecutor;
import com.cytavo.http.HttpMessage;

import java.io.IOException;
import java.util.List;

/**
 * <p>
 * The task used to download the image from web server
 * 
 * 
 */
class ImageLoaderTask implements Runnable {
	final ImageLoader owner;

	ImageLoaderTask(ImageLoader loader) {
		owner = loader;
	}

	@Override
	public void run() {
		while (true) {
			String group = "global";
			boolean done = false;
			ListenerList request = null;

			// find the next task
			synchronized (owner) {
				// Example: with "global" empty and currentGroup "map", the loop moves on to "map".
				// If that list is empty too, its entry is removed and the thread goes idle. A null
				// currentGroup also ends the search.
				while (true) {
					List list = (List) owner.requestsByGroup.get(group);

					if (list != null && list.size() > 0) {
						request = (ListenerList) list.get(0);
						list.remove(0);
						request.group = group;
						owner.currentRequest = request;
						break;
					} else {
						if ("global".equals(group)) {
							group = owner.currentGroup;
						} else {
							if (list != null) {
								owner.requestsByGroup.remove(group);
							}
							done = true;
						}
					}
					if (group == null || "global".equals(group)) {
						done = true;
					}
					if (done) {
						break;
					}
				}
				if (done) {
					owner.loaderRunning = false;
				}
			}
			if (done) {
				synchronized (owner.loaderLock) {
					try {
						while (!owner.loaderRunning)
							owner.loaderLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					owner.loaderRunning = true;
				}
				continue;
			}

			// check the cache
			Bitmap bitmap = null;
			byte[] bytes = null;
			try {
				synchronized (owner.diskCache) {
					bytes = owner.diskCache.read(request.key);
				}
				if (bytes != null) {
					bitmap = owner.decodeBytes(bytes, "ImageLoader url:"
							+ request.key);
				}
			} catch (Exception e) {
				bytes = null;
			}

			// if not found in cache, query the server
			if (bitmap == null) {
				HttpMessage httpRequest = new HttpMessage(request.key);
				HttpMessage response = null;
				try {
					response = HttpExecutor.getInstance().execute(httpRequest);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (response != null && response.getData() != null) {
					bytes = response.getData();
				}

				if (bytes != null) {
					bitmap = owner.decodeBytes(bytes, "ImageLoader url:"
							+ request.key);
					// Downloaded data that does not decode is dropped and not cached, so the
					// listeners receive onLoadFailed.
					if (bitmap == null) {
						bytes = null;
					} else {
						// save to cache
						synchronized (owner.diskCache) {
							owner.diskCache.write(request.key, bytes);
						}
					}
				}
			}

			// notify all listeners
			synchronized (owner) {
				// With no entries left, a decoded bitmap is recycled because no listener takes it.
				if (request.entries != null) {
					for (int i = 0; i < request.entries.length; i++) {

						ListenerEntry le = request.entries[i];
						if (bitmap == null && bytes == null) {
							try {
								le.listener.onLoadFailed(group, request.key,
										le.value);
							} catch (Exception ex) {
							}
							continue;
						}
						// Each listener gets its own Bitmap. After one is handed over, bitmap is
						// set to null, and the next listener's copy is decoded again from bytes.
						if (bitmap == null && bytes != null) {
							bitmap = owner.decodeBytes(bytes, "");

						}
						if (bitmap == null) {
							continue;
						}

						try {
							le.listener.onImageLoaded(group, request.key,
									bitmap, le.value);
						} catch (Exception ex) {
							// If a listener throws, the bitmap handed to it is recycled.
							BitmapTracker.recycle(bitmap);
						}
						bitmap = null;

					}
				} else {
					if (bitmap != null) {
						BitmapTracker.recycle(bitmap);
					}
				}
				// Clearing entries and currentRequest lets later loadImage calls for this key
				// start a fresh request.
				request.entries = null;
				owner.currentRequest = null;
			}
		}
	}
}
