/*
 * Edits the education and occupation part of a user profile. On creation it reads the stored user
 * array as JSON from the default shared preferences. It then fills a multi-select qualification
 * spinner and the text fields from the first user, or opens the login screen when no user is
 * loaded. The spinner listener keeps Qualification as a comma-separated list of the selected
 * names. The update button checks the fields in order before initUpdate sends the user to
 * ServiceCall.update with the "Education" tag, and updateSuccess saves the returned array and
 * shows a confirmation dialog.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EducationActivity extends AppCompatActivity
{

	/**
	 * Set to the first field that failed a check, so initUpdate can give it focus.
	 */
	View focusView = null;
	/**
	 * u is the edited copy sent for update; it becomes the first stored user when one is loaded.
	 */
	User u = new User(), olduser;

	/**
	 * True after a failed check; only the branch where every check passes sets it back to false.
	 */
	boolean cancelRegister = false;
	Boolean isloading = false;

	/**
	 * Static, so it keeps the last loaded array across instances; onCreate only overwrites it when
	 * a non-null JSON string is stored.
	 */
	public static User[] userinfo;
	private static final String TAG = "EducationActivity";
	private static SharedPreferences settings;

	private Button BackEducation,UpdateEducation;
	private EditText Job, PlaceOfJob, Specialization;
	private EditText AnnualIncome;
	/**
	 * Only Job and PlaceOfJob, the two fields that can get an error mark, are cleared by reset.
	 */
	EditText[] edittextlist;

	/**
	 * Tracks whether a name was already appended, so the separator goes only between names.
	 */
	boolean foundOne = false;

	/**
	 * Selected qualification names joined by ", "; it stays empty until the spinner reports a
	 * selection.
	 */
	StringBuilder Qualification = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education);
		setTitle("Education & Occupation Details");
		settings = PreferenceManager.getDefaultSharedPreferences(EducationActivity.this);

		new BaseActivity(EducationActivity.this);
		if (settings.contains("userinfo"))
		{
			if(settings.getString("userinfo", null) != null) {
				Gson gson = new Gson();
				String json = settings.getString("userinfo", null);
				// Taking userinfo[0] requires the stored array to hold at least one user.
				userinfo = gson.fromJson(json, User[].class);
				u = userinfo[0];
			}
		}

		final String[] data = getResources().getStringArray(R.array.QualificationData);

		List<String> userList = Arrays.asList(data);

		// Ids run from 1, so the first name in QualificationData gets id 1.
		List<KeyPairBoolData> listArray1 = new ArrayList<>();
		for (int i = 0; i < userList.size(); i++) {
			KeyPairBoolData h = new KeyPairBoolData();
			h.setId(i + 1);
			h.setName(userList.get(i));
			h.setSelected(false);
			listArray1.add(h);
		}

		MultiSpinnerSearch searchMultiSpinnerUnlimited = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnerUnlimited);
		searchMultiSpinnerUnlimited.setItems(listArray1, -1, new SpinnerListener() {
			@Override
			public void onItemsSelected(List<KeyPairBoolData> items) {
				// rebuild the comma separated list from the current selection
				Qualification.setLength(0);
				foundOne = false;
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).isSelected()) {
						Log.i(TAG, i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
						// Example: with "BE" and "MBA" selected, the builder becomes "BE, MBA",
						// the same separator that is split on when restoring.
						if (foundOne) {
							Qualification.append(", ");
						}
						foundOne = true;
						Qualification.append(items.get(i).getName());
					}
				}
			}
		});


		Specialization = (EditText) findViewById(R.id.Specialization);
		Job = (EditText) findViewById(R.id.Job);
		PlaceOfJob = (EditText) findViewById(R.id.PlaceOfJob);
		AnnualIncome = (EditText) findViewById(R.id.AnnualIncome);

		edittextlist = new EditText[]{Job, PlaceOfJob};

		BackEducation = (Button) findViewById(R.id.BackEducation);
		BackEducation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		UpdateEducation = (Button) findViewById(R.id.UpdateEducation);
		UpdateEducation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty selection falls back to the stored qualification, so a user who never
				// touches the spinner keeps the old value.
				u.Qualification = Qualification.toString()
						.equalsIgnoreCase("") ? userinfo[0].Qualification : Qualification.toString();
				u.Job = Job.getText().toString().trim();
				u.PlaceOfJob = PlaceOfJob.getText().toString().trim();
				u.Income = AnnualIncome.getText().toString().trim();
				u.Specialization = Specialization.getText().toString();

				// Checks run in order and stop at the first failure: qualification, then job, then
				// place of job; income and specialization are not checked.
				if (u.Qualification.equalsIgnoreCase("")) {
					showToast("Select Qualification");
					cancelRegister = true;
				}
				else if (TextUtils.isEmpty(u.Job)) {
					// The error mark stays on the field until initUpdate calls reset after a pass
					// where every check succeeds.
					Job.setError(getString(R.string.enter_Job));
					focusView = Job;
					cancelRegister = true;
				}
				else if (TextUtils.isEmpty(u.PlaceOfJob)) {
					PlaceOfJob.setError(getString(R.string.enter_placeofjob));
					focusView = PlaceOfJob;
					cancelRegister = true;
				}
				else {
					cancelRegister = false;
					if (cancelRegister) {
						focusView.requestFocus();
					} else {
						// Reaching this point means every check passed, so initUpdate runs with
						// cancelRegister false.
						initUpdate();
					}
				}
			}
		});

		if (userinfo != null) {

			final String[] data1 = getResources().getStringArray(R.array.QualificationData);

			List<String> userList1 = Arrays.asList(data1);

			List<KeyPairBoolData> listArray = new ArrayList<>();

			// The stored value is split on the same ", " separator that the listener writes.
			List<String> oldqualification= Arrays.asList(userinfo[0].Qualification.split(", "));

			for (int i = 0; i < userList1.size(); i++) {
				KeyPairBoolData j = new KeyPairBoolData();
				j.setId(i + 1);
				j.setName(userList1.get(i));
				j.setSelected(false);
				listArray.add(j);
				// A stored name that matches replaces its unselected entry with a selected copy,
				// compared ignoring case. The entry was just appended last, so the order is kept.
				// Example: data BE, MBA with stored "MBA" gives BE unselected and MBA selected.
				for (int j1 = 0; j1 < oldqualification.size(); j1++) {
					if (userList1.get(i).equalsIgnoreCase(oldqualification.get(j1))) {
						listArray.remove(j);
						KeyPairBoolData t = new KeyPairBoolData();
						t.setId(i + 1);
						t.setName(userList1.get(i));
						t.setSelected(true);
						listArray.add(t);
					}
				}
			}
			// Replaces the list set earlier, so the spinner opens with the stored choices already
			// ticked.
			searchMultiSpinnerUnlimited.setItems(listArray, -1, new SpinnerListener() {
				@Override
				public void onItemsSelected(List<KeyPairBoolData> items) {
					// rebuild the comma separated list from the current selection
					Qualification.setLength(0);
					foundOne = false;
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).isSelected()) {
							Log.i(TAG, i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
							if (foundOne) {
								Qualification.append(", ");
							}
							foundOne = true;
							Qualification.append(items.get(i).getName());
						}
					}
				}
			});

			Job.setText(userinfo[0].Job);
			Specialization.setText(userinfo[0].Specialization);
			PlaceOfJob.setText(userinfo[0].PlaceOfJob);

			AnnualIncome.setText(userinfo[0].Income);
		}
		else {
			// With no loaded user, the form is closed and the login screen is shown instead.
			startActivity(new Intent(EducationActivity.this, LoginActivity.class));
			finish();
		}

	}

	public void reset(EditText[] edittextlist) {
		for (EditText editText : edittextlist) {
			editText.setError(null);
		}
	}

	/**
	 * Returns at once while isloading is true. Otherwise it clears the error marks and, when no
	 * check failed and olduser is null, sends u to ServiceCall.update.
	 */
	public void initUpdate() {

		if (isloading) {
			return;
		}
		reset(edittextlist);
		if (cancelRegister) {
			// There was an error; focus the first form field with an error.
			focusView.requestFocus();
		}
		else {
			if (olduser == null) {
				ServiceCall.update(EducationActivity.this, u, "Education");


			}
		}
	}

	void showToast(CharSequence msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity, then ProfileUpdate is started, so both the back key and
		// BackEducation lead to the profile screen.
		super.onBackPressed();
		startActivity(new Intent(EducationActivity.this,ProfileUpdate.class));
	}

	/**
	 * Writes the given array as JSON under "userinfo" in the preferences from
	 * splashscreen.getSettings(). The parameter shadows the static userinfo field, which is left
	 * unchanged here.
	 */
	public void updateSuccess(User[] userinfo)
	{
		SharedPreferences.Editor editor = splashscreen.getSettings().edit();
		editor.putString("userinfo", new Gson().toJson(userinfo));
		editor.apply();
		View view = getLayoutInflater().inflate(R.layout.successdialog, null);
		// create alert dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EducationActivity.this);
		// set title
		alertDialogBuilder.setTitle(R.string.app_name);

		// set the success view on the builder
		alertDialogBuilder.setView(view);

		// The dialog can't be cancelled, so only the Ok and Close buttons close it, and both just
		// dismiss it.
		alertDialogBuilder
				.setCancelable(false);

		FButton btnYes = (FButton) view.findViewById(R.id.Ok);
		FButton btnNo = (FButton) view.findViewById(R.id.Close);

		final Dialog alertDialog = alertDialogBuilder.create();

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();

	}


}
