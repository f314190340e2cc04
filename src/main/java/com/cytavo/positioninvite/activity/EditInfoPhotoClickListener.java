package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.cytavo.positioninvite.R;
import com.cytavo.util.StorageUtil;

/**
 * 照片选择点击监听器
 */
class EditInfoPhotoClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    EditInfoPhotoClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tpCamera:
                // 检查存储空间
                if (StorageUtil.checkSpaceAndToast()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("return-data", true);
                    // Stored on the activity before launch, because with EXTRA_OUTPUT the camera
                    // writes the photo to this uri. The result comes back under CODE_CAMERA_CAPTURE.
                    activity.tempImageUri = activity.createTempUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempImageUri);
                    activity.startActivityForResult(intent, EditInfoActivity.CODE_CAMERA_CAPTURE);
                }
                break;
            case R.id.tpChoose:
                activity.startGalleryPick();
                break;
        }
    }
}
