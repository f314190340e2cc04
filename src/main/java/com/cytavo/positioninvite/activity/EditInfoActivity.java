/*
 * Lets the user replace their avatar. Tapping the head image opens a photo chooser, and the chosen
 * gallery or camera image is sent to a system crop activity that returns a 150x150 bitmap.
 * onActivityResult works in stages: a pick or capture result leads to a crop request, and the crop
 * result becomes a rounded avatar plus PNG bytes in imageBytes. tempImageUri tracks the MediaStore
 * row that the current pick works on. That row is deleted when cropping ends or the pick is
 * cancelled, and it is kept in the saved instance state across recreation.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.callback.BitmapTracker;
import com.cytavo.positioninvite.widget.AsyncImageView;
import com.cytavo.util.AppUtil;
import com.cytavo.util.ImageUtil;
import com.cytavo.util.StorageUtil;

import java.io.ByteArrayOutputStream;

/**
 * 修改用户信息(只包括头像)
 */
public class EditInfoActivity extends BaseActivity {
    /**
     * Request codes: gallery and camera-capture results both lead into the crop step, and
     * CODE_CROP carries the final bitmap.
     */
    private static final int CODE_CAMERA_PICK = 0;
    /**
     * Package-visible, unlike the other request codes; it is handled together with
     * CODE_GALLERY_PICK in onActivityResult.
     */
    static final int CODE_CAMERA_CAPTURE = 1001;
    private static final int CODE_GALLERY_PICK = 1002;
    private static final int CODE_CROP = 1003;
    private static final int HEAD_ICON_SIZE = 150;

    /**
     * The MediaStore row in use for the current capture or copied gallery file; it stays null when
     * no temporary row exists.
     */
    Uri tempImageUri;
    private AsyncImageView headView;
    private Bitmap headBitmap = null;

    /**
     * PNG encoding of the latest cropped avatar, or null when encoding failed.
     */
    private byte[] imageBytes;

    private void initView() {
        setContentView(R.layout.layout_edit_info);
        headView = (AsyncImageView) findViewById(R.id.imageViewHead);
        headView.setOnClickListener(new EditInfoAvatarClickListener(this));
    }

    /**
     * 修改头像
     */
    final void showAvatarDialog() {
        EditInfoPhotoClickListener listener = new EditInfoPhotoClickListener(this);
        AppUtil.showPhotoChooser(this, headView, listener);
    }

    /**
     * Inserts a MediaStore row named temp.jpg, its file named by the media provider, and returns
     * its content URI.
     */
    final Uri createTempUri() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "temp.jpg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    protected void startGalleryPick() {
        // 选择图片
        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, externalUri);
        startActivityForResult(intent, CODE_GALLERY_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        Bitmap image = null;

        // This result only sets uri and starts no crop; image stays null, so the method ends
        // without touching the avatar.
        if (requestCode == CODE_CAMERA_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                uri = tempImageUri;
            }
        } else if (requestCode == CODE_GALLERY_PICK || requestCode == CODE_CAMERA_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == CODE_GALLERY_PICK) {
                    uri = data.getData();
                    // A file: URI is copied into a new MediaStore row and replaced by that row's
                    // content URI. The row also goes into tempImageUri, so it is deleted after
                    // cropping.
                    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                        // Returns without cropping when the storage check fails; the check shows
                        // its own toast.
                        if (!StorageUtil.checkSpaceAndToast()) {
                            return;
                        } // 存放到MediaStore
                        ContentValues values = new ContentValues();
                        String path = uri.getPath();
                        values.put(MediaStore.Images.Media.TITLE, "");
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, "");
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");// 保存为jpeg格式
                        ContentResolver cr = this.getContentResolver();
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        ImageUtil.copyFileToUri(cr, path, uri);
                        tempImageUri = uri;
                    }
                } else {
                    // For a camera capture, the image is already in tempImageUri; its orientation
                    // is read and written to the row's ORIENTATION column before cropping.
                    uri = tempImageUri;
                    ContentValues values = new ContentValues();
                    ContentResolver cr = this.getContentResolver();
                    int orientation = ImageUtil.getOrientationFromUri(cr, uri);
                    values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);// 记录图片角度
                    cr.update(uri, values, null, null);
                }
                // Crop request: square 1:1 at 150x150, with the bitmap returned in the result
                // extras ("return-data"). The answer comes back as CODE_CROP.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setData(uri);
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);// 宽高比:1/1
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", HEAD_ICON_SIZE);// 图片会被压缩成150*150的大小
                intent.putExtra("outputY", HEAD_ICON_SIZE);
                intent.putExtra("noFaceDetection", true);// 人脸识别
                intent.putExtra("return-data", true);
                intent.putExtra("setWallpaper", false);// 不需要wellpaper
                // Wrapped in a chooser with an empty title, so the user picks which crop app
                // handles the request.
                startActivityForResult(Intent.createChooser(intent, ""), CODE_CROP);
                return;
            } else {
                // A cancelled pick or capture deletes the temporary row so it does not remain in
                // the media store.
                if (tempImageUri != null) {
                    getContentResolver().delete(tempImageUri, null, null);
                    tempImageUri = null;
                }
            }
        } else if (requestCode == CODE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // Because of "return-data", the cropped bitmap arrives in the "data" extra rather
                // than at a URI.
                image = (Bitmap) bundle.get("data");
            }
            // Runs whether the crop succeeded or was cancelled, so the temporary row never
            // outlives the crop step.
            if (tempImageUri != null) {
                getContentResolver().delete(tempImageUri, null, null);
                tempImageUri = null;
            }
        }
        if (requestCode == CODE_CROP && image != null) {
            this.changeAvatarHead(image);
        }
    }

    /**
     * 显示头像的时候要切为圆角
     * 
     * @param bitmap
     */
    private void changeAvatarHead(Bitmap bitmap) {
        // Passed to compress below; PNG is lossless, so Android ignores this quality value.
        int quality = 75;

        if (bitmap != null) {
            // Recycles the previous rounded avatar before it is replaced, so only one rounded
            // bitmap is held at a time.
            if (headBitmap != null) {
                if (!headBitmap.isRecycled()) {
                    BitmapTracker.recycle(headBitmap);
                }
                headBitmap = null;
            }
            headBitmap = ImageUtil.toRoundBitmap(bitmap, 75.0F);
            headView.setImageUrl(null);
            headView.setPlaceholder(new BitmapDrawable(headBitmap));
            headView.invalidate();
        }
        // The cropped bitmap is encoded and then recycled; only the rounded copy in headBitmap
        // stays alive.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        if (!bitmap.isRecycled()) {
            BitmapTracker.recycle(bitmap);
        }
        if (result) {
            imageBytes = baos.toByteArray();
        } else {
            imageBytes = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The temp row outlives a recreation while the camera or crop app is open.
        if (savedInstanceState != null) {
            // Restores the temporary row saved in onSaveInstanceState, so the crop or cleanup
            // after recreation still finds it.
            tempImageUri = savedInstanceState.getParcelable("tempImageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tempImageUri", tempImageUri);
    }
}
