/*
 * Registers a new account and logs it in. Tapping the album label opens the system image picker,
 * and onActivityResult stores the picked image as Base64 text in imgSRC. The sign-up click later
 * sends imgSRC along with the name, username, email and password. The click first checks all four
 * fields and then calls Syncizer.singup. On a reply that is a user id, it fetches that user with
 * Syncizer.getUser, saves the reply locally, sets the account info and logged-in flag, and opens
 * the dashboard. The loading overlay shown at the start of the click is hidden on every outcome.
 */
package com.synovik.synovik;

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
import com.quararo.toobalib.helper.GeneralHelper.VALIDATION_OPERATION;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Info;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class ScreenRegister extends Fragment {
	/**
	 * This request code is passed to startActivityForResult and matched in onActivityResult;
	 * results with any other code are ignored.
	 */
	private static final int SELECT_PHOTO = 100;
	private ImageView imgSource;
	/**
	 * The host activity is cached here, and the reply handlers use it instead of calling
	 * getActivity().
	 */
	private ToobaHoard objActivity;
	private DBManager objManager;
	/**
	 * Stays null unless a photo was picked and encoded; while it is null, sign-up sends null as
	 * the image.
	 */
	private String imgSRC = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((ToobaHoard) getActivity()).changeHeading("REGISTER");
		((ToobaHoard) getActivity()).setBackgroundMainYellow();
        
        View view = inflater.inflate(R.layout.screen_register, container, false);
        objActivity = (ToobaHoard)getActivity();
        objManager = new DBManager(getActivity().getApplicationContext());
        
        imgSource = (ImageView) view.findViewById(R.id.imgSource);
    	TextView lblAlbumName = (TextView) view.findViewById(R.id.lblAlbumName);
        lblAlbumName.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		    	photoPickerIntent.setType("image/*");
		        startActivityForResult(photoPickerIntent, SELECT_PHOTO); 
		    }
		});
        final TextView lblName = (TextView) view.findViewById(R.id.lblName);
    	final EditText txtName = (EditText) view.findViewById(R.id.txtName);
        
    	final TextView lblUName = (TextView) view.findViewById(R.id.lblUName);
    	final EditText txtUName = (EditText) view.findViewById(R.id.txtUName);
    	
    	final TextView lblEmail = (TextView) view.findViewById(R.id.lblEmail);
    	final EditText txtEmail = (EditText) view.findViewById(R.id.txtEmail);
    	
    	final TextView lblPassword = (TextView) view.findViewById(R.id.lblPassword);
    	final EditText txtPassword = (EditText) view.findViewById(R.id.txtPassword);
    	
        Button btnSingup = (Button)view.findViewById(R.id.btnSingup); 
        btnSingup.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
		    	objActivity.showLoading("Validating...");
		    	
		    	// Every field is checked even after one fails, so each label is reset to black or
		    	// marked red on this tap. isValid ends false if validateEmpty rejects any field.
		    	boolean isValid = true;
		    	
		    	if(!GeneralHelper.validateEmpty(txtName.getText().toString(), VALIDATION_OPERATION.REQUIRED)){
		    		lblName.setText("Name - Please enter your Name");
		    		lblName.setTextColor(Color.RED);
		    		
		    		isValid = false;
		    	} else {
		    		lblName.setText("Name");
		    		// A field that passes gets its plain label back, which clears a red message
		    		// left by an earlier tap.
		    		lblName.setTextColor(getResources().getColor(R.color.color_black));
		    	}
		    	
		    	if(!GeneralHelper.validateEmpty(txtUName.getText().toString(), VALIDATION_OPERATION.REQUIRED)){
		    		lblUName.setText("Username - Please enter your Name");
		    		lblUName.setTextColor(Color.RED);
		    		
		    		isValid = false;
		    	} else {
		    		lblUName.setText("Username");
		    		lblUName.setTextColor(getResources().getColor(R.color.color_black));
		    	}
		    	if(!GeneralHelper.validateEmpty(txtEmail.getText().toString(), VALIDATION_OPERATION.REQUIRED)){
		    		lblEmail.setText("Email - Please enter your Name");
		    		lblEmail.setTextColor(Color.RED);
		    		
		    		isValid = false;
		    	} else {
		    		lblEmail.setText("Email");
		    		lblEmail.setTextColor(getResources().getColor(R.color.color_black));
		    	}
		    	if(!GeneralHelper.validateEmpty(txtPassword.getText().toString(), VALIDATION_OPERATION.REQUIRED)){
		    		lblPassword.setText("Password - Please enter your Name");
		    		lblPassword.setTextColor(Color.RED);
		    		
		    		isValid = false;
		    	} else {
		    		lblPassword.setText("Password");
		    		lblPassword.setTextColor(getResources().getColor(R.color.color_black));
		    	}
		    	
		    	if(isValid) {
			    	// Only the overlay text changes here; the overlay stays up until a reply
			    	// handler hides it.
			    	objActivity.showLoading("Signing Up...");
			    	Syncizer.singup(txtName.getText().toString(), txtUName.getText().toString(), txtEmail.getText().toString(), txtPassword.getText().toString(), imgSRC, new AsyncHttpResponseHandler() {
			    	    @Override
			    	    public void onSuccess(String response) {
			    	    	// Replies are read as follows. Any reply containing "email" means the
			    	    	// email is taken. Exactly "uname" after trimming means the username is
			    	    	// taken. "0" means the sign-up was refused. Anything else is treated as
			    	    	// the new user id.
			    	    	if(response.indexOf("email") >= 0){
			    	    		objActivity.hideLoading();
			    	    		lblEmail.setText("Email - Please enter unique Email Address");
			    	    		lblEmail.setTextColor(Color.RED);
			    	    	}
			    	    	else if(response.trim().equals("uname")){
			    	    		// This branch is reached only when the reply has no email in it,
			    	    		// so a reply of uname followed by spaces or a newline lands here
			    	    		// after trimming.
			    	    		objActivity.hideLoading();
			    	    		lblUName.setText("Username - Please enter unique Username");
			    	    		lblUName.setTextColor(Color.RED);
			    	    	}
			    	    	else{
			    	    		// A trimmed reply other than 0 becomes the id passed to getUser;
			    	    		// for example, a reply of 42 followed by a newline asks for user
			    	    		// 42.
			    	    		if(!response.trim().equals("0")){
			    	    			objActivity.changeLoadingText("Download Account Info...");
			    	    			Syncizer.getUser(response.trim(), new AsyncHttpResponseHandler() {
	    			    	    	    @Override
	    			    	    	    public void onSuccess(String response) {
	    			    	    	    	// The raw reply is saved in local slot 0 before the
	    			    	    	    	// converter parses it.
	    			    	    	    	objActivity.writeDB(response, 0);
	    			    	    	    	
	    			    	    	    	JSONConverter objConverter = new JSONConverter(objActivity.getApplicationContext());
	   
	    			    	    	    	Info objInfo = objConverter.JSONToInfo(response);
	    			    	    	    	// Other screens read the account from AccountHelper,
	    			    	    	    	// such as the user id that uploads and shop requests
	    			    	    	    	// send.
	    			    	    	    	AccountHelper.setUserInfo(objInfo); 
	    			    	    	    	
	    			    	    	    	ToobaHoard.isLoggedIn = true;
	    			    	    	    	// pageForward is cleared before showDashboard runs, so
	    			    	    	    	// the dashboard opens with that list empty.
	    			    	    	    	objActivity.pageForward.clear();
	    			    	    	    	objActivity.showDashboard();
	    			    	    	    	objActivity.hideLoading();
	    			    	    	    }

	    			    	    	    @Override
	    			    	    	    public void onFailure(Throwable error, String content) {
	    			    	    	    	objActivity.hideLoading();
	    			    	    	    	// A non-zero id came back, so the account is treated
	    			    	    	    	// as created; only the download failed, and the user
	    			    	    	    	// is told to log in rather than sign up again.
	    			    	    	    	GeneralHelper.showAlert("Account created, please log in", objActivity);
	    			    	    	    }
	    	    				    });
			    	    		}
			    	    		else {
			    	    			objActivity.hideLoading();
			    	    			GeneralHelper.showAlert("Sign up failed, please try again", objActivity);
			    	    		}
			    	    	}
			    	    }

			    	    @Override
			    	    public void onFailure(Throwable error, String content) {
			    	    	objActivity.hideLoading();
			    	    	// This is the failure of the sign-up request itself; the labels keep
			    	    	// whatever the validation set.
			    	    	GeneralHelper.showAlert("Sign up failed, please try again", objActivity);
			    	    }
			    	});
		    	}
		    	else
		    		objActivity.hideLoading();
		    }
		});
        
        return view; 
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
	 
		switch(requestCode) { 
		    // Only the picker result is handled, and a cancelled pick does not return RESULT_OK,
		    // so it changes nothing.
		    case SELECT_PHOTO:
		        if(resultCode == Activity.RESULT_OK){  
		        	// The preview is only 75x75, but the upload re-encodes the full bitmap as JPEG
		        	// at quality 100. Base64 makes it about 4/3 larger, so a 300 KB JPEG becomes
		        	// about 400 KB of text. DEFAULT also inserts line breaks. Any failure here
		        	// leaves imgSRC and the preview as they were.
		        	try {
		                final Uri imgURI = imageReturnedIntent.getData();
		                
		                Bitmap b = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imgURI);
		                ByteArrayOutputStream baos = new ByteArrayOutputStream();
		                b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		                imgSRC = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		                // Picasso reads the image again from the URI for the preview rather than
		                // using the bitmap decoded above.
		                Picasso.with(getActivity().getApplicationContext()).load(imgURI).resize(75, 75).centerCrop().into(imgSource);
		        	} catch(Exception ex) {
		        	}
		        }
		    break;
		}
	}
}
