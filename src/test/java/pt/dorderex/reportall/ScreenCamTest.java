/*
 * Tests ScreenCam under Robolectric. openCamera builds the activity for a channel and plays the
 * surface callbacks by hand, so CamPreview opens and previews a shadow camera. The first test then
 * walks through the shot, the saved photo, the Write button that carries the channel on to
 * ScreenQwerty, the way home and the release of the camera when the surface goes. The second test
 * seeds the database first to check which number the photo file takes.
 */
package pt.dorderex.reportall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import pt.dorderex.reportall.db.Database;
import pt.dorderex.reportall.pojo.Report;

/** The camera screen: the preview, the shot, the photo file and the way on to the form. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCamTest {

	private ScreenCam openCamera(String channel) {
		ScreenCam cam = Robolectric.buildActivity(ScreenCam.class,
				new Intent().putExtra("MAIN", channel)).setup().get();
		// Robolectric creates no real surface, so each registered callback, CamPreview among them,
		// is told by hand that the surface exists; without this the camera is never opened and
		// preview.camera stays null.
		FakeSurfaceHolder holder = shadowOf(cam.preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// A size change is emitted as well, giving a 320 by 240 surface after creation, the order
		// a real surface follows.
		holder.emitSurfaceChanged(0, 320, 240);
		return cam;
	}

	/**
	 * Photos are looked up under the reportAll folder of the emulated external storage, named by
	 * number.
	 */
	private File photo(String name) {
		return new File(Environment.getExternalStorageDirectory(), "reportAll/" + name);
	}

	@Test
	public void shotSavesThePhotoAndOffersWrite() {
		ScreenCam cam = openCamera("TWITTER");
		Camera camera = cam.preview.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(View.INVISIBLE, cam.findViewById(R.id.btnClickWrite).getVisibility());

		cam.findViewById(R.id.buttonClick).performClick();
		// With an empty table the first photo is 1.jpg.
		assertTrue(photo("1.jpg").isFile());
		assertEquals(View.INVISIBLE, cam.findViewById(R.id.buttonClick).getVisibility());
		assertEquals(View.VISIBLE, cam.findViewById(R.id.btnClickWrite).getVisibility());

		cam.findViewById(R.id.btnClickWrite).performClick();
		Intent write = shadowOf(cam).getNextStartedActivity();
		assertEquals(ScreenQwerty.class.getName(), write.getComponent().getClassName());
		assertEquals("TWITTER", write.getStringExtra("MAIN"));

		cam.findViewById(R.id.btnClickMain).performClick();
		assertEquals(ReportAllAct.class.getName(),
				shadowOf(cam).getNextStartedActivity().getComponent().getClassName());

		// Destroying the surface is also played by hand; the shadow camera kept in the local
		// variable is checked afterwards because CamPreview clears its own field.
		for (SurfaceHolder.Callback callback : shadowOf(cam.preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(null);
		}
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void photoIsNamedAfterTheNextReportId() throws Exception {
		Database db = new Database(Robolectric.setupActivity(ReportAllAct.class)).open();
		// Three rows take ids 1 to 3; row 3 is removed so that the highest id left (2) and the
		// next id differ.
		for (int k = 0; k < 3; k++) {
			db.insertEntry(new Report("01/02/2014 10:00:00", "IM", "", "", "msg", "", "", "0"));
		}
		db.removeEntry(3);
		db.close();
		ScreenCam cam = openCamera("IM");
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
		// The picture callback is called directly with made-up bytes instead of going through a
		// real capture.
		cam.jpegCallback.onPictureTaken(jpeg, cam.preview.camera);
		// The file is named 4.jpg, not 3.jpg, so the name follows the id the table would give
		// next, which is not reused after the removal, and the bytes must arrive unchanged.
		assertArrayEquals(jpeg, Files.readAllBytes(photo("4.jpg").toPath()));
	}
}
