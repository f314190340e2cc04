/*
 * Lets the signed-in user edit their avatar, name, sex, phone and city, starting from the
 * application's cached profile and refreshing through PersonInfoLoadTask. A head icon click opens
 * AppUtil's photo chooser with this activity as listener, and its camera and gallery ids return to
 * onClick. Either image goes to a crop activity, and the crop result becomes the round head icon
 * plus PNG bytes in avatarBytes. Camera and file-picked images pass through a temporary MediaStore
 * row in tempImageUri, which is kept across recreation and deleted after cropping or on cancel.
 * Save validates the form and runs PersonInfoSaveTask; leaving asks to save only when hasChanges
 * finds a difference.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Node;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.positioninvite.callback.BitmapTracker;
import com.cytavo.positioninvite.callback.ImageLoader;
import com.cytavo.positioninvite.statistics.Statistics;
import com.cytavo.positioninvite.widget.AsyncImageView;
import com.cytavo.util.AppUtil;
import com.cytavo.util.CityCache;
import com.cytavo.util.DialogButton;
import com.cytavo.util.DialogUtil;
import com.cytavo.util.ImageUtil;
import com.cytavo.util.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonInfoManagerActivity extends BaseActivity implements View.OnClickListener{
	private AsyncImageView headIcon;
	EditText nameEdit;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	EditText phoneEdit;
	private TextView areaView;
	
	UserProfile userInfo;
	
	/**
	 * Temporary MediaStore row for the image being cropped; it is deleted and nulled once cropping
	 * ends or is cancelled.
	 */
	private Uri tempImageUri;
	private final String residenceTag="residence";
	
	/**
	 * Rounded copy shown as the head icon placeholder; it is recycled before a new one replaces
	 * it.
	 */
	private Bitmap avatarBitmap = null;
	/**
	 * PNG bytes of the newly cropped avatar; a non-null value counts as an unsaved change in
	 * hasChanges.
	 */
	byte[] avatarBytes;
	
	/**
	 * 0：设置性别；1：男；2：女
	 */
	int gender;
	
	/**
	 * City index chosen in the form; 0 means none, which submitForm rejects.
	 */
	long cityId;
	
	private void initViews(){
		setContentView(R.layout.layout_edit_person_info);
		
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.relativeLayoutHeadIcon).setOnClickListener(this);
		headIcon = (AsyncImageView)findViewById(R.id.imgViewheadIcon);
		nameEdit = (EditText)findViewById(R.id.editTextName);
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroupSex);
		maleRadio = (RadioButton)findViewById(R.id.radioBtnMale);
		femaleRadio = (RadioButton)findViewById(R.id.radioBtnFemale);
		radioGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
		
		phoneEdit = (EditText)findViewById(R.id.editPhoneNum);
		areaView = (TextView)findViewById(R.id.txtArea);
		findViewById(R.id.relativeLayoutArea).setOnClickListener(this);
	}
	
	final void fillForm(UserProfile userInfo) {
		headIcon.setImageUrl(userInfo.getHeadImg());
		nameEdit.setText(userInfo.getRealName());
		gender = userInfo.getSexual();
		// A stored 0 leaves both buttons unchecked, so submitForm asks for a sex.
		if (gender == 1) {
			maleRadio.setChecked(true);
		} else if (gender == 2) {
			femaleRadio.setChecked(true);
		}

		phoneEdit.setText(userInfo.getMobile());
		cityId = userInfo.getCity();
		// A city id that CityCache cannot name shows as empty text.
		if (CityCache.getCityName(userInfo.getCity(), this) == null) {
			areaView.setText("");
		}
		else{
			areaView.setText(CityCache.getCityName(userInfo.getCity(), this));
		}
	}
	
	final void submitForm(){
		Pattern pattern=Pattern.compile("[\u4e00-\u9fa5]{2,5}");//2到5个汉字
		Matcher matcher= pattern.matcher(nameEdit.getText().toString());
		// All four conditions must hold for a save; otherwise the branches below report the first
		// failing one, in the same order. For example, "张三", sex 1, an empty phone and city 5
		// shows only the mobile number message. The phone is checked only for emptiness.
		if (matcher.matches() && gender != 0 && (!"".equals(phoneEdit.getText().toString())) && cityId > 0) {
			new PersonInfoSaveTask(this).execute();
		}else if (!matcher.matches()) {
			AppUtil.showToastRes(this, R.string.message_name_regex);
		}else if (gender == 0) {
			AppUtil.showToastRes(this, R.string.message_select_sex);
		} else if ("".equals(phoneEdit.getText().toString())) {
			AppUtil.showToastRes(this, R.string.message_input_mobile_num);
		} else if (cityId == 0) {
			AppUtil.showToastRes(this, R.string.message_select_city);
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The temp row outlives a recreation while the camera or crop app is open.
		if (savedInstanceState != null) {
			tempImageUri = savedInstanceState.getParcelable("tempImageUri");
		}
		userInfo=PositionInviteApplication.getInstance().getUserProfile();
		initViews();
		fillForm(userInfo);
		// The form first shows the cached profile; the load task then runs for the same user id.
		new PersonInfoLoadTask(this, userInfo.getId()).execute();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("tempImageUri", tempImageUri);
	}

	/**
	 * Inserts a MediaStore row named temp.jpg for the camera to write into; the media provider
	 * names its file. The row is deleted after the crop or on cancel.
	 */
	private Uri createTempImageUri() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "temp.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}
	
	/**
	 * Name and mobile are compared only when the stored value is non-null; sex and city are always
	 * compared. For example, stored city 5 and a picked city 7 give true.
	 */
	private boolean hasChanges() {
		boolean  hasChanges = false;
		if (avatarBytes != null) {
			hasChanges = true;
		}
		if (userInfo != null) {
			if (userInfo.getRealName() != null
					&& !userInfo.getRealName().equals(
							nameEdit.getText().toString())) {
				hasChanges = true;
			}
			if (gender != userInfo.getSexual()) {
				hasChanges = true;
			}
			if (userInfo.getMobile() != null
					&& !userInfo.getMobile().equals(
							phoneEdit.getText().toString())) {
				hasChanges = true;
			}
			if (cityId != userInfo.getCity()) {
				hasChanges = true;
			}
		}

		return hasChanges;
	}
	
	private void confirmSave() {
		// Yes goes to ConfirmSaveListener and No to DiscardChangesListener; the dialog itself
		// changes nothing.
		DialogUtil.showDialog(
				this,
				R.string.alert_title_info_ok,
				R.string.message_edit_personinfo_save_tip,
				new DialogButton[]{
				new DialogButton(Dialog.BUTTON_POSITIVE, R.string.yes,
						new ConfirmSaveListener(this)),
				new DialogButton(Dialog.BUTTON_NEGATIVE, R.string.no,
						new DiscardChangesListener(this))});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap photoBitmap = null;
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
			} else {
			}
			break;
		case 1001:// camera
		case 1002:// choose from file
			if (resultCode == RESULT_OK) {
				// For the camera, the image is the row from createTempImageUri that the camera
				// wrote into.
				Uri profileImageUri = tempImageUri;

				if (requestCode == 1002) {
					// A content URI from the picker is cropped in place, and tempImageUri does not
					// point to it, so it is not deleted later.
					profileImageUri = data.getData();

					// A file URI is copied into a new MediaStore row so the crop activity gets a
					// content URI. That row goes into tempImageUri so it is deleted later like the
					// camera one.
					if (ContentResolver.SCHEME_FILE.equals(profileImageUri.getScheme())) {
						// Without enough storage the crop is skipped and the form stays as it was.
						if (!StorageUtil.checkSpaceAndToast())
							return;

						ContentValues values = new ContentValues();
						final String imagePath = profileImageUri.getPath();

						values.put(MediaStore.Images.Media.TITLE, "");
						values.put(MediaStore.Images.Media.DISPLAY_NAME, "");
						values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

						profileImageUri = getContentResolver().insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						ImageUtil.copyFileToUri(getContentResolver(), imagePath, profileImageUri);
						tempImageUri = profileImageUri;
					}
				} else {
					ContentValues values = new ContentValues();
					// Stores the photo's orientation on the camera row before cropping.
					values.put(MediaStore.Images.Media.ORIENTATION,
							ImageUtil.getOrientationFromUri(getContentResolver(),
									profileImageUri));
					getContentResolver().update(profileImageUri, values, null,
							null);
				}

				// Asks the crop for a square 150 by 150 bitmap returned in the result extras under
				// "data", which the 1003 branch reads.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setData(profileImageUri);
				intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的截图。
				intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
				intent.putExtra("aspectY", 1);// x:y=1:1
				intent.putExtra("outputX", 150);// 图片输出大小
				intent.putExtra("outputY", 150);
				intent.putExtra("noFaceDetection", true);// 去除默认的人脸识别
				intent.putExtra("return-data", true);// 返回图片数据
				intent.putExtra("setWallpaper", false);// 不能设置墙纸
				Intent chooser = Intent.createChooser(intent, "");
				// Wrapped in a chooser with an empty title; the reply arrives as request 1003.
				startActivityForResult(chooser, 1003);
			} else {
				// A cancelled camera or pick deletes any pending temporary row.
				if (tempImageUri != null) {
					getContentResolver().delete(tempImageUri, null, null);
					tempImageUri = null;
				}
			}

			break;
		case 1003:// get cut image
			if (resultCode == RESULT_OK) {
				Map<String, String> eventData = new HashMap<String, String>();
				eventData.put("1-6-1", "1-6-1-B-1-T");
				// Logged only for a successful crop.
				Statistics.getInstance().logEvent161(eventData);
				Bundle bundle = data.getExtras();
				photoBitmap = (Bitmap) bundle.get("data");
			}
			// The temporary row is deleted whether or not the crop succeeded.
			if (tempImageUri != null) {
				getContentResolver().delete(tempImageUri, null, null);
				tempImageUri = null;
			}
			break;
		default :
			// The city picker started with request 1004 lands here and replies with result code
			// 101 and a Node.
			if (resultCode == 101) {
				Node node = (Node) data.getSerializableExtra("your_city_data");
				if (node != null) {
					areaView.setText(node.getName());
					cityId = node.getIndex();
				} else {
					// A missing Node clears the city, so submitForm asks for one again.
					cityId = 0;
					areaView.setText("");
				}
			}
			break;

		}

		// set image back to the view
		if (requestCode == 1003) {
			if (photoBitmap != null) {
				if (photoBitmap != null) {
					// The previous rounded avatar is recycled before the new one is made, so only
					// one is held at a time.
					if (avatarBitmap != null) {
						if (!avatarBitmap.isRecycled()) {
							BitmapTracker.recycle(avatarBitmap);
						}
						avatarBitmap = null;
					}
					avatarBitmap = ImageUtil.toRoundBitmap(photoBitmap, 64.0F);
					headIcon.setImageUrl(null);
					headIcon.setPlaceholder(new BitmapDrawable(avatarBitmap));
					headIcon.invalidate();
				}

				boolean success = false;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 75 is ignored. The compress must come
				// before the recycle below.
				success = photoBitmap.compress(Bitmap.CompressFormat.PNG, 75,
						baos);

				if (!photoBitmap.isRecycled()) {
					BitmapTracker.recycle(photoBitmap);
				}
				photoBitmap = null;

				// A failed compress leaves avatarBytes null, so no new avatar counts as a change.
				if (success) {
					avatarBytes = baos.toByteArray();
				} else {
					avatarBytes = null;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (hasChanges()) {
			confirmSave();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.btnBack:
			// Same check as in onBackPressed.
			if (hasChanges()) {
				confirmSave();
			} else {
				finish();
			}
			break;
			
		case R.id.btnSave:
			submitForm();
			break;
			
		case R.id.relativeLayoutHeadIcon:
			AppUtil.showPhotoChooser(this, headIcon, this);
			break;
			
		case R.id.tpCamera: {
			if (StorageUtil.checkSpaceAndToast()){
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra("return-data", true);
				// The camera writes the full image into this new row through EXTRA_OUTPUT.
				tempImageUri = createTempImageUri();
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						tempImageUri);
				startActivityForResult(openCameraIntent, 1001);
			}
			break;
		}
			
		case R.id.tpChoose: {
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Intent intent = new Intent(Intent.ACTION_PICK, uri);
			startActivityForResult(intent, 1002);
			break;
		}
			
		case R.id.relativeLayoutArea: {
			Intent intent = new Intent();
			// Sends the residence tag and the current city name, or empty text when the name is
			// unknown, as the picker's starting value.
			intent.putExtra("value_for", residenceTag);
			intent.setClass(this, CitySingleSelectActivity.class);
			String text = CityCache.getCityName(cityId, this);
			intent.putExtra("old_value", text == null ? "" : text);
			startActivityForResult(intent, 1004);
			break;
		}
		default:
				break;
		}
	}
	
	@Override
	protected void onPause() {
		// Paired with onResume: image loading for this screen's group stops while paused and
		// restarts on return.
		ImageLoader.getInstance().clearCurrentGroup("PersonInfoManager");
		headIcon.stopLoading();
		super.onPause();
	}

	@Override
	protected void onResume() {
		ImageLoader.getInstance().setCurrentGroup("PersonInfoManager");
		headIcon.startLoading();
		super.onResume();
	}
}
