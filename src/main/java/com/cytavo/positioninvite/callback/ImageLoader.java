/*
 * Singleton that serves image requests, each identified by a group and a key. It tries the disk
 * cache first and otherwise queues the request for one background ImageLoaderTask thread. Waiting
 * requests are kept per group in requestsByGroup as lists of ListenerList, so several listeners
 * asking for the same key share one download. The loader thread is started or woken only when the
 * request's group is the current group or the "global" group has work. Request state is guarded by
 * the instance monitor, while loaderRunning and the thread wake-up use loaderLock.
 */
package com.cytavo.positioninvite.callback;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();
	// <ListenerList>
	Map requestsByGroup = new HashMap();
	/**
	 * The request the loader thread has taken off its group list; new listeners for the same group
	 * and key are added to it instead of queueing a second request.
	 */
	ListenerList currentRequest;
	/**
	 * Besides "global", this is the only group the loader thread drains.
	 */
	String currentGroup;
	boolean loaderRunning = false;
	Object loaderLock = new Object();
	private Thread loaderThread;
	private Runnable loaderTask = new ImageLoaderTask(this);

	ImageFileCache diskCache = new ImageFileCache();

	private ImageLoader() {

	}

	/**
	 * Any Throwable from decoding, out-of-memory errors included, is caught and gives a null
	 * result.
	 */
	final Bitmap decodeBytes(byte[] bytes, String debugTag) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapTracker.decodeByteArray(bytes, 0, bytes.length,
					debugTag);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return bitmap;
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Creates the thread on first use; after that it sets loaderRunning and notifies the waiting
	 * thread. It does nothing while loaderRunning is already true.
	 */
	private void startLoader() {
		synchronized (loaderLock) {
			if (!loaderRunning) {
				if (loaderThread == null) {
					loaderRunning = true;
					loaderThread = new Thread(loaderTask);
					loaderThread.start();
				} else {
					loaderRunning = true;
					try {
						loaderLock.notify();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public synchronized void setCurrentGroup(String group) {
		if (group != null) {
			currentGroup = group;
			startLoader();
		}

	}

	/**
	 * Cancels one listener's interest, matching the listener by identity and calling its
	 * onRequestCancelled. A queued request whose only listener is cancelled is removed from its
	 * group, and an emptied group is dropped. Otherwise, including for the request in progress,
	 * removeListener is called on the request.
	 */
	public synchronized void cancelRequest(String group, String key,
			ImageLoadListener listener) {
		if (group == null || key == null || listener == null) {
			return;
		}

		ListenerList req = null;
		List list = null;
		if (currentRequest != null && group.equals(currentRequest.group)
				&& key.equals(currentRequest.key)) {
			req = currentRequest;
		} else {
			list = (List) requestsByGroup.get(group);
			if (list == null) {
				return;
			}
			Iterator it = list.iterator();
			while (it.hasNext()) {
				ListenerList rq = (ListenerList) it.next();
				if (rq.key.equals(key)) {
					req = rq;
					break;
				}
			}
		}

		boolean found = false;
		if (req != null && req.entries != null) {
			for (int i = 0; i < req.entries.length; i++) {
				ListenerEntry le = req.entries[i];
				if (le.listener == listener) {
					found = true;
					try {
						le.listener.onRequestCancelled(group, req.key, le.value);
					} catch (Exception e) {
					}
					break;
				}
			}
		}

		if (found) {
			// list stays null when req is currentRequest, so the request in progress is never
			// taken out of a list here.
			if (req.entries.length == 1 && list != null) {
				// cancel the entire request
				list.remove(req);
				if (list.size() == 0) {
					requestsByGroup.remove(group);
				}
			} else {
				req.removeListener(listener);
			}
		}
	}

	/**
	 * A cache hit that decodes is delivered at once on the calling thread, without queueing.
	 * Otherwise the listener joins an existing request for the key, or a new request is appended
	 * to the group's list. Null arguments throw RuntimeException.
	 */
	public synchronized void loadImage(String group, String key,
			ImageLoadListener listener, Object callbackData) {
		if (key == null || group == null || listener == null) {
			throw new RuntimeException();
		}

		byte[] bytes = null;
		Bitmap bitmap = null;

		synchronized (diskCache) {
			bytes = diskCache.read(key);

		}
		if (bytes != null) {
			try {
				bitmap = decodeBytes(bytes, "ImageLoader url:" + key);
			} catch (Exception ex) {
			}
			if (bitmap != null) {
				listener.onImageLoaded(group, key, bitmap, callbackData);
				return;
			}
		}
		List list = (List) requestsByGroup.get(group);
		if (list == null) {
			list = new ArrayList();
			requestsByGroup.put(group, list);
		}
		ListenerList request = null;

		// find an existing request
		if (currentRequest != null
				&& currentRequest.group.equals(group)
				&& key.equals(currentRequest.key)) {
			request = currentRequest;
		} else {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				ListenerList rl = (ListenerList) it.next();
				if (key.equals(rl.key)) {
					request = rl;
					break;
				}
			}
		}
		if (request == null) {
			request = new ListenerList(this);
			request.key = key;
			list.add(request);
		}

		request.addListener(listener, callbackData);

		if (!loaderRunning) {
			// Example: a request for group "list" while currentGroup is "detail" starts the loader
			// only if "global" already has queued requests. A request in "global" itself always
			// starts it, since the request just added makes that list non-empty.
			boolean shouldStart = group.equals(currentGroup);
			if (!shouldStart) {
				List globalRequests = (List) requestsByGroup.get("global");
				if (globalRequests != null && globalRequests.size() > 0) {
					shouldStart = true;
				}
			}
			if (shouldStart) {
				startLoader();
			}
		}
	}

	/**
	 * Clears only when the given group is the current one, so a call naming another group leaves
	 * the current group in place.
	 */
	public synchronized void clearCurrentGroup(String group) {
		if (currentGroup != null && currentGroup.equals(group)) {
			currentGroup = null;
		}
	}

	public void loadImageWithoutToken(String group, String key,
			ImageLoadListener listener) {
		loadImage(group, key, listener, null);

	}

	/**
	 * Notifies every listener of each queued request in the group, then empties the list. The
	 * request in progress has already been taken off the list and is not cancelled here.
	 */
	public synchronized void cancelGroup(String group) {
		List list = (List) requestsByGroup.get(group);
		if (list != null) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				ListenerList req = (ListenerList) it.next();
				if (req.entries != null) {
					for (int i = 0; i < req.entries.length; i++) {
						ListenerEntry le = req.entries[i];
						try {
							le.listener.onRequestCancelled(group, req.key,
									le.value);
						} catch (Exception ex) {
						}
					}
				}
			}
			list.clear();
		}
	}

}
