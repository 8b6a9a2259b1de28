package pt.dorderex.reportall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Class to help/make easy the release of Screens from one to another.
 */
public class ScreenUtils {

	/***
	 * The debug TAG.
	 */
	private static final String TAG = "ScreenUtils";

	/***
	 * Redirects some screen to another using Intents.
	 * 
	 * @param where
	 *            The Activity where to jump.
	 * @param to
	 *            The Activity to jump!
	 * @return The Intent to the next Activity.
	 */
	public static Intent goTo(Context where, Class<?> to) {
		
		// Only builds the Intent; the caller must start it.
		return new Intent(where, to);
	}

	/***
	 * Hide a TextView.
	 * 
	 * @param act
	 *            The Activity with the TextView.
	 * @param idTxt
	 *            The ID of the TextView to hide.
	 */
	public static void hideTextView(Activity act, int idTxt) {
		// INVISIBLE keeps the view's layout space, unlike GONE. An id not in the current layout
		// gives null and the cast call fails.
		TextView txt = (TextView) act.findViewById(idTxt);
		txt.setVisibility(android.widget.TextView.INVISIBLE);
	}

	/***
	 * Hide a EditText.
	 * 
	 * @param act
	 *            The Activity with the EditText.
	 * @param idEdit
	 *            The ID of the EditText to hide.
	 */
	public static void hideEditText(Activity act, int idEdit) {
		EditText txt = (EditText) act.findViewById(idEdit);
		txt.setVisibility(android.widget.EditText.INVISIBLE);
	}

	/***
	 * Hide a CheckBox.
	 * 
	 * @param act
	 *            The Activity with the CheckBox.
	 * @param idCheck
	 *            The ID of the CheckBox to hide.
	 */
	public static void hideCheckBox(Activity act, int idCheck) {
		CheckBox check = (CheckBox) act.findViewById(idCheck);
		check.setVisibility(android.widget.CheckBox.INVISIBLE);
	}

	/***
	 * Obtain the absolute path of the Image.
	 * 
	 * @param id
	 *            The ID of the image.
	 * @return The absolute path of the image.
	 */
	public static String getFileLocation(String id) {
		return "file://"
				+ Environment.getExternalStorageDirectory()
				+ "/"
				+ Constraints.IMG_DIRECTORY
				+ "/"
				+ id
				+ ".jpg";
	}
	
	/***
	 * Obtain the absolute path of the Image.
	 * 
	 * @param id
	 *            The ID of the image.
	 * @return The absolute path of the image.
	 */
	public static String getImgLocation(String id) {
		return Environment.getExternalStorageDirectory()
				+ "/"
				+ Constraints.IMG_DIRECTORY
				+ "/"
				+ id
				+ ".jpg";
	}

	/***
	 * safe cast from long to int. This function is valid only if the caller can
	 * "guarantee" that the result will always cast correct or can handle the
	 * exception if it fails.
	 * 
	 * @param value
	 *            The long value to cast.
	 * @return The int value of the cast long.
	 */
	public static int intValue(long value) {
		// The cast keeps the low 32 bits, e.g. 4294967301 becomes 5. That differs from the input,
		// so out-of-range values throw instead of wrapping.
		int valueInt = (int) value;
		if (valueInt != value) {
			throw new IllegalArgumentException("The long value " + value
					+ " is not within range of the int type");
		}
		return valueInt;
	}
	
	/***
	 * Obtain the Application Signature.
	 * 
	 * @return The Application Signature.
	 */
	public static String getSignature() {
		return "\n\n[ sent with ReportAll by Example Apps ]";
	}
	
	/***
	 * Backup Image.
	 * 
	 * @param id
	 *            The ID of the image.
	 */
	public static void backupImage(String id, Activity a) {
		// Copies <id>.jpg to <id>.jpg.backup, overwriting any earlier backup. Nothing happens when
		// the image is missing, and errors are only logged.
		try {
			String sourceImagePath =
					getImgLocation(id);
			String destinationImagePath =
					getImgLocation(id) + ".backup";
			File source = new File(sourceImagePath);
			File destination = new File(destinationImagePath);
			if(source.exists()) {
				try (FileChannel src = new FileInputStream(source).getChannel();
						FileChannel dst = new FileOutputStream(destination).getChannel()) {
					dst.transferFrom(src, 0, src.size());
				}
			}
		}
		catch(Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/***
	 * Obtain Backup Image.
	 * 
	 * @param id
	 *            The ID of the image.
	 */
	public static void unBackupImage(String id) {
		// Restores the backup over the image and then removes it, so a second call finds no backup
		// and does nothing.
		try {
			String sourceImagePath =
					getImgLocation(id) + ".backup";
			File source = new File(sourceImagePath);
			
			if(source.exists()) {
				String destinationImagePath =
						getImgLocation(id);
				File destination = new File(destinationImagePath);
				
				try (FileChannel src = new FileInputStream(source).getChannel();
						FileChannel dst = new FileOutputStream(destination).getChannel()) {
					dst.transferFrom(src, 0, src.size());
					source.delete();
				}
			}
		}
		catch(Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
}
