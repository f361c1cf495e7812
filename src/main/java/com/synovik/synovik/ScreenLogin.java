/*
 * Logs a user in with two chained requests. The click listener checks that both fields are
 * non-empty, turning each empty field's label red, and only then calls Syncizer.login. A reply
 * other than "0" is taken as the user id. It is passed to Syncizer.getUser, whose JSON is stored
 * in slot 0, converted to Info and set as the account's user before the dashboard opens. The
 * fields, labels and activity are bound in onCreateView, which must run before the listener can
 * fire.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Info;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ScreenLogin extends Fragment {
    private TextView lblEmail,lblPassword;
    private EditText txtEmail,txtPassword;
    /**
     * Set in onCreateView; the listener and all callbacks use this reference instead of calling
     * getActivity().
     */
    private ToobaHoard toobaHoard;
    private View view;

    private View.OnClickListener onLoginClick = new View.OnClickListener() {

        @Override
        public void onClick(View w) {
            // Both fields are checked even when the first fails, so each label shows its own
            // state; isValid then decides whether any request is sent.
            Boolean isValid = true;
            if (!GeneralHelper.validateEmpty(txtEmail.getText().toString(),
                    GeneralHelper.VALIDATION_OPERATION.REQUIRED)) {
                lblEmail.setText("Email - Please enter your Username");
                lblEmail.setTextColor(Color.RED);
                isValid = false;
            } else {
                lblEmail.setText("Email");
                lblEmail.setTextColor(getResources().getColor(R.color.color_black));
            }

            if (!GeneralHelper.validateEmpty(txtPassword.getText().toString(),
                    GeneralHelper.VALIDATION_OPERATION.REQUIRED)) {
                lblPassword.setText("Password - Please enter your Password");
                lblPassword.setTextColor(Color.RED);
                isValid = false;
            } else {
                lblPassword.setText("Password");
                lblPassword.setTextColor(getResources().getColor(R.color.color_black));
            }
            if (isValid) {
                toobaHoard.showLoading("Authenticating...");
                Syncizer.login(txtEmail.getText().toString(), txtPassword.getText().toString(),
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                // Only the exact reply "0" counts as a rejected pair; any other
                                // reply is trimmed and used as the user id, so "42\n" requests
                                // user "42".
                                if (!response.equals("0")) {
                                    // The loading overlay stays up across both requests. It is
                                    // hidden after the second one succeeds, on rejection or on a
                                    // failed request.
                                    toobaHoard.changeLoadingText("Download Account Info...");
                                    Syncizer.getUser(response.trim(), new AsyncHttpResponseHandler(){
                                        @Override
                                        public void onSuccess(String response){
                                            // The raw user JSON is stored in slot 0 before it is
                                            // converted and set on AccountHelper.
                                            toobaHoard.writeDB(response,0);
                                            JSONConverter objConverter = new JSONConverter(toobaHoard.getApplicationContext());
                                            Info objInfo = objConverter.JSONToInfo(response);
                                            AccountHelper.setUserInfo(objInfo);
                                            // The static flag marks the session as logged in, and
                                            // pageForward is emptied before showDashboard runs.
                                            ToobaHoard.isLoggedIn = true;
                                            toobaHoard.pageForward.clear();
                                            toobaHoard.showDashboard();
                                            toobaHoard.hideLoading();
                                        }

                                        @Override
                                        public void onFailure(Throwable error, String content) {
                                            // The second request failed after the credentials were
                                            // accepted; the user sees the same message as for a
                                            // failed first request.
                                            toobaHoard.hideLoading();
                                            GeneralHelper.showAlert("Login failed, please try again", toobaHoard);
                                        }
                                    });
                                }
                                else {
                                    GeneralHelper.showAlert(
                                            "Please enter correct combination of Email & Password",
                                            toobaHoard);
                                    toobaHoard.hideLoading();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                toobaHoard.hideLoading();
                                GeneralHelper.showAlert("Login failed, please try again", toobaHoard);
                            }
                        });
            }
            else
                toobaHoard.hideLoading();
        }
    };

    public ScreenLogin() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard)getActivity()).changeHeading("LOGIN");
        view = inflater.inflate(R.layout.screen_login, container, false);
        ((ToobaHoard)getActivity()).setBackgroundMainYellow();
        toobaHoard = (ToobaHoard) getActivity();
        Button btnLogin = (Button) view.findViewById(R.id.btnLogin);
        // The listener reads the fields and labels that are bound just below; this happens before
        // any tap can reach it.
        btnLogin.setOnClickListener(onLoginClick);
        txtEmail = (EditText)view.findViewById(R.id.txtEmail);
        lblEmail = (TextView) view.findViewById(R.id.lblEmail);
        txtPassword = (EditText)view.findViewById(R.id.txtPassword);
        lblPassword = (TextView) view.findViewById(R.id.lblPassword);
        return view;
    }
}
