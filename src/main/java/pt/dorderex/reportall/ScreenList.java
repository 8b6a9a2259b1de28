/*
 * Lists every saved report from Database, one row per report, each showing the id and a text block
 * built from its columns. Tapping a row opens ScreenDetail with that id as imageId. A long press
 * offers delete; after a Yes in the confirm dialog, delete removes the row, rebuilds the list and
 * deletes the photo file. The database is opened only around each use, and rowIdToDelete carries
 * the chosen id from the context menu to the dialog callback.
 */
package pt.dorderex.reportall;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import pt.dorderex.reportall.db.Database;
import pt.dorderex.reportall.utils.Constraints;
import pt.dorderex.reportall.utils.ScreenUtils;

public class ScreenList extends ListActivity {
	/**
	 * Rows for SimpleAdapter. Each map has "identificador" and usually "text", bound to R.id.id
	 * and R.id.text.
	 */
	ArrayList<HashMap<String, String>> hashMapListForListView = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> entitiesHashMap = new HashMap<String, String>();
	/**
	 * Created from the field initializer before onCreate runs, then replaced by a new instance in
	 * onCreate.
	 */
	private Database db = new Database(this);
	/**
	 * -1 means no delete is pending; delete() resets it after every run.
	 */
	private long rowIdToDelete;
	/**
	 * Context menu item ids, added in onCreateContextMenu and matched in onContextItemSelected.
	 */
	private static final int DELETE = 1;
	private static final int CANCEL = 2;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.listLayout);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		db = new Database(this);
		db.open();
		populate();

		Button b = (Button) findViewById(R.id.btnClickMain);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(ScreenList.this, ReportAllAct.class);
				startActivity(i);
			}
		});
		// populate has already copied every cursor value into maps, so the list stays valid after
		// close.
		db.close();
	}

	private void populate() {
		// Needs db open; each caller opens it first.
		Cursor c = db.getAllEntries();
		int count = c.getCount();
		// Cleared before refilling so the repopulate after a delete does not duplicate rows.
		hashMapListForListView.clear();
		if (count > 0) {
			// The count check is needed because the do/while reads the first row before it ever
			// tests moveToNext.
			c.moveToFirst();
			do {
				// A new map per row; reusing one map would make every row show the last report.
				entitiesHashMap = new HashMap<String, String>();
				String id = c.getString(Constraints.ID_COLUMN);
				String type = c.getString(Constraints.TYPE_COLUMN);
				String date = c.getString(Constraints.DATE_COLUMN);
				String email = c.getString(Constraints.EMAIL_COLUMN);
				String subject = c.getString(Constraints.SUBJECT_COLUMN);
				String description = c.getString(Constraints.DESCRIPTION_COLUMN);
				String mLat = c.getString(Constraints.LATITUDE_COLUMN);
				String mLon = c.getString(Constraints.LONGITUDE_COLUMN);
				String showLoc = c.getString(Constraints.SHOW_COLUMN);
				String location = "";
				// The location line appears only when the show column is "1". For example,
				// latitude "38.7" with a null longitude gives "location: [ 38.7 , n/a ]".
				if ("1".equals(showLoc)) {
					if ("".equals(mLat) || mLat == null) {
						mLat = "n/a";
					}
					if ("".equals(mLon) || mLon == null) {
						mLon = "n/a";
					}
					location += "\nlocation: [ " + mLat + " , " + mLon + " ] ";
				}

				entitiesHashMap.put("identificador", id);
				// A type outside these four gets only an id and no "text" key, so its text view is
				// left blank.
				if ("EMAIL".equals(type)) {
					entitiesHashMap.put("text", "[ " + type + " ] "
							+ date + "\ne-mail: " + email
							+ "\nsubject: " + subject + location
							+ "\nmessage:\n" + description + "\n");
				} else if ("FACEBOOK".equals(type)
						|| "IM".equals(type) || "TWITTER".equals(type)) {
					entitiesHashMap.put("text", "[ " + type + " ] "
							+ date + location + "\nmessage:\n"
							+ description + "\n");
				}
				hashMapListForListView.add(entitiesHashMap);
			} while (c.moveToNext());
		}
		c.close();

		SimpleAdapter adapterForList = new SimpleAdapter(this,
				hashMapListForListView, R.layout.simple_list_custom,
				new String[] { "identificador", "text" }, new int[] { R.id.id, R.id.text });
		ListView lv_text = getListView();
		lv_text.setAdapter(adapterForList);
		// Registering the list enables the long press context menu built in onCreateContextMenu.
		registerForContextMenu(lv_text);
		lv_text.setClickable(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.actions);
		menu.add(0, DELETE, 0, R.string.delete);
		menu.add(0, CANCEL, 0, R.string.cancel);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = ScreenUtils.goTo(this, ScreenDetail.class);
		// The row's "identificador" is the report id, which ScreenDetail uses to locate the photo.
		String imageId = (String) ((HashMap) l.getItemAtPosition(position))
				.get("identificador");
		i.putExtra("imageId", imageId);
		startActivity(i);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean vr;
		// The id is read for every item, CANCEL included; parseLong throws on a non-numeric id.
		rowIdToDelete = getSelectedRowId(item);
		switch (item.getItemId()) {
		case DELETE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) means only Yes or No close the dialog. Yes runs delete() with
			// the rowIdToDelete stored above.
			builder.setMessage("Are you sure?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									delete();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			vr = true;
			break;
		// Consumes the item and does nothing else.
		case CANCEL:
			vr = true;
			break;
		default:
			vr = super.onContextItemSelected(item);
			break;
		}
		return vr;
	}

	private long getSelectedRowId(MenuItem item) {
		// info.position indexes the adapter, which holds the same maps as hashMapListForListView.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		HashMap h = (HashMap) getListView().getItemAtPosition(info.position);
		String id = (String) h.get("identificador");
		return Long.parseLong(id);
	}

	private void delete() {
		// The row is removed first. The photo file is deleted only after that succeeds, located by
		// passing the row id to getImgLocation.
		if (rowIdToDelete != -1) {
			db.open();
			if (db.removeEntry(rowIdToDelete)) {
				// populate runs while db is still open, as it requires.
				populate();
				File file = new File(ScreenUtils.getImgLocation(Long
						.toString(rowIdToDelete)));
				boolean deleted = file.delete();
				if (deleted) {
					Toast.makeText(this, "Done!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this,
							"Done, but unable to delete file from sd card.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						this,
						"Could not delete the report, please notify the administrator.",
						Toast.LENGTH_SHORT).show();
			}
			db.close();
		}
		// Reset so a later confirm without a new selection does nothing.
		rowIdToDelete = -1;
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
		// Only the about id is handled here; every other id goes to the ListActivity default.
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
