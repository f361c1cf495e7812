/*
 * Lets the signed-in user change their password using three fields: current, new and confirm.
 * onCreateView inflates the layout, keeps the activity in toobaHoard and finds the field and label
 * views, which the click listener then reads. On each click every field is checked. A failing
 * field's label turns red with a hint, and a passing one returns to black text. Only when all
 * checks pass is the change sent. The reply "true" reports success, any other reply is reported as
 * a wrong current password, and a request failure asks the user to retry.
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
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.GeneralHelper.VALIDATION_OPERATION;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ScreenUpdatePassword extends Fragment {

    /**
     * Set in onCreateView. The listener and its callbacks use this stored reference rather than
     * calling getActivity again.
     */
    private ToobaHoard toobaHoard;
    private TextView lblCPassword;
    private TextView lblNPassword;
    private TextView lblOPassword;
    private EditText txtCPassword;
    private EditText txtNPassword;
    private EditText txtOPassword;
    private DBManager objManager;
    private View view;

    private View.OnClickListener onUpdateClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            // The loading indicator is shown first. It is hidden when validation fails and when the
            // server answers.
            toobaHoard.showLoading("Updating Password");
            // No check returns early, so one press refreshes all three labels, showing every error
            // at once and clearing earlier ones.
            boolean isValid = true;

            if (!GeneralHelper
                    .validateEmpty(txtCPassword.getText().toString(),
                            VALIDATION_OPERATION.REQUIRED)) {
                lblCPassword.setText("Current password - Please enter Current Password");
                lblCPassword.setTextColor(Color.RED);
                isValid = false;
            } else {
                lblCPassword.setText("Current password");
                lblCPassword.setTextColor(getResources().getColor(R.color.color_black));
            }

            if (!GeneralHelper
                    .validateEmpty(txtNPassword.getText().toString(),
                            VALIDATION_OPERATION.REQUIRED)) {
                lblNPassword.setText("New password - Please enter New Password");
                lblNPassword.setTextColor(Color.RED);
                isValid = false;
            } else {
                lblNPassword.setText("New password");
                lblNPassword.setTextColor(getResources().getColor(R.color.color_black));
            }

            // Only equality is tested here. If the new and confirm fields are both empty they
            // match and this label resets, but the required check on the new password above still
            // blocks the request.
            if (!txtOPassword.getText().toString().equals(txtNPassword.getText().toString())) {
                lblOPassword.setText("Confirm new password - Please enter Same Password");
                lblOPassword.setTextColor(Color.RED);
                isValid = false;
            } else {
                lblOPassword.setText("Confirm new password");
                lblOPassword.setTextColor(getResources().getColor(R.color.color_black));
            }

            if (isValid) {
                // Only the current and new passwords are sent. The third field, which must equal the
                // new password, takes part in local validation only.
                Syncizer.change(AccountHelper.getUserInfo().getUserId(), txtCPassword.getText().toString(), txtNPassword.getText().toString(), new AsyncHttpResponseHandler() {

                    public void onSuccess(String response) {
                        // The reply is trimmed, so "true\n" counts as success, while "TRUE" or "1"
                        // falls to the wrong-password message.
                        if (response.trim().equals("true")) {
                            toobaHoard.hideLoading();
                            GeneralHelper.showAlert("Password changed successfully", toobaHoard);
                        } else {
                            toobaHoard.hideLoading();
                            GeneralHelper.showDialogeAlert("Tooba Alert!", "Please enter correct current Password", toobaHoard);
                        }

                    }

                    // Only a failed request reaches this branch. A reachable server saying no goes
                    // through onSuccess.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        toobaHoard.hideLoading();
                        GeneralHelper.showAlert("Password could not be changed, please try again", toobaHoard);
                    }
                });
            } else {
                toobaHoard.hideLoading();
            }
        }
    };

    public ScreenUpdatePassword() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard) getActivity()).changeHeading("UPDATE ACCOUNT");
        view = inflater.inflate(R.layout.screen_change_password, container,
                false);
        objManager = new DBManager(getActivity().getApplicationContext());

        // Stored before any click can happen, because the button that triggers the listener
        // belongs to this same view.
        toobaHoard = (ToobaHoard) getActivity();

        Button btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(onUpdateClick);

        txtCPassword = (EditText) view.findViewById(R.id.txtCPassword);
        lblCPassword = (TextView) view.findViewById(R.id.lblCPassword);

        txtNPassword = (EditText) view.findViewById(R.id.txtNPassword);
        lblNPassword = (TextView) view.findViewById(R.id.lblNPassword);

        txtOPassword = (EditText) view.findViewById(R.id.txtOPassword);
        lblOPassword = (TextView) view.findViewById(R.id.lblOPassword);

        return view;
    }

}
