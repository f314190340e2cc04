/*
 * Keeps listeners in an array that is replaced on every add or remove and is null when empty, so
 * each change builds a new array.
 */
package com.cytavo.positioninvite.callback;

class ListenerList {
	ListenerEntry[] entries;
	String group;
	String key;

	final ImageLoader owner;

	ListenerList(ImageLoader owner) {
		this.owner = owner;
	}

	/**
	 * Removes only the first entry whose listener is the very same object, without calling equals.
	 * For example, removing B from [A,B,C] copies A and then C, giving [A,C].
	 */
	public void removeListener(ImageLoadListener listener) {
		if (listener == null || entries == null)
			return;

		int index = -1;
		int count = entries.length;
		for (int i = 0; i < count; i++) {
			if (entries[i].listener == listener) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			if (count == 1) {
				entries = null;
			} else {
				ListenerEntry[] target = new ListenerEntry[count - 1];
				System.arraycopy(entries, 0, target, 0, index);
				System.arraycopy(entries, index + 1, target, index,
						count - index - 1);
				entries = target;
			}
		}
	}

	/**
	 * Duplicates are not checked, so a listener added twice needs two removals.
	 */
	public void addListener(ImageLoadListener listener, Object value) {
		ListenerEntry entry = new ListenerEntry(owner);
		entry.listener = listener;
		entry.value = value;

		if (entries == null) {
			entries = new ListenerEntry[] { entry };
		} else {
			int length = entries.length;
			ListenerEntry[] result = new ListenerEntry[length + 1];
			System.arraycopy(entries, 0, result, 0, length);
			result[length] = entry;
			entries = result;
		}
	}
}
