/*
 * Main menu screen that shows a banner ad and five buttons. Four of them open ScreenCam with a
 * "MAIN" extra naming the report channel ("EMAIL", "FACEBOOK", "TWITTER" or "IM"); ScreenCam
 * forwards that value to ScreenQwerty. The fifth opens ScreenList with no extras. The options menu
 * has one handled entry, which opens ScreenAbout.
 */
package pt.dorderex.reportall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import pt.dorderex.reportall.utils.ScreenUtils;

public class ReportAllAct extends Activity {

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
		// The banner is added as a child of the mainLayout container, then loadAd fetches an ad
		// with a default request.
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		Button bemail = (Button) findViewById(R.id.btnEmail);
		bemail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(ReportAllAct.this, ScreenCam.class);
				// The "MAIN" value picks the report channel. ScreenList later formats rows by
				// matching these same four strings.
				i.putExtra("MAIN", "EMAIL");
				startActivity(i);
			}
		});

		Button bfacebook = (Button) findViewById(R.id.btnFacebook);
		bfacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(ReportAllAct.this, ScreenCam.class);
				i.putExtra("MAIN", "FACEBOOK");
				startActivity(i);
			}
		});

		Button btwitter = (Button) findViewById(R.id.btnT);
		btwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(ReportAllAct.this, ScreenCam.class);
				i.putExtra("MAIN", "TWITTER");
				startActivity(i);
			}
		});

		Button bim = (Button) findViewById(R.id.btnIM);
		bim.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(ReportAllAct.this, ScreenCam.class);
				i.putExtra("MAIN", "IM");
				startActivity(i);
			}
		});

		Button blist = (Button) findViewById(R.id.btnList);
		blist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(ReportAllAct.this, ScreenList.class);
				startActivity(i);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean vr;
		// Only the about item is handled here; every other id falls through to the Activity
		// default.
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
