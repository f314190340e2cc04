/*
 * Edits which notify types the user receives. onCreate binds one check box per entry of BOX_IDS,
 * and applyNotifyTypes ticks them from the profile's notify array. Each check change keeps
 * selectedTypes in step with the boxes, and the save button hands the rest to
 * SystemNotifySaveTask.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.UserProfile;

import java.util.Set;
import java.util.TreeSet;

/**
 * 消息提醒设置：勾选要接收的提醒类型（1 新邀请，2 求职进度，3 面试邀请），保存到服务器。
 */
public class SystemNotifyActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /** Check box i stands for notify type i + 1. */
    private static final int[] BOX_IDS = { R.id.notifyInvite, R.id.notifyProgress, R.id.notifyInterview };

    UserProfile settings;
    /**
     * The TreeSet keeps the types in ascending order and drops duplicates.
     */
    Set<Byte> selectedTypes = new TreeSet<Byte>();
    private CheckBox[] boxes = new CheckBox[BOX_IDS.length];

    /**
     * Clearing first makes the boxes reflect only this array; a null array leaves every box
     * unchecked. Example: notify {1, 3} ticks boxes 0 and 2. setChecked calls onCheckedChanged,
     * because the listeners are already registered, but that only re-adds values already in the
     * set.
     */
    void applyNotifyTypes(int[] notify) {
        selectedTypes.clear();
        if (notify != null) {
            for (int type : notify) {
                selectedTypes.add((byte) type);
            }
        }
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setChecked(selectedTypes.contains((byte) (i + 1)));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Finds the box by identity; box index i stands for type i + 1.
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] == button) {
                if (isChecked) {
                    selectedTypes.add((byte) (i + 1));
                } else {
                    selectedTypes.remove((byte) (i + 1));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBack:
            finish();
            break;
        case R.id.btnSave:
            new SystemNotifySaveTask(this).execute();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_system_notify);
        // settings is the application's current user profile, not a copy made for this screen.
        settings = PositionInviteApplication.getInstance().getUserProfile();
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        for (int i = 0; i < BOX_IDS.length; i++) {
            boxes[i] = (CheckBox) findViewById(BOX_IDS[i]);
            boxes[i].setOnCheckedChangeListener(this);
        }
        applyNotifyTypes(settings.getNotify());
    }
}
