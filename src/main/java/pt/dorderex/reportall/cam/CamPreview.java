package pt.dorderex.reportall.cam;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview for ScreenCam: the camera is opened when the surface is created, shows its
 * preview there, and is stopped and released when the surface goes.
 */
public class CamPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CamPreview";

	/**
	 * The open camera, read by ScreenCam to take the picture; null while there is no surface.
	 */
	public Camera camera;

	public CamPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay failed", e);
		}
		camera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
