/*
 * Tests ScreenList and ScreenDetail under Robolectric against the real reports table and photo
 * files on emulated storage. Rows are stored through Database before the list activity is built,
 * since the list reads the table when it is set up. The tests check the text each channel's row
 * shows, that a tap opens ScreenDetail which restores a photo from its ".backup" copy, and that a
 * long press leads through a Delete/Cancel menu and an "Are you sure?" dialog to removing the row
 * and its photo.
 */
package pt.dorderex.reportall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pt.dorderex.reportall.db.Database;
import pt.dorderex.reportall.pojo.Report;

/** The saved list, the photo and the deletion. */
@RunWith(RobolectricTestRunner.class)
public class ScreenListTest {

	private void store(Report... reports) {
		// The application context is used because rows must exist before any ScreenList is built.
		Database db = new Database(RuntimeEnvironment.getApplication()).open();
		for (Report report : reports) {
			db.insertEntry(report);
		}
		db.close();
	}

	private String text(ScreenList list, int position) {
		// Each list item is a HashMap whose "text" entry holds the row's full display text.
		return (String) ((HashMap<?, ?>) list.getListView().getItemAtPosition(position)).get("text");
	}

	private File photo(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "reportAll/" + name);
		file.getParentFile().mkdirs();
		// Only two bytes are written, enough for the file to exist; deletion is judged by
		// existence, not by image content.
		Files.write(file.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8 });
		return file;
	}

	@Test
	public void listShowsEveryReportNewestFirstWithItsChannelText() {
		store(new Report("01/02/2014 10:00:00", "EMAIL", "a@b.pt", "Hole", "A hole", "38.7", "-9.1", "1"),
				new Report("02/02/2014 10:00:00", "FACEBOOK", "", "", "Lamp", "38.7", "-9.1", "0"),
				new Report("03/02/2014 10:00:00", "IM", "", "", "Flood", "", "", "1"));
		ScreenList list = Robolectric.setupActivity(ScreenList.class);
		ListView rows = list.getListView();
		assertEquals(3, rows.getCount());
		// Rows come newest first. The IM row shows its location line because show is "1", with
		// empty coordinates printed as n/a; the FACEBOOK row below has show "0", so its location
		// line is left out although it has coordinates; only EMAIL rows add the e-mail and subject
		// lines.
		assertEquals("[ IM ] 03/02/2014 10:00:00\nlocation: [ n/a , n/a ] \nmessage:\nFlood\n",
				text(list, 0));
		assertEquals("[ FACEBOOK ] 02/02/2014 10:00:00\nmessage:\nLamp\n", text(list, 1));
		assertEquals("[ EMAIL ] 01/02/2014 10:00:00\ne-mail: a@b.pt\nsubject: Hole"
				+ "\nlocation: [ 38.7 , -9.1 ] \nmessage:\nA hole\n", text(list, 2));
		assertEquals(text(list, 0),
				((TextView) rows.getChildAt(0).findViewById(R.id.text)).getText().toString());
		// The hidden id view of the top row carries the row id, 3 for the newest of three inserts.
		assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.id)).getText().toString());

		list.findViewById(R.id.btnClickMain).performClick();
		assertEquals(ReportAllAct.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapShowsThePhotoRestoredFromItsBackup() throws Exception {
		store(new Report("01/02/2014 10:00:00", "FACEBOOK", "", "", "Lamp", "", "", "0"));
		// The visible 1.jpg holds only two bytes while the real JPEG goes to 1.jpg.backup; its
		// size is kept to prove later which file's content ended up in 1.jpg.
		File image = photo("1.jpg");
		BufferedImage shot = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		assertTrue(ImageIO.write(shot, "jpg", new File(image + ".backup")));
		long size = new File(image + ".backup").length();
		ScreenList list = Robolectric.setupActivity(ScreenList.class);
		shadowOf(list.getListView()).performItemClick(0);
		Intent show = shadowOf(list).getNextStartedActivity();
		assertEquals(ScreenDetail.class.getName(), show.getComponent().getClassName());
		// The row's id is passed as text under "imageId" and picks the photo number.
		assertEquals("1", show.getStringExtra("imageId"));

		ScreenDetail detail = Robolectric.buildActivity(ScreenDetail.class, show).setup().get();
		// After ScreenDetail opens, 1.jpg has the backup's size, the backup file is gone and a
		// toast shows the photo's path, so the backup was moved back over the photo before being
		// shown.
		assertEquals(size, image.length());
		assertNotNull(((ImageView) detail.findViewById(R.id.image)).getDrawable());
		assertFalse(new File(image + ".backup").exists());
		assertEquals(image.getPath(), ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.btnClickMain).performClick();
		assertTrue(detail.isFinishing());
	}

	/** Long-presses the first row and picks the context menu item at index. */
	private void longPressAndPick(ScreenList list, int index) {
		ListView rows = list.getListView();
		// The long press must be handled (true) and must open the context menu as the latest
		// dialog.
		assertTrue(rows.getChildAt(0).performLongClick());
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = ((AlertDialog) menu).getListView();
		assertEquals("Delete", items.getAdapter().getItem(0).toString());
		assertEquals("Cancel", items.getAdapter().getItem(1).toString());
		shadowOf(items).performItemClick(index);
		// Main-looper work is run before returning so the follow-up dialog or list refresh has
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the "Are you sure?" dialog. */
	private void answer(int button) {
		AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure?", shadowOf(sure).getMessage().toString());
		sure.getButton(button).performClick();
		// Idling again lets the deletion and the list reload finish before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteAskedAndConfirmedRemovesTheRowAndThePhoto() throws Exception {
		store(new Report("01/02/2014 10:00:00", "IM", "", "", "Flood", "", "", "0"),
				new Report("02/02/2014 10:00:00", "IM", "", "", "Fire", "", "", "0"));
		// Only 2.jpg is created, so the first delete finds its photo and the second does not.
		File image = photo("2.jpg");
		ScreenList list = Robolectric.setupActivity(ScreenList.class);

		// The top row is the newest, id 2, so the first confirmed delete removes the row whose
		// photo exists.
		longPressAndPick(list, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Done!", ShadowToast.getTextOfLatestToast());
		assertFalse(image.exists());
		assertEquals(1, list.getListView().getCount());
		Database db = new Database(list).open();
		// Reading a removed id gives a Report whose fields are null rather than no Report, so a
		// null type means the row is gone.
		assertNull(db.getEntry(2).getType());
		db.close();

		longPressAndPick(list, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Row 1 has no photo file, yet the row is still removed; only the toast text tells the
		// missing file apart.
		assertEquals("Done, but unable to delete file from sd card.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getListView().getCount());
	}

	@Test
	public void noAndCancelKeepTheReport() throws Exception {
		store(new Report("01/02/2014 10:00:00", "IM", "", "", "Flood", "", "", "0"));
		File image = photo("1.jpg");
		ScreenList list = Robolectric.setupActivity(ScreenList.class);

		longPressAndPick(list, 0);
		// "No" in the confirm dialog is tried first, then index 1 (Cancel) in the context menu,
		// and neither may delete, refresh or show a toast.
		answer(DialogInterface.BUTTON_NEGATIVE);
		longPressAndPick(list, 1);
		assertTrue(image.exists());
		assertEquals(1, list.getListView().getCount());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
