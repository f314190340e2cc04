/*
 * Registration form for a user's personal details, backed by the application's temporary user
 * profile. onCreate binds the views and click listeners, then loadInfo copies the profile into
 * them. The city and residence pickers report back through onActivityResult with result code 101
 * and a Node. validateInput checks the fields in a fixed order, shows the first failing message
 * and writes accepted values into the profile as it goes. Back stores only the name and phone,
 * without validation, and closes the form.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.model.Node;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.AppUtil;
import com.cytavo.util.CityCache;
import com.cytavo.util.ExperienceCache;
import com.cytavo.util.StringUtil;
import com.cytavo.util.Validator;

public class PersonInfoActivity extends RegistBaseActivity{
	
	TextView birthDateView;
	TextView residenceView;
	TextView cityView;
	
	
	private TextView householdView;
	private RadioButton womanRadio;
	private RadioButton manRadio;
	
	private final String cityTag="mycity";
	
	private final String residenceTag="residence";
	
	UserProfile userInfo;
	private UserProfile registerInfo;
	
	TextView yearsView;
	
	private EditText nameEdit;
	private EditText phoneEdit;
	private RelativeLayout residenceLayout;
	private RelativeLayout cityLayout;
	private Button nextButton;
	
	private Button backButton;
	
	private PositionInviteApplication app;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=PositionInviteApplication.getInstance();
		registerInfo=app.getUserProfile();
		userInfo=app.getTempUser();
		initViews();
		loadInfo();
		
	}

	private void initViews(){
		setContentView(R.layout.layout_register_detail);
		backButton = (Button)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new PersonInfoActionListener(this));
		manRadio = (RadioButton)findViewById(R.id.radioButtonMan);
		womanRadio = (RadioButton)findViewById(R.id.radioButtonWoman);
		cityView=(TextView) findViewById(R.id.textViewYourCity);
		cityLayout = (RelativeLayout)findViewById(R.id.layoutCity);
		cityLayout.setOnClickListener(new CurrentCityClickListener(this));
		nextButton = (Button)findViewById(R.id.buttonNextStep);
		nextButton.setOnClickListener(new EducationClickListener(this));
		residenceView = (TextView)findViewById(R.id.textViewResidence);
		residenceLayout = (RelativeLayout)findViewById(R.id.layoutResidenceCity);
		residenceLayout.setOnClickListener(new ResidenceClickListener(this));
		birthDateView = (TextView)findViewById(R.id.textViewBirthDate);
		birthDateView.setOnClickListener(new BirthdayClickListener(this));
		phoneEdit = (EditText)findViewById(R.id.editTextPhone);
		yearsView = (TextView)findViewById(R.id.textViewExpernceYears);
		yearsView.setOnClickListener(new ExperienceClickListener(this));
		nameEdit = (EditText)findViewById(R.id.editTextRealName);
		// Uses the same view id as residenceView, so both fields update one TextView.
		householdView = (TextView)findViewById(R.id.textViewResidence);
		

		

	}
	
	@Override
	public void onBackPressed() {
		// super is not called; saveInfo finishes the activity itself.
		saveInfo();			
	}
	
	public void saveInfo(){
		String name =nameEdit.getText().toString();
		
		userInfo.setRealName(name);

		
		
		String phone=phoneEdit.getText().toString();
		
		userInfo.setMobile(phone);
		finish();
		
	}
	
	public void showMessage(int resId){
		AppUtil.showToast(this, getResources().getString(resId));
	}

	
	public void loadInfo(){
		String name=userInfo.getRealName();
		nameEdit.setText(name);
		
		int sexual=userInfo.getSexual();
		// 1 checks the man button and 2 the woman button; any other value leaves both unchecked.
		if (sexual==2) {
			womanRadio.setChecked(true);
		}else if(sexual==1){
			manRadio.setChecked(true);
		}
		String birthday=userInfo.getBirthday();
		birthDateView.setText(birthday);
		
		String cityName=CityCache.getCityName(userInfo.getCity(), this);
		// An id that CityCache cannot name shows as empty text, which validateInput then reports
		// as a missing city.
		if (cityName!=null) {
			cityView.setText(cityName);
		}else{
			cityView.setText("");
		}
		String hoseHold=CityCache.getCityName(userInfo.getHousehold(), this);
		if (hoseHold!=null) {
			householdView.setText(hoseHold);
		}else{
			householdView.setText("");
		}
		
		
		String phone = userInfo.getMobile();
		phoneEdit.setText(phone);
		
		String experenceName=ExperienceCache.getExperienceName(userInfo.getWorkExperience(), this);
		yearsView.setText(experenceName);
		
		
		
		
	}
	
	public boolean validateInput(){
		// Stays false unless every check passes. Each failure shows one message and stops the
		// checks that follow.
		boolean result = false;
		String name = nameEdit.getText().toString();
		
		if (!Validator.isChineseName(name)) {
			showMessage(R.string.reg_error_real_name);
		}else{
			// Name, sex, birthday and phone are saved to the profile as soon as each passes, so a
			// later failure leaves them updated. For example, a valid name with a blank birthday
			// stores the name and sex, shows the birth date error and returns false.
			userInfo.setRealName(name);
			if (womanRadio.isChecked()) {
				userInfo.setSexual(2);
				

			}else{
				// When neither button is checked, the value 1, for man, is stored.
				userInfo.setSexual(1);
				

			}
			String birthdayString = birthDateView.getText().toString();
			if (StringUtil.isBlank(birthdayString)) {
				showMessage(R.string.reg_error_birth_date);

			}else{
				userInfo.setBirthday(birthdayString);
			
				String cityName=cityView.getText().toString();
				
				// The city and household ids come from onActivityResult; here only the shown text
				// is checked for blankness.
				if (StringUtil.isBlank(cityName)) {
					showMessage(R.string.reg_error_your_city);
				}else{
				    String hoseHoldName=householdView.getText().toString();
				        if (StringUtil.isBlank(hoseHoldName)) {
							showMessage(R.string.reg_error_house_hold);
							
						}else{
							
							String phone = phoneEdit.getText().toString();
							if (!Validator.isMobileNumber(phone)) {
								showMessage(R.string.reg_error_phone_number);
							} else {
								userInfo.setMobile(phone);
								String expernceYears=yearsView.getText().toString();
								if (StringUtil.isBlank(expernceYears)) {
								    showMessage(R.string.reg_error_job_expernce);

								}else{
									result=true;
								}
							}		
						}
				}
			}
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result code 101 marks a picker reply whatever the request code. value_tag picks the
		// field, and a null tag is ignored.
		if (resultCode==101) {
			Node entity=(Node) data.getSerializableExtra("your_city_data");
			String tag=data.getStringExtra("value_tag");
			if (tag!=null) {
				long index=0;
				String name="";
				// A missing Node clears the field and stores index 0.
				if (entity!=null) {
					name=entity.getName();
					index=entity.getIndex();
					
				}
				if (cityTag.equals(tag)) {
					cityView.setText(name);
					userInfo.setCity(index);
					
				}
				if (residenceTag.equals(tag)) {
					userInfo.setHousehold(index);
					residenceView.setText(name);
					
				}
				
			}
			
		}
		// When request 100 ends with RESULT_OK, this activity passes RESULT_OK on to its own
		// caller and closes.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				this.finish();
			}
			
		}
		if (resultCode==10001) {
			// Result code 10001 refills the form from the profile.
			loadInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
