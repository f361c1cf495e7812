/*
 * Background service that polls the server every 30 seconds for the signed-in user's conversation
 * messages. It shows a toast when the reply differs from the last one saved. A Timer thread only
 * posts an empty message to a Handler, so the request, the file access and the Toast run on the
 * thread that created the service. The last reply is kept in the private file Message.txt, and a
 * change overwrites that file and sets AccountHelper.isNewMessage.
 */
package com.synovik.synovik;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

public class MessageService extends Service {
	private static final String TAG = "MessageService";
	private Context ctx;
	
	/**
	 * Each instance of this service polls on its own timer, cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	private int userId;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
		
		// The user id is read once, so a later change of account is not seen until the service is
		// created again.
		userId = AccountHelper.getUserInfo().getUserId();
		
		startTimer();
	}

	private void startTimer() {
		// The first poll runs at once (delay 0), then every 30000 ms, which is 30 seconds, at a
		// fixed rate.
		timer.scheduleAtFixedRate(new mainTask(), 0, 30000);
	}

	private class mainTask extends TimerTask {
		@Override
		public void run() {
			toastHandler.sendEmptyMessage(0);
		}
	}

	// Polls the conversation messages and notifies when they differ from the cached copy
	private final Handler toastHandler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			Syncizer.getConversationMessage(String.valueOf(userId), 
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							try {
								String ret = "";
								// With no saved file, ret stays empty, so the first reply that is
								// not empty counts as new.
								InputStream inputStream  = getFileStreamPath("Message.txt").exists() ? openFileInput("Message.txt") : null;
								 
								if ( inputStream != null ) {
									InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
									BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
									
									int receiveChar;
									StringBuilder stringBuilder = new StringBuilder();
									
									while ( (receiveChar = bufferedReader.read()) != -1 ) {
										stringBuilder.append((char) receiveChar);
									}
									
									inputStream.close();
									ret = stringBuilder.toString();
								}
								
								// Any difference, including the first reply, rewrites the file;
								// MODE_PRIVATE replaces the old content rather than appending to
								// it.
								if (!ret.equals(response)) {
									OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("Message.txt", Context.MODE_PRIVATE));
									outputStreamWriter.write(response);
									outputStreamWriter.close();

									Toast.makeText(ctx, "You have new messages",
										     Toast.LENGTH_LONG).show();
									
									AccountHelper.isNewMessage = true;
								}
							} catch (Exception e) {
								
							}
						}
			});
		}
	};

	@Override
	public void onDestroy() {
		// Stops further polls only; a request that has already been sent is not cancelled here.
		timer.cancel();
	}

	@Override
	public void onStart(Intent intent, int startid) {

	}
}
