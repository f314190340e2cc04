package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.util.DegreeCache;

class SchoolSelectListener implements OnItemChosenListener {

    final SchoolClickListener outer;

    SchoolSelectListener(SchoolClickListener schoolclickListener) {
        outer = schoolclickListener;
    }

    @Override
    public void onItemChosen(int position, String text) {
        outer.activity.degreeView.setText(text);
        outer.activity.educationInfo.setEducation(DegreeCache.getDegreeId(text, outer.activity));
    }
}
