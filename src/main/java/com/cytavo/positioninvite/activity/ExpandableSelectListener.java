/*
 * Implemented by multi-select list screens. Positions are list indexes, and onData takes an
 * untyped List.
 */
package com.cytavo.positioninvite.activity;

import java.util.List;

/**
 * Multi-select list screens: a child row toggled, the checked items after a change, and the
 * finish button.
 */
interface ExpandableSelectListener {
	void onItemSelectChanged(int groupPosition, int childPosition);

	void onData(List checked);

	void onFinishSelect();
}
