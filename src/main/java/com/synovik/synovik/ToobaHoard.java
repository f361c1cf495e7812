/*
 * All navigation runs through showScreen, which pushes the current fragment on pageForward and
 * calls show. show resets the shared chrome (menu, background picture, overlay, white body,
 * scrolling) and replaces the fragment in R.id.app. Back pops the stack through show, so it never
 * grows the history. Screens pass data through AccountHelper's temporary values set just before a
 * screen is created, the SharedPreferences slots of readDB and writeDB, and static members.
 * isLoggedIn gates the menu, and the loading methods use the instance saved in onCreate.
 */
package com.synovik.synovik;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.DBManager;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.JSONConverter;
import com.quararo.toobalib.helper.Syncizer;
import com.quararo.toobalib.property.PhotoGridItem;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.Stack;

/**
 * The main activity. It holds the header, the side menu, the background and the loading overlay,
 * shows each screen in R.id.app, keeps the screen history for Back, and keeps the string slots
 * that the screens cache their replies in.
 */
public class ToobaHoard extends Activity {
	/**
	 * Request code of the image picker; onActivityResult acts only on results carrying it.
	 */
	private static final int SELECT_PHOTO = 200;

	/**
	 * Static, so it is shared by every instance. While it is false, onMenuClick sends most entries
	 * to the login screen.
	 */
	public static boolean isLoggedIn = false;
	/**
	 * Set in onCreate and used by the static loading methods, so they must not be called before
	 * that.
	 */
	private static ToobaHoard current;
	/**
	 * Guards showDashboard so MessageService is started at most once per activity instance.
	 */
	private boolean serviceStarted = false;

	/** The screens shown before the current one, newest last; Back returns to them. */
	public Stack<Fragment> pageForward = new Stack<Fragment>();
	/**
	 * The fragment now in R.id.app, or null before the first showScreen; showMessages(boolean)
	 * checks its type.
	 */
	private Fragment currentScreen;
	/**
	 * show resets this to true on every screen change; disableScroll clears it for the current
	 * screen only.
	 */
	private boolean scrollEnabled = true;

	/**
	 * Click listener of every PhotoGrid cell: opens the page that the cell's type names.
	 */
	public View.OnClickListener showDetailPage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag must be a PhotoGridItem, or the cast fails.
			PhotoGridItem item = (PhotoGridItem) v.getTag();
			// The id is stored before the screen is created, so the new screen can read it from
			// AccountHelper.
			AccountHelper.setID(item.getId());
			switch (item.getType()) {
				case 'a':
					showScreen(new ScreenArtistDetail());
					break;
				case 'm':
					showScreen(new ScreenFellowProfile());
					break;
				case 't':
					showTattooDetail();
					break;
				case 'i':
					// The photo editor's url goes through GeneralHelper, whereas the default case
					// uses AccountHelper.
					GeneralHelper.photoUrl = item.getUrl();
					showScreen(new ScreenPhotoEditor());
					break;
				// Every type letter not listed above, including unknown ones, opens the photo
				// detail.
				default:
					AccountHelper.setPhotoUrl(item.getUrl());
					showScreen(new ScreenPhotoDetail());
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tooba_hoard);
		current = this;
		new Syncizer(this);

		findViewById(R.id.BtnSlide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View menu = findViewById(R.id.menu);
				// Toggles the side menu; show and Back also hide it.
				menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.ScrollIt).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the scroll view does not scroll while
				// scrolling is disabled.
				return !scrollEnabled;
			}
		});
		// currentScreen is still null here, so nothing is pushed and home becomes the bottom of
		// the history.
		showScreen(new ScreenHome());
	}

	/**
	 * Shows the screen in R.id.app, with the background reset, and keeps the one before it for
	 * Back.
	 */
	public void showScreen(Fragment screen) {
		if (currentScreen != null) {
			// Only an existing screen is pushed, so the stack never holds null.
			pageForward.push(currentScreen);
		}
		show(screen);
	}

	/**
	 * Leaves pageForward alone; onBackPressed and the chat reload use it so they do not extend the
	 * history.
	 */
	private void show(Fragment screen) {
		currentScreen = screen;
		findViewById(R.id.menu).setVisibility(View.GONE);
		hideSlider();
		findViewById(R.id.blackOut).setVisibility(View.GONE);
		// Every screen starts on a white body. Because this runs first, a screen that wants
		// another look must call the background setters after being shown.
		setBackgroundMainColorM(Color.WHITE);
		scrollEnabled = true;
		shiftIt(screen, R.id.app);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first, then returns to the previous screen, and leaves the
		// activity only when the history is empty.
		if (findViewById(R.id.menu).getVisibility() == View.VISIBLE) {
			findViewById(R.id.menu).setVisibility(View.GONE);
		} else if (!pageForward.isEmpty()) {
			show(pageForward.pop());
		} else {
			super.onBackPressed();
		}
	}

	public void shiftIt(Fragment fragment, int containerId) {
		// Allows committing after the activity has saved its state, e.g. from network callbacks.
		// The cost is that such a change can be lost if the activity is recreated.
		getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}

	/**
	 * Click handler of the side menu and of the links in the screens' layouts (android:onClick).
	 */
	public void onMenuClick(View v) {
		int id = v.getId();
		// Home, sign in, sign up, forgot and deal stay reachable without login; every other id,
		// including btnUpload, redirects.
		if (!isLoggedIn && id != R.id.menuHome && id != R.id.menuSignin && id != R.id.menuSingup
				&& id != R.id.menuForgot && id != R.id.menuDeal) {
			// Before sign-in, an entry whose screen needs the signed-in user leads to the login.
			showScreen(new ScreenLogin());
			return;
		}
		switch (id) {
			case R.id.menuHome:
				showScreen(new ScreenHome());
				break;
			case R.id.menuSignin:
				showScreen(new ScreenLogin());
				break;
			case R.id.menuSingup:
				showScreen(new ScreenRegister());
				break;
			case R.id.menuForgot:
				showScreen(new ScreenForgot());
				break;
			case R.id.menuDashboard:
				showDashboard();
				break;
			case R.id.menuProfile:
				// The profile screen shows the temporary user, so the signed-in user is copied
				// there first.
				AccountHelper.setTmpUser(AccountHelper.getUserInfo());
				showScreen(new ScreenProfile());
				break;
			case R.id.menuSettings:
				showScreen(new ScreenSetting());
				break;
			case R.id.menuPrivacy:
				showScreen(new ScreenPrivacySetting());
				break;
			case R.id.menuEditProfile:
				showScreen(new ScreenEditProfile());
				break;
			case R.id.menuChangePassword:
				showScreen(new ScreenUpdatePassword());
				break;
			case R.id.menuDeleteAccount:
				showScreen(new ScreenDeleteAccount());
				break;
			case R.id.menuArtist:
				showScreen(new ScreenArtist());
				break;
			case R.id.menuFellow:
				showScreen(new ScreenFellow());
				break;
			case R.id.menuPhoto:
				// Clears AccountHelper's temporary string before the photo screen or the picker.
				AccountHelper.setTmpStr("");
				showPhoto();
				break;
			case R.id.menuAlbum:
				showScreen(new ScreenAlbum());
				break;
			case R.id.btnUpload:
				AccountHelper.setTmpStr("");
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				// The picked image comes back in onActivityResult under SELECT_PHOTO.
				startActivityForResult(photoPickerIntent, SELECT_PHOTO);
				break;
			case R.id.menuTattoo:
				showScreen(new ScreenTattoo());
				break;
			case R.id.menuEvent:
				showEvents("top");
				break;
			case R.id.menuLatestEvent:
				showEvents("latest");
				break;
			case R.id.menuEventFav:
				showEvents("fav");
				break;
			case R.id.menuTopShop:
				showScreen(new ScreenShop());
				break;
			case R.id.menuShopFav:
				ScreenShop shops = new ScreenShop();
				// The same screen as the top-shops entry, given "fav" through setJSONVar.
				shops.setJSONVar("fav");
				showScreen(shops);
				break;
			case R.id.menuDeal:
				showScreen(new ScreenDeal());
				break;
			case R.id.menuMessages:
				showScreen(new ScreenMessagesConversation());
				break;
			case R.id.menuConversation:
				showScreen(new ScreenConversation());
				break;
		}
	}

	private void showEvents(String section) {
		// The section string is stored before the screen is created, so it is already in place
		// when ScreenEvent starts.
		AccountHelper.setTmpStr(section);
		showScreen(new ScreenEvent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the picker's request with a successful result; a cancelled pick changes
		// nothing.
		if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
			try {
				Uri imgURI = data.getData();
				Bitmap b = MediaStore.Images.Media.getBitmap(getContentResolver(), imgURI);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encodes the picked image as JPEG at quality 100, then as Base64 text. That
				// text goes to the upload screen together with the image's uri.
				b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				ScreenPhotoUpload upload = new ScreenPhotoUpload();
				upload.varPhotoSource = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				upload.varPhotoUrl = imgURI.toString();
				showScreen(upload);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The signed-in user's dashboard. It fills the local conversations and followed users of that
	 * user, and the first time it starts MessageService.
	 */
	public void showDashboard() {
		showScreen(new ScreenDashboard());
		if (!serviceStarted) {
			// Set before the start call, so a later dashboard visit does not start the service
			// again.
			serviceStarted = true;
			startService(new Intent(this, MessageService.class));
		}

		final DBManager objManager = new DBManager(getApplicationContext());
		// getUserInfo must return the signed-in user here; its id is sent as text in both
		// requests, which run after the screen is already shown.
		final String userId = String.valueOf(AccountHelper.getUserInfo().getUserId());
		Syncizer.syncConversation(userId, String.valueOf(Syncizer.objSync.getMessage()), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The whole local table is emptied and refilled from the reply, and only on
				// success, so a failed request leaves the old rows.
				objManager.delete("ToobaConversation", null);
				objManager.syncToobaConversation(response);
			}
		});
		Syncizer.push_db(userId, String.valueOf(Syncizer.objSync.getUser()), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The User table follows the same replace-all pattern, after which the sync time
				// is recorded in seconds (milliseconds / 1000).
				objManager.delete("User", null);
				new JSONConverter(getApplicationContext()).JSONToUser(response, true);
				objManager.updateToobaSync(System.currentTimeMillis() / 1000, "User");
			}
		});
	}

	public void showPhoto() {
		showScreen(new ScreenPhoto());
	}

	/** Opens the chat with the messages read from the server, not from its cache. */
	public void showMessages() {
		// Slot 4 is emptied before the screen is created, so no cached reply remains in it.
		writeDB("", 4);
		showScreen(new ScreenMessage());
	}

	/**
	 * Reloads the chat without its cache when the chat is the screen shown; any other screen
	 * stays. Called from a timer thread.
	 */
	public void showMessages(boolean reload) {
		// The caller is a timer thread, and views may only be changed on the UI thread, so the
		// work is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any other screen is left alone. show, not showScreen, replaces the chat without
				// pushing it on the history.
				if (currentScreen instanceof ScreenMessage) {
					writeDB("", 4);
					show(new ScreenMessage());
				}
			}
		});
	}

	public void showEventDetail() {
		showScreen(new ScreenEventDetail());
	}

	public void showShopDetail() {
		showScreen(new ScreenShopDetail());
	}

	public void showTattooDetail() {
		showScreen(new ScreenTattooDetail());
	}

	public void showDealDetails(String url) {
		showScreen(new ScreenDealDetail());
		// Must follow showScreen, because show hides the background picture and sets a white body,
		// which these two calls then override.
		changeBg(url);
		setBackgroundMainColorTransparent();
	}

	public void changeHeading(String heading) {
		((TextView) findViewById(R.id.screenHeading)).setText(heading);
	}

	public void changeBg(int resId) {
		ImageView bg = (ImageView) findViewById(R.id.bgSlider);
		bg.setImageResource(resId);
		bg.setVisibility(View.VISIBLE);
	}

	public void changeBg(String url) {
		ImageView bg = (ImageView) findViewById(R.id.bgSlider);
		Picasso.with(this).load(url).fit().centerCrop().into(bg);
		bg.setVisibility(View.VISIBLE);
	}

	public void hideSlider() {
		findViewById(R.id.bgSlider).setVisibility(View.GONE);
	}

	/** The dimming overlay over the background picture (setBlackOutColor leaves it solid). */
	public void showBlackOut() {
		View blackOut = findViewById(R.id.blackOut);
		// Translucent black, so the background picture stays visible underneath.
		blackOut.setBackgroundColor(Color.argb(0xB3, 0, 0, 0));
		blackOut.setVisibility(View.VISIBLE);
	}

	public void setBlackOutColor() {
		View blackOut = findViewById(R.id.blackOut);
		blackOut.setBackgroundColor(getResources().getColor(R.color.color_black));
		blackOut.setVisibility(View.VISIBLE);
	}

	public void setBackgroundMainYellow() {
		setBackgroundMainColorM(getResources().getColor(R.color.color_yellow));
	}

	public void setBackgroundMainColorM(int color) {
		findViewById(R.id.appBody).setBackgroundColor(color);
	}

	public void setBackgroundMainColorTransparent() {
		setBackgroundMainColorM(Color.TRANSPARENT);
	}

	public void disableScroll() {
		scrollEnabled = false;
	}

	public static void showLoading(String text) {
		// Tied to the instance saved in onCreate; like all view changes, it must run on the UI
		// thread.
		current.findViewById(R.id.pnlLoading).setVisibility(View.VISIBLE);
		changeLoadingText(text);
	}

	public static void changeLoadingText(String text) {
		((TextView) current.findViewById(R.id.pText)).setText(text);
	}

	public static void hideLoading() {
		current.findViewById(R.id.pnlLoading).setVisibility(View.GONE);
	}

	/** The string kept in slot; "" when nothing was written there. */
	public String readDB(int slot) {
		// Slot numbers become keys such as "slot4" in one private preferences file.
		return slots().getString("slot" + slot, "");
	}

	public void writeDB(String value, int slot) {
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// readDB right after sees the new value.
		slots().edit().putString("slot" + slot, value).apply();
	}

	private SharedPreferences slots() {
		return getSharedPreferences("ToobaHoard", Context.MODE_PRIVATE);
	}
}
