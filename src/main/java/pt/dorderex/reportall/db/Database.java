package pt.dorderex.reportall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import pt.dorderex.reportall.pojo.Report;
import pt.dorderex.reportall.utils.Constraints;

/**
 * Class that represents the Database (database interactions).
 */
public class Database {

	/***
	 * The SQL statement to create a table.
	 */
	private static final String DATABASE_CREATE = "create table reports ("
			+ "id integer primary key autoincrement, "
			+ "description text not null, "
			+ "dateString text not null, " + "email text not null, "
			+ "subject text not null, " + "type text not null, "
			+ "latitude text not null, " + "longitude text not null, "
			+ "show text not null );";

	/***
	 * The context helper.
	 */
	private final Context context;

	/***
	 * The DBHelper.
	 */
	private myDbHelper dbHelper;

	/***
	 * The DB itself.
	 */
	private SQLiteDatabase db;

	/***
	 * Constructor.
	 * 
	 * @param _context
	 *            The context.
	 */
	public Database(Context _context) {
		// The helper is only constructed here; no database file is opened or created until open()
		// is called.
		this.context = _context;
		dbHelper = new myDbHelper(context, Constraints.DATABASE_NAME, null,
				Constraints.DATABASE_VERSION);
	}

	/***
	 * Open a connection to the DB.
	 * 
	 * @return The Database object.
	 * @throws SQLException
	 *             A detail message about the exception in the SQL Statement.
	 */
	public Database open() throws SQLException {
		// The first call creates the file through myDbHelper.onCreate, and a higher
		// DATABASE_VERSION runs onUpgrade, which drops every stored report. Every other method
		// needs this call first, since db stays null until then.
		db = dbHelper.getWritableDatabase();

		return this;
	}

	/***
	 * Close the DB connection.
	 */
	public void close() {
		// Only valid after open(); it closes the shared connection that every query here uses.
		db.close();
	}

	/***
	 * Insert a new Entry.
	 * 
	 * @param _myReport
	 *            The report to stored in the DB.
	 * @return The row ID of the new entry. Returns -1 if couldn't insert.
	 */
	public long insertEntry(Report _myReport) {
		// Every column is declared not null, so a null from any getter makes the insert fail and
		// return -1.
		ContentValues contentValues = new ContentValues();
		contentValues.put(Constraints.DATE, _myReport.getDate());
		contentValues.put(Constraints.TYPE, _myReport.getType());
		contentValues.put(Constraints.EMAIL, _myReport.getEmail());
		contentValues.put(Constraints.SUBJECT, _myReport.getSubject());
		contentValues.put(Constraints.DESCRIPTION, _myReport.getDescription());
		contentValues.put(Constraints.LATITUDE, _myReport.getLatitude());
		contentValues.put(Constraints.LONGITUDE, _myReport.getLongitude());
		contentValues.put(Constraints.SHOW, _myReport.getShow());

		return db.insert(Constraints.DATABASE_TABLE, null, contentValues);
	}

	/***
	 * Delete a Report from the DB.
	 * 
	 * @param _rowIndex
	 *            The index of the report.
	 * @return True if it has deleted.
	 */
	public boolean removeEntry(long _rowIndex) {
		// id is the primary key, so at most one row matches and the result is true exactly when
		// that row existed.
		return db.delete(Constraints.DATABASE_TABLE, Constraints.ID + "="
				+ _rowIndex, null) > 0;
	}

	/***
	 * Obtain all entries in the DB.
	 * 
	 * @return The cursor of all reports.
	 */
	public Cursor getAllEntries() {
		// The projection order has to match the *_COLUMN indexes in Constraints. Newest first
		// holds because autoincrement ids only grow. The caller owns the returned cursor.
		return db.query(Constraints.DATABASE_TABLE, new String[] {
				Constraints.ID, Constraints.DESCRIPTION, Constraints.DATE,
				Constraints.EMAIL, Constraints.SUBJECT, Constraints.TYPE,
				Constraints.LATITUDE, Constraints.LONGITUDE, Constraints.SHOW }, null, null, null, null,
				Constraints.ID + " desc");
	}

	/***
	 * Obtain a Report from the DB.
	 * 
	 * @param _rowIndex
	 *            The index.
	 * @return The report.
	 */
	public Report getEntry(long _rowIndex) {
		// When no row has this id, this empty Report is returned with none of its fields set, not
		// null.
		Report report = new Report();
		Cursor c = db.query(Constraints.DATABASE_TABLE, new String[] {
				Constraints.ID, Constraints.DESCRIPTION, Constraints.DATE,
				Constraints.EMAIL, Constraints.SUBJECT, Constraints.TYPE,
				Constraints.LATITUDE, Constraints.LONGITUDE, Constraints.SHOW }, Constraints.ID + " = " + _rowIndex, null,
				null, null, null);

		// Reads use the fixed indexes from Constraints, so the projection above must keep that
		// same column order.
		if (c.moveToFirst()) {
			String description = c.getString(Constraints.DESCRIPTION_COLUMN);
			report.setDescription(description);

			String date = c.getString(Constraints.DATE_COLUMN);
			report.setDate(date);

			String email = c.getString(Constraints.EMAIL_COLUMN);
			report.setEmail(email);

			String subject = c.getString(Constraints.SUBJECT_COLUMN);
			report.setSubject(subject);

			String type = c.getString(Constraints.TYPE_COLUMN);
			report.setType(type);
			
			String latitude = c.getString(Constraints.LATITUDE_COLUMN);
			report.setLatitude(latitude);
			
			String longitude = c.getString(Constraints.LONGITUDE_COLUMN);
			report.setLongitude(longitude);
			
			String show = c.getString(Constraints.SHOW_COLUMN);
			report.setShow(show);
			
		}
		c.close();
		return report;
	}
	
	/***
	 * Obtain the max ID.
	 * 
	 * @return The max ID.
	 */
	public String getMaxID() {
		String id = "0";
		
		// An aggregate query always yields one row. On an empty table that row holds NULL, and
		// the default "0" is kept.
		String query = "SELECT MAX(" + Constraints.ID + ") AS max_id FROM " + Constraints.DATABASE_TABLE;
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst() && !c.isNull(0)) {
			id = c.getString(0);
		}
		c.close();
		
		return id;
	}

	/***
	 * Obtain the last ID given out, which autoincrement keeps after that report is deleted.
	 * 
	 * @return The last ID, or "0" when none was given out yet.
	 */
	public String getLastID() {
		String id = "0";
		Cursor c = db.rawQuery("SELECT seq FROM sqlite_sequence WHERE name = ?",
				new String[] { Constraints.DATABASE_TABLE });
		if (c.moveToFirst()) {
			id = c.getString(0);
		}
		c.close();
		return id;
	}

	/***
	 * Update a Report in the DB.
	 * 
	 * @param _rowIndex
	 *            The index of the report.
	 * @param _myReport
	 *            The report to update the old one.
	 * @return The number of rows modified.
	 */
	public int updateEntry(long _rowIndex, Report _myReport) {
		// Only the matching id is changed, and the result is 0 when no such row exists. All
		// columns are overwritten, including unchanged ones.
		String where = Constraints.ID + "=" + _rowIndex;
		ContentValues contentValues = new ContentValues();
		contentValues.put(Constraints.DESCRIPTION, _myReport.getDescription());
		contentValues.put(Constraints.DATE, _myReport.getDate());
		contentValues.put(Constraints.EMAIL, _myReport.getEmail());
		contentValues.put(Constraints.SUBJECT, _myReport.getSubject());
		contentValues.put(Constraints.TYPE, _myReport.getType());
		contentValues.put(Constraints.LATITUDE, _myReport.getLatitude());
		contentValues.put(Constraints.LONGITUDE, _myReport.getLongitude());
		contentValues.put(Constraints.SHOW, _myReport.getShow());

		return db.update(Constraints.DATABASE_TABLE, contentValues, where, null);
	}

	/***
	 * The DB Helper.
	 */
	private static class myDbHelper extends SQLiteOpenHelper {

		/***
		 * Constructor.
		 * 
		 * @param context
		 *            The context of the application.
		 * @param name
		 *            The name of the database.
		 * @param factory
		 *            The factory.
		 * @param version
		 *            The version of the database.
		 */
		public myDbHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			// The table and column names in DATABASE_CREATE are written as literals. They must
			// stay equal to DATABASE_TABLE and the column names in Constraints.
			_db.execSQL(DATABASE_CREATE);
		}
		
		/**
		 * Any version increase drops the table and rebuilds it empty, so stored reports are lost
		 * rather than migrated.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
			// Log the version upgrade.
			Log.w("TaskDBAdapter", "Upgrading from version " +
									_oldVersion + " to " +
									_newVersion + ", which will destroy all old data");
			
			// Upgrade the existing database to conform to the new version. Multiple 
			// previous versions can be handled by comparing 
			// _oldVersion and _newVersion values.

			// The simplest implementation is to drop all old tables and create 
			// new ones.
			_db.execSQL("DROP TABLE IF EXISTS " + Constraints.DATABASE_TABLE);
			// Create a new one.
			onCreate(_db);
		}
		
	}
	
}
