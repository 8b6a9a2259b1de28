/*
 * Camera step of a new report. It shows a live CamPreview, takes one picture, and saves the JPEG
 * to external storage under reportAll, then shows a button that opens ScreenQwerty. The "MAIN"
 * extra from the caller is kept in extraId and passed along unchanged. The JPEG callback asks
 * Database for the last id and names the file one higher, so the photo name lines up with the id
 * that ScreenList and ScreenDetail hand to ScreenUtils.getImgLocation.
 */
package pt.dorderex.reportall;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pt.dorderex.reportall.cam.CamPreview;
import pt.dorderex.reportall.db.Database;
import pt.dorderex.reportall.utils.ScreenUtils;

public class ScreenCam extends Activity {

	CamPreview preview;
	Button buttonClick;
	private static final String TAG = "ScreenCam";
	/**
	 * Report channel from the "MAIN" extra. It stays null when the intent has no extras and is
	 * forwarded as is.
	 */
	private String extraId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cam);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			extraId = extras.getString("MAIN");
		}

		Button b = (Button) findViewById(R.id.btnClickMain);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Starts a new ReportAllAct instead of finishing this screen.
				Intent i = new Intent(ScreenCam.this, ReportAllAct.class);
				startActivity(i);
			}
		});

		Button b2 = (Button) findViewById(R.id.btnClickWrite);
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(ScreenCam.this, ScreenQwerty.class);
				i.putExtra("MAIN", extraId);
				startActivity(i);
			}
		});

		// The preview is built in code and placed in the preview FrameLayout; its camera field is
		// what the capture button uses.
		preview = new CamPreview(this);
		((FrameLayout) findViewById(R.id.preview)).addView(preview);

		buttonClick = (Button) findViewById(R.id.buttonClick);
		buttonClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// takePicture returns at once and runs the shutter, raw and JPEG callbacks later.
				// The button swap below happens immediately, which hides capture so it cannot be
				// pressed again.
				ScreenCam.this.preview.camera.takePicture(
						ScreenCam.this.shutterCallback,
						ScreenCam.this.rawCallback,
						ScreenCam.this.jpegCallback);
				findViewById(R.id.buttonClick).setVisibility(View.INVISIBLE);
				findViewById(R.id.btnClickWrite).setVisibility(View.VISIBLE);
			}
		});

		Log.d(TAG, "onCreate'd");
	}

	/**
	 * Only logs, but passing a shutter callback still lets the framework signal the moment of
	 * capture.
	 */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			Log.d(TAG, "onShutter'd");
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.d(TAG, "onPictureTaken - raw");
		}
	};

	// Saves the JPEG on external storage, named after the next report id
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			// A fresh Database is opened and closed for each picture.
			Database db = new Database(getApplicationContext());
			try {
				db.open();
				String lastID = db.getLastID();
				// Example: getLastID "41" gives 42.jpg, and a new table ("0") gives 1.jpg. A
				// non-numeric value throws NumberFormatException, which is not caught here.
				int integerID = Integer.parseInt(lastID);
				lastID = Integer.toString(integerID + 1);

				// The reportAll folder at the external storage root is created only when it is
				// missing.
				File folder = new File(
						Environment.getExternalStorageDirectory() + "/reportAll");
				if (!folder.exists()) {
					folder.mkdir();
				}
				// Example: a new id of 42 writes <external storage>/reportAll/42.jpg.
				FileOutputStream outStream = new FileOutputStream(
						String.format(Environment.getExternalStorageDirectory()
								+ "/reportAll/%s.jpg", lastID));
				// The stream is closed even if the write fails; the IOException then reaches the
				// outer catch.
				try {
					outStream.write(data);
				} finally {
					outStream.close();
				}
				db.close();
				Log.d(TAG, "onPictureTaken - wrote bytes: " + data.length);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			Log.d(TAG, "onPictureTaken - jpeg");
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean vr;
		// Same about handling as the main screen: only the about id is consumed here.
		if (item.getItemId() == R.id.about) {
			Intent i = ScreenUtils.goTo(this, ScreenAbout.class);
			startActivity(i);
			vr = true;
		} else {
			vr = super.onOptionsItemSelected(item);
		}
		return vr;
	}
}
