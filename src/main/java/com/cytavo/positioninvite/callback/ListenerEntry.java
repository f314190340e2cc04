/*
 * Pairs one image load listener with its value and owning loader.
 */
package com.cytavo.positioninvite.callback;

class ListenerEntry {
	ImageLoadListener listener;
	Object value;
	final ImageLoader owner;

	ListenerEntry(ImageLoader owner) {
		this.owner = owner;
	}
}
