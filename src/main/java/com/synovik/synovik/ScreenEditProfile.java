/*
 * Edits the signed-in user's profile. The form and avatar are filled from AccountHelper's user
 * info, and tapping the album label opens the system image picker. onActivityResult turns the
 * picked image into a Base64 JPEG thumbnail in imgSRC, and the update button sends it along with
 * the text fields. After a successful update the user is fetched again, written to DB slot 0 and
 * stored back in AccountHelper, so later screens see the new values. The loading overlay on the
 * shared activity is shown while a request runs and is hidden on each outcome.
 */
package com.synovik.synovik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.ImageProcessor;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Info;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class ScreenEditProfile extends Fragment {
	private DBManager objManager;
	private ToobaHoard toobaHoard;
	private ImageView imgSource;
	/**
	 * Stays null until a photo is picked, and is passed to Syncizer.update as it is, so an update
	 * without a new photo sends null for the picture.
	 */
	private String imgSRC = null;
	/**
	 * Request code for the picker; onActivityResult only acts on results carrying this code.
	 */
	private static final int SELECT_PHOTO = 100;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// change the screen heading
		((ToobaHoard) getActivity()).changeHeading("EDIT PROFILE");

		// load the screen
		View view = inflater.inflate(R.layout.screen_edit_profile, container,
				false);
		// Cached because the network callbacks run later and use it for the overlay, alerts and
		// the DB write.
		toobaHoard = (ToobaHoard) getActivity();
		objManager = new DBManager(getActivity().getApplicationContext());

		imgSource = (ImageView) view.findViewById(R.id.imgSource);

		TextView lblAlbumName = (TextView) view.findViewById(R.id.lblAlbumName);
		lblAlbumName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				// Started from the fragment rather than the activity, so the picker's result comes
				// back to this fragment's onActivityResult.
				startActivityForResult(photoPickerIntent, SELECT_PHOTO);
			}
		});

		final TextView lblName = (TextView) view.findViewById(R.id.lblName);
		final EditText txtName = (EditText) view.findViewById(R.id.txtName);

		final TextView lblState = (TextView) view.findViewById(R.id.lblState);
		final EditText txtState = (EditText) view.findViewById(R.id.txtState);

		final TextView lblAddress = (TextView) view
				.findViewById(R.id.lblAddress);
		final EditText txtAddress = (EditText) view
				.findViewById(R.id.txtAddress);

		final TextView lblZip = (TextView) view.findViewById(R.id.lblZip);
		final EditText txtZip = (EditText) view.findViewById(R.id.txtZip);

		final TextView lblAbout = (TextView) view.findViewById(R.id.lblAbout);
		final EditText txtAbout = (EditText) view.findViewById(R.id.txtAbout);

		final TextView lblInterest = (TextView) view
				.findViewById(R.id.lblInterest);
		final EditText txtInterest = (EditText) view
				.findViewById(R.id.txtInterest);

		// The form starts from the cached user info, not from a fresh server fetch.
		Info objInfo = AccountHelper.getUserInfo();

		txtName.setText(objInfo.getUserDName());
		txtState.setText(objInfo.getUserState());
		txtAddress.setText(objInfo.getUserStreet());
		txtZip.setText(objInfo.getUserZip());
		txtInterest.setText(objInfo.getUserInterest());
		txtAbout.setText(objInfo.getUserAbout());

		// loading image
		Picasso.with(getActivity().getApplicationContext())
				.load(Syncizer.urlUserServer + objInfo.getUserPicture()).resize(75, 75).centerCrop()
				.into(imgSource);

		// handler for the update button
		Button btnUpdate = (Button) view.findViewById(R.id.btnSingup);
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// continue only if network is available
				if (Syncizer
						.isNetworkAvailable(getActivity().getApplicationContext())) {
					// Shown before validation; a failed validation hides it again in the else
					// branch below.
					toobaHoard.showLoading("Validating...");

					// validate name
					boolean isValid = true;
					// validateEmpty returning true means the name passed; the name is the only
					// field checked, so the other fields may be sent empty.
					if (GeneralHelper.validateEmpty(txtName.getText()
							.toString(), GeneralHelper.VALIDATION_OPERATION.REQUIRED)) {
						lblName.setText("Name");
						lblName.setTextColor(getResources().getColor(R.color.color_black));
					} else {
						lblName.setText("Name - Please enter your Name");
						lblName.setTextColor(Color.RED);
						isValid = false;
					}
					if (isValid) {
						// The overlay is hidden when the update request is answered or fails.
						toobaHoard.showLoading("Updating Info...");
						// The argument order is id, name, address, state, zip, about, interest,
						// picture, which differs from the order of the fields on screen.
						Syncizer.update(AccountHelper.getUserInfo().getUserId(),
								txtName.getText().toString(),
								txtAddress.getText().toString(), txtState
										.getText().toString(), txtZip.getText()
										.toString(), txtAbout.getText()
										.toString(), txtInterest.getText()
										.toString(), imgSRC,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(String response) {
										toobaHoard.hideLoading();
										// Success is any reply containing "true" anywhere, so
										// {"result":"true"} counts, and so would any other text
										// with that substring.
										if (response.indexOf("true") >= 0) {
											GeneralHelper.showAlert(
													"Profile updated successfully",
													toobaHoard);
											
											// updating users info
											Syncizer.getUser(String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler() {
												@Override
													public void onSuccess(String response) {
													// Slot 0 holds the user record, and AccountHelper is
													// updated from the same reply, so the stored copy
													// and the in-memory copy match.
													toobaHoard.writeDB(response, 0);
													JSONConverter objConverter = new JSONConverter(
															toobaHoard.getApplicationContext());
													Info objInfo = objConverter
															.JSONToInfo(response);
													AccountHelper.setUserInfo(objInfo);
													
												}
											});
											
										} else
											GeneralHelper.showAlert(
													"Profile could not be updated, please try again",
													toobaHoard);
									}

									// A network or server error is reported with the same message
									// as a reply without "true".
									@Override
									public void onFailure(Throwable error, String content) {
										toobaHoard.hideLoading();
										GeneralHelper.showAlert(
												"Profile could not be updated, please try again",
												toobaHoard);
									}
								});
					} else
						toobaHoard.hideLoading();
				} else
					GeneralHelper.showAlert(
							"Please connect your device to internet to Update your profile",
							getActivity().getApplicationContext());
			}
		});

		return view;
	}

	/**
	 * Only a SELECT_PHOTO result with RESULT_OK changes anything; a cancelled pick leaves imgSRC
	 * and the preview as they were.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch(requestCode) { 
		case SELECT_PHOTO:
			// Picture just returned to us after selection
			if(resultCode == Activity.RESULT_OK){  
				try {
					// The upload copy is decoded from the URI. Picasso shows a 75x75 preview of
					// the same URI once that copy is encoded.
					final Uri imgURI = imageReturnedIntent.getData();
					Bitmap b = MediaStore.Images.Media.getBitmap(
							getActivity().getContentResolver(),
							imgURI);
					
					
					// The full-size bitmap from getBitmap is shrunk here, before compression, so
					// the Base64 text sent to the server stays small.
					b = ImageProcessor.imgThumbnail(b);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 100 keeps the most detail of the thumbnail at the cost of a larger
					// upload.
					b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] imageBytes = baos.toByteArray();
					// Base64.DEFAULT wraps lines every 76 characters. Any failure above leaves
					// imgSRC and the preview at their previous values.
					imgSRC = Base64.encodeToString(imageBytes, Base64.DEFAULT);
					Picasso.with(getActivity().getApplicationContext()).load(imgURI).resize(75, 75).centerCrop().into(imgSource);
				} catch (Exception e)  {
				}
			}
		}
	}
}
