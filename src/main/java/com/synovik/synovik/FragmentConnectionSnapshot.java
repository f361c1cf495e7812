/*
 * Shows the profile of the user returned by AccountHelper.getTmpUser. It sets the activity heading
 * to that user's name, loads a round avatar, and shows the photo and following counts. It wires
 * two actions: a message button and a follow button. The message button stores the user's id in
 * AccountHelper and asks the activity to open messages. The follow button sends
 * Syncizer.followUser the shown user's id and the signed-in user's id, and the reply text picks
 * the alert and the button's look. The host activity must be a ToobaHoard, or the casts throw
 * ClassCastException.
 */
package com.synovik.synovik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.Info;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

public class FragmentConnectionSnapshot extends Fragment {
    boolean showFollow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Declared final so the click and response callbacks below can use it.
        final Info userInfo = AccountHelper.getTmpUser();

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_connection_profile, container, false);

        // The cast requires the host to be a ToobaHoard. The same cast is repeated inside the
        // message click handler.
        ToobaHoard mainActivity = ((ToobaHoard)getActivity());
        mainActivity.changeHeading(userInfo.getUserDName());

        // The same resource value serves as both the decode size and the argument to
        // RoundedTransformation.
        int recSize = getActivity().getApplicationContext().getResources().getInteger(R.integer.thumb_size_4x);
        String photoUrl = userInfo.getUserPicture();
        // An empty picture path falls back to default.png on the user server, for example "" gives
        // urlUserServer + "default.png". A null path throws NullPointerException at isEmpty.
        String userImg = Syncizer.urlUserServer + (photoUrl.isEmpty()?"default.png":photoUrl);
        ImageView imgUser = (ImageView)view.findViewById(R.id.roundedImageView1);
        Picasso.with(getActivity().getApplicationContext()).load(userImg).placeholder(R.drawable.image_placeholder).resize(recSize, recSize).centerCrop().transform(new RoundedTransformation(recSize, 0)).into(imgUser);



        final TextViewHeading btnPhoto = (TextViewHeading)view.findViewById(R.id.lblUserPhotos);
        // Builds the label from the count, for example 12 gives "12 PHOTOS".
        btnPhoto.setText(userInfo.getUserPhotoCount() + " PHOTOS");

        TextViewHeading btnFollowers = (TextViewHeading)view.findViewById(R.id.lblUserFollowers);
        // The view named lblUserFollowers shows the following count, for example 3 gives "3
        // FOLLOWING".
        btnFollowers.setText(userInfo.getUserFollowing() + " FOLLOWING");

        // The view with id btnMap acts as the message button here.
        TextViewHeading btnMessage = (TextViewHeading) view.findViewById(R.id.btnMap);
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown user's id is stored in AccountHelper before showMessages is called, so
                // it is already set when that call runs. The activity is fetched again at click
                // time rather than reusing mainActivity.
                AccountHelper.setID(userInfo.getUserId());
                ((ToobaHoard)getActivity()).showMessages();
            }
        });


        final LinearLayout btnFollow1 = (LinearLayout) view.findViewById(R.id.btnFollow);
        btnFollow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // The first argument is the profile's user and the second is the signed-in
                        // user. The reply arrives later in onSuccess, after the click handler has
                        // returned.
                        Syncizer.followUser(String.valueOf(userInfo.getUserId()), String.valueOf(AccountHelper.getUserInfo().getUserId()), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // The checks run in this order: "success" first, then "error",
                                    // and any other reply, including an empty one, is treated as
                                    // already following. A reply containing both words takes the
                                    // success branch.
                                    if (response.contains("success")) {
                                        GeneralHelper.showAlert("Now you are following " + userInfo.getUserDName(), getActivity());
                                        // The button is looked up again from the captured root
                                        // view instead of using btnFollow1.
                                        LinearLayout lnBack = (LinearLayout) view.findViewById(R.id.btnFollow);
                                        // Opaque ARGB green and the "FOLLOWING" label, as in the
                                        // "already" branch; an error puts back the FOLLOW look.
                                        lnBack.setBackgroundColor(0xFF00DE00);
                                        TextViewHeading btnFollow = (TextViewHeading) view.findViewById(R.id.followText);
                                        btnFollow.setText("FOLLOWING");
                                    } else if (response.contains("error")) {
                                        GeneralHelper.showAlert("An Unknows error occured. Please try again", getActivity());
                                        LinearLayout lnBack = (LinearLayout) view.findViewById(R.id.btnFollow);
                                        lnBack.setBackgroundColor(0xFF1A1A1A);
                                        TextViewHeading btnFollow = (TextViewHeading) view.findViewById(R.id.followText);
                                        btnFollow.setText("FOLLOW");
                                    } else {
                                        GeneralHelper.showAlert("You are already following " + userInfo.getUserDName(), getActivity());
                                        LinearLayout lnBack = (LinearLayout) view.findViewById(R.id.btnFollow);
                                        lnBack.setBackgroundColor(0xFF00DE00);
                                        TextViewHeading btnFollow = (TextViewHeading) view.findViewById(R.id.followText);
                                        btnFollow.setText("FOLLOWING");
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        });
            }
        });

        return view;
    }






}
