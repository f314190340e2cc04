/*
 * Opens a single-choice dialog of degree names with the field's current text preselected, then
 * hands the choice to DegreeSelectListener.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.widget.SingleChoiceDialogs;
import com.cytavo.util.DegreeCache;

class DegreeClickListener implements android.view.View.OnClickListener {

    final EducationExperenceActivity activity;

    DegreeClickListener(EducationExperenceActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        String text = activity.degreeView.getText().toString();
        // The position of the shown name in the degree list becomes the initially checked row.
        int position = DegreeCache.indexOfDegreeName(activity, text);
        SingleChoiceDialogs.showSingleChoice(activity, DegreeCache.getDegreeNames(activity), new DegreeSelectListener(this), position);
    }
}
