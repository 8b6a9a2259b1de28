/*
 * Shows the photo of one report. It reads the "imageId" extra, calls ScreenUtils.unBackupImage
 * with it, and decodes the file at ScreenUtils.getImgLocation(imageId). The bitmap is shown with
 * its path in a toast. It is kept in bMap so onDestroy can recycle it.
 */
package pt.dorderex.reportall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import pt.dorderex.reportall.utils.ScreenUtils;

public class ScreenDetail extends Activity {

	private Bitmap bMap;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.detailLayout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		Bundle extras = getIntent().getExtras();
		// Starts empty so a missing extras bundle skips loading. A bundle without the key yields
		// null, which does not equal "", so loading still runs.
		String imageId = "";
		if (extras != null) {
			imageId = extras.getString("imageId");
		}
		if (!("").equals(imageId)) {
			ScreenUtils.unBackupImage(imageId);

			ImageView image = (ImageView) findViewById(R.id.image);
			String path = ScreenUtils.getImgLocation(imageId);

			// decodeFile returns null for a missing or unreadable file; the ImageView then shows
			// nothing and bMap stays null.
			bMap = BitmapFactory.decodeFile(path);
			image.setImageBitmap(bMap);
			Toast.makeText(this, path, Toast.LENGTH_SHORT).show();
		}

		Button b = (Button) findViewById(R.id.btnClickMain);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ScreenDetail.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// bMap is null when no image was decoded, so recycle is skipped.
		if (bMap != null) {
			bMap.recycle();
		}
		super.onDestroy();
	}

}
