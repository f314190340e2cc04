/*
 * A callback that receives a loaded list, or a signal that nothing was loaded.
 */
package com.cytavo.positioninvite.activity;

import java.util.List;

interface DataListener {
	void onData(List datas);

	void onEmpty();
}
