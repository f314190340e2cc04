/*
 * Writes a chosen degree back to the form. The name goes into the field, and the id looked up from
 * that name goes into educationInfo, so the view and the model match.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.util.DegreeCache;

class DegreeSelectListener implements OnItemChosenListener {

    final DegreeClickListener outer;

    DegreeSelectListener(DegreeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onItemChosen(int position, String text) {
        outer.activity.degreeView.setText(text);
        outer.activity.educationInfo.setEducation(DegreeCache.getDegreeId(text, outer.activity));
    }
}
