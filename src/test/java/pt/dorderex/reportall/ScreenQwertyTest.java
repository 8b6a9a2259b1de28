/*
 * Tests ScreenQwerty under Robolectric for each channel. open builds the form with a channel;
 * setFix puts a GPS last known location on the shadow LocationManager; type fills a field; report
 * taps Report and unwraps the ACTION_SEND intent from the chooser; stored reads a row back through
 * Database. The tests check which field group each channel shows, the order in which mail fields
 * are refused with one toast per tap, the text, address, subject and photo URI of the sent intent,
 * the row stored for it, and the buttons and toast shown after sending.
 */
package pt.dorderex.reportall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.dorderex.reportall.db.Database;
import pt.dorderex.reportall.pojo.Report;
import pt.dorderex.reportall.utils.ScreenUtils;

/** The compose screen: the form of each channel, the stored report, the chooser and the location. */
@RunWith(RobolectricTestRunner.class)
public class ScreenQwertyTest {

	/**
	 * With the box ticked, this line is placed between the message and the signature in the sent
	 * text, coordinates as 38.7 and -9.1 from setFix.
	 */
	private static final String LOCATION_LINE = "\nLocation [ 38.7 , -9.1 ] ";

	private ScreenQwerty open(String channel) {
		return Robolectric.buildActivity(ScreenQwerty.class,
				new Intent().putExtra("MAIN", channel)).setup().get();
	}

	private void setFix(Context context) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(38.7);
		fix.setLongitude(-9.1);
		// The fix is stamped with the current time so it counts as recent when the form reads the
		// location.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private void type(ScreenQwerty form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private Report stored(ScreenQwerty form, long id) {
		// A missing row comes back as a Report with null fields, so callers test getType() for
		// null to mean nothing was stored.
		Database db = new Database(form).open();
		Report report = db.getEntry(id);
		db.close();
		return report;
	}

	/** Taps Report and gives the ACTION_SEND intent that the chooser carries. */
	private Intent report(ScreenQwerty form) {
		form.findViewById(R.id.btnReport).performClick();
		// The form starts a chooser, and the real send intent travels inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send;
	}

	/**
	 * The expected attachment is a file URI under the reportAll folder of emulated storage, named
	 * by report id.
	 */
	private Uri photoUri(String id) {
		return Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/reportAll/"
				+ id + ".jpg");
	}

	@Test
	public void eachChannelShowsOnlyItsFieldGroup() {
		String[] channels = { "EMAIL", "FACEBOOK", "TWITTER", "IM" };
		// Columns are the mail group, the group Facebook and Twitter share, and the IM group; row
		// k is the channel at k, so Facebook and Twitter must show the same middle group.
		int[][] shown = { { View.VISIBLE, View.INVISIBLE, View.INVISIBLE },
				{ View.INVISIBLE, View.VISIBLE, View.INVISIBLE },
				{ View.INVISIBLE, View.VISIBLE, View.INVISIBLE },
				{ View.INVISIBLE, View.INVISIBLE, View.VISIBLE } };
		for (int k = 0; k < channels.length; k++) {
			ScreenQwerty form = open(channels[k]);
			assertEquals(channels[k], shown[k][0], form.findViewById(R.id.M_edtMail).getVisibility());
			assertEquals(channels[k], shown[k][0], form.findViewById(R.id.M_check).getVisibility());
			assertEquals(channels[k], shown[k][1], form.findViewById(R.id.F_edtInput).getVisibility());
			assertEquals(channels[k], shown[k][2], form.findViewById(R.id.IM_edtInput).getVisibility());
		}
	}

	@Test
	public void mailReportIsStoredAndSentWithTheLocation() {
		ScreenQwerty form = open("EMAIL");
		setFix(form);
		type(form, R.id.M_edtMail, "city@example.org");
		type(form, R.id.M_edtSubject, "Hole");
		type(form, R.id.M_edtInput, "A hole in the road");
		((CheckBox) form.findViewById(R.id.M_check)).setChecked(true);

		Intent send = report(form);
		assertArrayEquals(new String[] { "city@example.org" },
				send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hole", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The sent text is the message, then the location line because the box is ticked, then the
		// signature, while the stored description holds only the message.
		assertEquals("A hole in the road" + LOCATION_LINE + ScreenUtils.getSignature(),
				send.getStringExtra(Intent.EXTRA_TEXT));
		// The first stored report has id 1, so the photo sent is 1.jpg.
		assertEquals(photoUri("1"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		Report row = stored(form, 1);
		assertEquals("EMAIL", row.getType());
		assertEquals("city@example.org", row.getEmail());
		assertEquals("Hole", row.getSubject());
		assertEquals("A hole in the road", row.getDescription());
		assertEquals("38.7", row.getLatitude());
		assertEquals("-9.1", row.getLongitude());
		assertEquals("1", row.getShow());

		// After sending, Report and the first home button hide and a second home button shows, so
		// the same report cannot be sent twice from this form.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.btnReport).getVisibility());
		assertEquals(View.INVISIBLE, form.findViewById(R.id.btnClickMain).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.btnClickMain2).getVisibility());
		assertEquals(form.getString(R.string.end_msg), ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.btnClickMain2).performClick();
		assertEquals(ReportAllAct.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps Report and checks that this tap showed exactly one more toast, with this text. */
	private void tapExpecting(ScreenQwerty form, int toastsSoFar, String toast) {
		form.findViewById(R.id.btnReport).performClick();
		// Counting toasts proves that each tap reports only the first failing field, not several
		// at once.
		assertEquals(toastsSoFar + 1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mailFieldsAreCheckedInOrderWithOneToastATap() {
		ScreenQwerty form = open("EMAIL");
		tapExpecting(form, 0, "E-mail field is mandatory.");
		type(form, R.id.M_edtMail, "city@example.org");
		tapExpecting(form, 1, "Subject field is mandatory.");
		type(form, R.id.M_edtSubject, "Hole");
		tapExpecting(form, 2, "Message field is mandatory.");
		type(form, R.id.M_edtInput, "A hole");
		// Validity of the address is checked only after all three fields are filled, so a bad
		// address gives its own toast last.
		type(form, R.id.M_edtMail, "not an address");
		tapExpecting(form, 3, "E-mail field must be valid.");

		// None of the refused taps started an activity, stored a row or hid Report.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertNull(stored(form, 1).getType());
		assertEquals(View.VISIBLE, form.findViewById(R.id.btnReport).getVisibility());
	}

	@Test
	public void emptyMessageIsRefusedOnTheOtherChannels() {
		// Facebook and Twitter share one message field, so F_edtInput appears twice.
		int[] inputs = { R.id.F_edtInput, R.id.F_edtInput, R.id.IM_edtInput };
		String[] channels = { "FACEBOOK", "TWITTER", "IM" };
		for (int k = 0; k < channels.length; k++) {
			ScreenQwerty form = open(channels[k]);
			// Blank input of spaces only is refused like empty input.
			type(form, inputs[k], "   ");
			form.findViewById(R.id.btnReport).performClick();
			assertEquals("Message field is mandatory.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(form).getNextStartedActivity());
			assertNull(stored(form, 1).getType());
		}
	}

	@Test
	public void facebookReportKeepsABackupOfThePhotoAndNoLocationLineUnchecked()
			throws Exception {
		// The photo is written before the form opens, and its bytes must reappear in 1.jpg.backup
		// after sending.
		File photo = new File(Environment.getExternalStorageDirectory(), "reportAll/1.jpg");
		photo.getParentFile().mkdirs();
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 7 };
		Files.write(photo.toPath(), jpeg);
		ScreenQwerty form = open("FACEBOOK");
		setFix(form);
		type(form, R.id.F_edtInput, "Broken lamp");

		Intent send = report(form);
		// The box is left clear, so no location line is sent, yet the latitude is still stored and
		// show is "0".
		assertEquals("Broken lamp" + ScreenUtils.getSignature(),
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(photoUri("1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertArrayEquals(jpeg, Files.readAllBytes(new File(photo + ".backup").toPath()));

		Report row = stored(form, 1);
		assertEquals("FACEBOOK", row.getType());
		assertEquals("Broken lamp", row.getDescription());
		assertEquals("38.7", row.getLatitude());
		assertEquals("0", row.getShow());
	}

	@Test
	public void twitterReportIsStoredAsTwitter() {
		ScreenQwerty form = open("TWITTER");
		setFix(form);
		type(form, R.id.F_edtInput, "Fallen tree");
		((CheckBox) form.findViewById(R.id.F_check)).setChecked(true);

		Intent send = report(form);
		assertEquals("Fallen tree" + LOCATION_LINE + ScreenUtils.getSignature(),
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(photoUri("1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("TWITTER", stored(form, 1).getType());
		assertEquals("1", stored(form, 1).getShow());
		assertEquals(View.VISIBLE, form.findViewById(R.id.btnClickMain2).getVisibility());
	}

	@Test
	public void imReportCarriesTheTextAsSmsBody() {
		// No fix is set here, so despite the ticked box the text has no location line and the
		// latitude is stored empty.
		ScreenQwerty form = open("IM");
		type(form, R.id.IM_edtInput, "Flooded street");
		((CheckBox) form.findViewById(R.id.IM_check)).setChecked(true);

		Intent send = report(form);
		// IM puts the text under "sms_body" instead of EXTRA_TEXT.
		assertEquals("Flooded street" + ScreenUtils.getSignature(),
				send.getStringExtra("sms_body"));
		assertEquals(photoUri("1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		Report row = stored(form, 1);
		assertEquals("IM", row.getType());
		assertEquals("", row.getLatitude());
		assertEquals("1", row.getShow());
	}
}
