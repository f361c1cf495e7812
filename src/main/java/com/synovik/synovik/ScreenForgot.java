/*
 * Shows a forgot-password screen: tapping the button sends the typed email to Syncizer.forgot and
 * shows the server's reply, trimmed, as an alert.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ScreenForgot extends Fragment
{
    DBManager objManager;
    private View view;

    public ScreenForgot()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ToobaHoard)getActivity()).changeHeading("FOGOT PASSWORD");
        ((ToobaHoard)getActivity()).setBackgroundMainYellow();
        view = inflater.inflate(R.layout.screen_forgot, container, false);
        objManager = new DBManager(getActivity().getApplicationContext());
        Button btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is looked up and read on each tap, so the current text is sent, even
                // when it is empty.
                EditText txtEmail = (EditText) view.findViewById(R.id.txtEmail);
                Syncizer.forgot(txtEmail.getText().toString(), new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(String response) {
                        // Only a success reply produces feedback; its body is shown as the alert
                        // text once surrounding whitespace is removed.
                        GeneralHelper.showAlert(response.trim(), getActivity());
                    }
                });
            }
        });
        return view;

    }
}
