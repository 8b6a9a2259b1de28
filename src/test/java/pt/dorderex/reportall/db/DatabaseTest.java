/*
 * Tests Database against the reports table, with open before and close after each test so every
 * test gets a fresh connection. One test walks a report through insert, read, update, listing and
 * removal; the other checks that a report with a null field is refused. Ids returned by
 * insertEntry are reused to read, update and remove rows.
 */
package pt.dorderex.reportall.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.dorderex.reportall.pojo.Report;

/** The reports table through Database and Report. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private Database db;

	@Before
	public void open() {
		db = new Database(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void storesReadsUpdatesListsAndRemovesReports() {
		// getMaxID returns text, "0" for an empty table, and afterwards the last inserted id as
		// text.
		assertEquals("0", db.getMaxID());
		long first = db.insertEntry(new Report("01/02/2014 10:00:00", "EMAIL", "a@b.pt",
				"Hole", "A hole in the road", "38.7", "-9.1", "1"));
		long second = db.insertEntry(new Report("02/02/2014 11:00:00", "IM", "", "",
				"Broken lamp", "", "", "0"));
		assertEquals(Long.toString(second), db.getMaxID());

		Report read = db.getEntry(first);
		assertEquals("01/02/2014 10:00:00", read.getDate());
		assertEquals("EMAIL", read.getType());
		assertEquals("a@b.pt", read.getEmail());
		assertEquals("Hole", read.getSubject());
		assertEquals("A hole in the road", read.getDescription());
		assertEquals("38.7", read.getLatitude());
		assertEquals("-9.1", read.getLongitude());
		assertEquals("1", read.getShow());

		read.setDescription("A deep hole");
		// updateEntry returns the number of rows changed: 1 for an existing id, 0 for id 99, which
		// was never inserted.
		assertEquals(1, db.updateEntry(first, read));
		assertEquals("A deep hole", db.getEntry(first).getDescription());
		assertEquals(0, db.updateEntry(99, read));

		// The cursor lists newest first; column 0 is the id, 1 the description and 5 the type.
		Cursor all = db.getAllEntries();
		assertEquals(2, all.getCount());
		all.moveToFirst();
		assertEquals(second, all.getLong(0));
		assertEquals("Broken lamp", all.getString(1));
		assertEquals("IM", all.getString(5));
		all.moveToNext();
		assertEquals(first, all.getLong(0));
		all.close();

		assertTrue(db.removeEntry(first));
		// Removing the same id twice returns false the second time, and a read of it gives a
		// Report with a null type.
		assertFalse(db.removeEntry(first));
		assertNull(db.getEntry(first).getType());
	}

	@Test
	public void aReportWithAMissingFieldIsNotStored() {
		// A null e-mail makes insertEntry return -1 and store nothing, so getMaxID stays "0"; an
		// empty string, as in the other fields, is accepted.
		assertEquals(-1, db.insertEntry(new Report("01/02/2014 10:00:00", "EMAIL", null,
				"Hole", "A hole", "", "", "0")));
		assertEquals("0", db.getMaxID());
	}
}
