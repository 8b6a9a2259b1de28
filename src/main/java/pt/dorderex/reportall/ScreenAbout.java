/*
 * About screen: shows the about layout with a banner ad added to the aboutLayout container, and
 * its one button closes the screen.
 */
package pt.dorderex.reportall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ScreenAbout extends Activity {

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout layout = (LinearLayout) findViewById(R.id.aboutLayout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		Button b = (Button) findViewById(R.id.btnClickMain);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// finish() returns to whichever screen opened this one instead of starting a new
				// activity.
				ScreenAbout.this.finish();
			}
		});

	}
}
