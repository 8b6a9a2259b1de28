/*
 * Drives the home activity and ScreenAbout under Robolectric. It checks that the five home buttons
 * show their labels with the ad banner last in the layout, that each of the four channel buttons
 * starts ScreenCam with its channel in the "MAIN" extra while List starts ScreenList, that each
 * screen with the options menu offers About leading to ScreenAbout, and that ScreenAbout's button
 * finishes it. Each test builds its own activities, so the tests share no state.
 */
package pt.dorderex.reportall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The home screen, the channel buttons and the About item. */
@RunWith(RobolectricTestRunner.class)
public class ReportAllActTest {

	@Test
	public void homeShowsTheChannelButtonsAndTheBanner() {
		ReportAllAct home = Robolectric.setupActivity(ReportAllAct.class);
		String[] labels = { "Email", "Facebook", "Twitter", "IM", "List" };
		// Labels and ids are parallel arrays: entry k of one belongs to entry k of the other, so
		// reordering either needs the same change in both.
		int[] ids = { R.id.btnEmail, R.id.btnFacebook, R.id.btnT, R.id.btnIM, R.id.btnList };
		for (int k = 0; k < ids.length; k++) {
			Button b = (Button) home.findViewById(ids[k]);
			assertEquals(labels[k], b.getText().toString());
			assertTrue(b.isShown());
		}
		RelativeLayout main = (RelativeLayout) home.findViewById(R.id.mainLayout);
		// The banner is expected as the layout's last child; an AdView added at any other position
		// fails this check.
		assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void eachChannelButtonOpensTheCameraWithItsChannel() {
		ReportAllAct home = Robolectric.setupActivity(ReportAllAct.class);
		// List is left out of this loop because it opens ScreenList with no channel, so it is
		// checked on its own after the loop.
		String[] channels = { "EMAIL", "FACEBOOK", "TWITTER", "IM" };
		int[] ids = { R.id.btnEmail, R.id.btnFacebook, R.id.btnT, R.id.btnIM };
		for (int k = 0; k < ids.length; k++) {
			home.findViewById(ids[k]).performClick();
			// getNextStartedActivity takes the intent off Robolectric's queue, so checking right
			// after each click keeps every intent matched to its own button.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(ScreenCam.class.getName(), next.getComponent().getClassName());
			assertEquals(channels[k], next.getStringExtra("MAIN"));
		}
		home.findViewById(R.id.btnList).performClick();
		assertEquals(ScreenList.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutItemOpensScreenAboutOnEveryScreenWithTheMenu() {
		// ScreenCam and ScreenQwerty are given the "MAIN" extra the home buttons send, here EMAIL,
		// so they are set up as they would be after a channel tap.
		Intent withChannel = new Intent().putExtra("MAIN", "EMAIL");
		Activity[] screens = {
				Robolectric.setupActivity(ReportAllAct.class),
				Robolectric.buildActivity(ScreenCam.class, withChannel).setup().get(),
				Robolectric.buildActivity(ScreenQwerty.class, withChannel).setup().get(),
				Robolectric.setupActivity(ScreenList.class) };
		for (Activity screen : screens) {
			RoboMenu menu = new RoboMenu(screen);
			assertTrue(screen.onCreateOptionsMenu(menu));
			assertEquals("About", menu.findItem(R.id.about).getTitle().toString());
			// Selecting About must both report the item as handled (true) and start ScreenAbout.
			assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.about)));
			assertEquals(ScreenAbout.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutButtonClosesIt() {
		ScreenAbout about = Robolectric.setupActivity(ScreenAbout.class);
		Button back = (Button) about.findViewById(R.id.btnClickMain);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		// The button is judged only by whether the activity is finishing, not by any screen it
		// starts.
		assertTrue(about.isFinishing());
	}
}
