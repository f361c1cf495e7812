/*
 * Static helpers for an Android UI. They show toasts and a one-button dialog, turn null into an
 * empty string, format epoch seconds as GMT dates and times, Base64-encode bytes and check
 * required text. They also build the String arrays that describe image grids of users, photos,
 * shops, events and deals. Each paged builder splits its input into varPageCount pages of up to
 * varPageSize entries. Every entry is a pair: a server URL prefix (read from Syncizer when called)
 * plus the picture name or "default.png", then a "tag::id" string.
 */
package com.quararo.toobalib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.widget.Toast;

import com.quararo.toobalib.property.Deal;
import com.quararo.toobalib.property.Event;
import com.quararo.toobalib.property.Photo;
import com.quararo.toobalib.property.Shop;
import com.quararo.toobalib.property.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class GeneralHelper {

	/**
	 * Only REQUIRED exists, and it is the only operation validateEmpty handles.
	 */
	public enum VALIDATION_OPERATION {
		REQUIRED
	};

	public static String photoUrl;
	public static int albumId;
	public static int photoId;

	/**
	 * Shows a long toast through the activity's application context rather than the activity
	 * itself; actMain must be non-null.
	 */
	public final static void showAlert(String txt, Activity actMain) {
		Toast toast = Toast.makeText(actMain.getApplicationContext(), txt,
				Toast.LENGTH_LONG);
		toast.show();
	}

	public final static void showAlert(String txt, Context context) {
		Toast toast = Toast.makeText(context, txt, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * The single button is the negative one, labelled OK, and only cancels the dialog; there is no
	 * positive action or callback to the caller.
	 */
	public final static void showDialogeAlert(String varTitle,
			String varMessage, Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		// Setting Dialog Title
		alertDialog.setTitle(varTitle);

		// Setting Dialog Message
		alertDialog.setMessage(varMessage);

		// Setting Negative "OK" Button
		alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Lets callers concatenate or display a value without null checks; a non-null argument is
	 * returned as is.
	 */
	public final static String checkStringNull(String obj) {
		if (obj == null) {
			return "";
		} else {
			return obj;
		}
	}

	/**
	 * Pages are cut from the flat list as [page*size, page*size+size). With 7 users, page size 3
	 * and 3 pages, pages 0 and 1 hold 3 entries each, and page 2 gets 3-(9-7)=1 entry, user index
	 * 6. varPageCount must not exceed the number of pages the list can fill: with 4 pages, page 3
	 * computes 3-(12-7)=-2 and the array allocation throws NegativeArraySizeException.
	 */
	public final static String[][][] getUserArrayList(ArrayList<User> lstUser,
			short varPageSize, int varPageCount, String userType) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			// A full page fits, so varPageEnd is reused as the entry count for this page rather
			// than an absolute index.
			if (varPageEnd <= lstUser.size()) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				// Last partial page: subtracts the overshoot past the list end from the page size,
				// leaving only the remaining items.
				varPageEnd = (varPageSize) - (varPageEnd - lstUser.size());
				userImages[counterPage] = new String[varPageEnd][];
			}

			// A picture name containing a '.' is treated as a file name; anything else, including
			// an empty string, falls back to "default.png". getUserPicture must not return null.
			// The second element joins the caller's userType and the id with "::".
			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlUserServer
								+ (lstUser.get(counterItem + varPageStart)
										.getUserPicture().indexOf('.') >= 0 ? lstUser
										.get(counterItem + varPageStart)
										.getUserPicture() : "default.png"),
						userType
								+ "::"
								+ String.valueOf(lstUser.get(
										counterItem + varPageStart).getUserId()) };
			}
		}
		return userImages;
	}

	/**
	 * Same paging and entry layout as the ArrayList overload, with the array's length standing in
	 * for size(); the same page-count precondition applies.
	 */
	public final static String[][][] getUserArrayList(User[] lstUser,
			short varPageSize, int varPageCount, String userType) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstUser.length) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstUser.length);
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlUserServer
								+ (lstUser[counterItem + varPageStart]
										.getUserPicture().indexOf('.') >= 0 ? lstUser[counterItem
										+ varPageStart].getUserPicture()
										: "default.png"),
						userType
								+ "::"
								+ String.valueOf(lstUser[counterItem
										+ varPageStart].getUserId()) };
			}
		}
		return userImages;
	}

	/**
	 * Same paging as the user builders, but URLs use Syncizer.urlPhotoServer and the tag comes
	 * from photoType; getPhotUrl must be non-null.
	 */
	public final static String[][][] getPhotoArrayList(
			ArrayList<Photo> lstPhoto, short varPageSize, int varPageCount,
			String photoType) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstPhoto.size()) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstPhoto.size());
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlPhotoServer
								+ (lstPhoto.get(counterItem + varPageStart)
										.getPhotUrl().indexOf('.') >= 0 ? lstPhoto
										.get(counterItem + varPageStart)
										.getPhotUrl() : "default.png"),
						photoType
								+ "::"
								+ String.valueOf(lstPhoto.get(
										counterItem + varPageStart).getPhotId()) };
			}
		}
		return userImages;
	}

	/**
	 * Array form of the paged photo builder; identical page arithmetic, for example 5 photos with
	 * page size 2 and 3 pages give pages of 2, 2 and 1.
	 */
	public final static String[][][] getPhotoArrayList(Photo[] lstPhoto,
			short varPageSize, int varPageCount, String photoType) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstPhoto.length) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstPhoto.length);
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlPhotoServer
								+ (lstPhoto[counterItem + varPageStart]
										.getPhotUrl().indexOf('.') >= 0 ? lstPhoto[counterItem
										+ varPageStart].getPhotUrl()
										: "default.png"),
						photoType
								+ "::"
								+ String.valueOf(lstPhoto[counterItem
										+ varPageStart].getPhotId()) };
			}
		}
		return userImages;
	}

	/**
	 * Unpaged variant: one [url, "photoType::id"] pair per photo, in input order; an empty array
	 * yields an empty result.
	 */
	public final static String[][] getPhotoArrayList(Photo[] lstPhoto,
			String photoType) {
		String[][] userImages = new String[lstPhoto.length][];

		int counterItem;
		for (counterItem = 0; counterItem < lstPhoto.length; counterItem++) {
			userImages[counterItem] = new String[] {
					Syncizer.urlPhotoServer
							+ (lstPhoto[counterItem].getPhotUrl().indexOf('.') >= 0 ? lstPhoto[counterItem]
									.getPhotUrl() : "default.png"),
					photoType
							+ "::"
							+ String.valueOf(lstPhoto[counterItem].getPhotId()) };
		}

		return userImages;
	}

	/**
	 * Shops use the photo server URL and the fixed tag "s::" instead of a caller-supplied type, so
	 * the result has the same shape as the other builders.
	 */
	public final static String[][][] getShopArrayList(
			ArrayList<Shop> lstShop, short varPageSize, int varPageCount) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstShop.size()) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstShop.size());
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlPhotoServer
								+ (lstShop.get(counterItem + varPageStart)
										.getShopPicture().indexOf('.') >= 0 ? lstShop
										.get(counterItem + varPageStart)
										.getShopPicture() : "default.png"),
						"s::"
								+ String.valueOf(lstShop.get(
										counterItem + varPageStart).getShopId()) };
			}
		}
		return userImages;
	}

	/**
	 * Array form of the shop builder; the page count must again fit the array, or a negative page
	 * length throws.
	 */
	public final static String[][][] getShopArrayList(Shop[] lstShop,
			short varPageSize, int varPageCount) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstShop.length) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstShop.length);
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlPhotoServer
								+ (lstShop[counterItem + varPageStart]
										.getShopPicture().indexOf('.') >= 0 ? lstShop[counterItem
										+ varPageStart].getShopPicture()
										: "default.png"),
						"s::"
								+ String.valueOf(lstShop[counterItem
										+ varPageStart].getShopId()) };
			}
		}
		return userImages;
	}

	/**
	 * Events use the fixed tag "e::" with getEvenId, and getEvenPic for the picture name, which
	 * must be non-null.
	 */
	public final static String[][][] getEventArrayList(
			ArrayList<Event> lstEvent, short varPageSize, int varPageCount) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstEvent.size()) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstEvent.size());
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlPhotoServer
								+ (lstEvent.get(counterItem + varPageStart)
										.getEvenPic().indexOf('.') >= 0 ? lstEvent
										.get(counterItem + varPageStart)
										.getEvenPic() : "default.png"),
						"e::"
								+ String.valueOf(lstEvent.get(
										counterItem + varPageStart).getEvenId()) };
			}
		}
		return userImages;
	}

	/**
	 * Array form of the event builder, with the same page arithmetic and fallback to
	 * "default.png".
	 */
	public final static String[][][] getEventArrayList(Event[] lstEvent,
			short varPageSize, int varPageCount) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstEvent.length) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstEvent.length);
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlPhotoServer
								+ (lstEvent[counterItem + varPageStart]
										.getEvenPic().indexOf('.') >= 0 ? lstEvent[counterItem
										+ varPageStart].getEvenPic()
										: "default.png"),
						"e::"
								+ String.valueOf(lstEvent[counterItem
										+ varPageStart].getEvenId()) };
			}
		}
		return userImages;
	}

	/**
	 * Deals use the fixed tag "d::"; entries hold only the URL and tag, unlike the unpaged deal
	 * builder below.
	 */
	public final static String[][][] getDealArrayList(Deal[] lstDeal,
			short varPageSize, int varPageCount) {
		String[][][] userImages = new String[varPageCount][][];
		int counterPage;
		int varPageStart;
		int varPageEnd;
		int counterItem;
		for (counterPage = 0; counterPage < varPageCount; counterPage++) {
			varPageStart = counterPage * varPageSize;
			varPageEnd = counterPage * varPageSize + varPageSize;

			if (varPageEnd <= lstDeal.length) {
				userImages[counterPage] = new String[varPageSize][];
				varPageEnd = varPageSize;
			} else {
				varPageEnd = (varPageSize) - (varPageEnd - lstDeal.length);
				userImages[counterPage] = new String[varPageEnd][];
			}

			for (counterItem = 0; counterItem < varPageEnd; counterItem++) {
				userImages[counterPage][counterItem] = new String[] {
						Syncizer.urlPhotoServer
								+ (lstDeal[counterItem + varPageStart]
										.getDealPicture().indexOf('.') >= 0 ? lstDeal[counterItem
										+ varPageStart].getDealPicture()
										: "default.png"),
						"d::"
								+ String.valueOf(lstDeal[counterItem
										+ varPageStart].getDealId()) };
			}
		}
		return userImages;
	}

	/**
	 * Each entry has a third element, the deal's new price string, after the URL and "d::id" pair;
	 * one entry per deal, with no paging.
	 */
	public final static String[][] getDealArrayList(Deal[] lstDeal) {
		String[][] userImages = new String[lstDeal.length][];

		int counterItem;
		for (counterItem = 0; counterItem < lstDeal.length; counterItem++) {
			userImages[counterItem] = new String[] {
					Syncizer.urlPhotoServer
							+ (lstDeal[counterItem].getDealPicture().indexOf(
									'.') >= 0 ? lstDeal[counterItem]
									.getDealPicture() : "default.png"),
					"d::" + String.valueOf(lstDeal[counterItem].getDealId()),
					lstDeal[counterItem].getDealNewPrice() };
		}

		return userImages;
	}

	/**
	 * timeStamp is in seconds; it is widened to long before multiplying by 1000 because, for
	 * example, 1,000,000,000 * 1000 would overflow int. The day and month names follow the default
	 * locale, and the fixed GMT zone makes 0 format as "Thu, Jan 01, 1970" on any device.
	 */
	public final static String unix2date(int timeStamp) {
		Date date = new Date(((long) timeStamp) * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String formattedDate = sdf.format(date);

		return formattedDate;
	}

	/**
	 * hh is a 12-hour clock, so midnight shows as 12, not 00: a timeStamp of 0 gives "12:00 AM" in
	 * an English locale.
	 */
	public final static String unix2Time(int timeStamp) {
		// timeStamp is in seconds since the epoch, as for unix2date, and is formatted in GMT.
		Date date = new Date(((long) timeStamp) * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String formattedDate = sdf.format(date);

		return formattedDate;
	}

	/**
	 * Base64.DEFAULT wraps the encoded text into lines, so the returned string can contain line
	 * breaks; 3 input bytes encode to 4 characters.
	 */
	public final static String convertToBase64(byte[] blob) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		Base64OutputStream bos = new Base64OutputStream(output, Base64.DEFAULT);

		try {
			bos.write(blob);
			// close() is what writes the final, padded group of fewer than 3 bytes, so it must run
			// before output is read.
			bos.flush();
			bos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return output.toString();
	}

	/**
	 * matches("") is true only for the empty string, so this returns true when txt has at least
	 * one character; whitespace-only text passes. A null txt or opr throws NullPointerException.
	 */
	public static boolean validateEmpty(String txt, VALIDATION_OPERATION opr) {
		switch (opr) {
		case REQUIRED:
			return !txt.matches("");
		}
		// Reached only by an enum constant with no case above; with REQUIRED as the only constant,
		// every call returns from the switch.
		return false;
	}
}
