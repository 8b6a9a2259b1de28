/*
 * Activity that shows a report form, sends a report through a share chooser, and keeps a record of
 * each report in a local database. In onCreate it reads the "MAIN" extra into extraId and hides
 * the field groups that the chosen medium does not use. The Report button reads extraId again to
 * pick one of four work methods. Each work method reads location and form input, validates them,
 * and builds a Report. It then calls open, insertEntry and getMaxID on the Database in that order,
 * and uses the returned id to build the image attachment URI for an ACTION_SEND chooser.
 */
package pt.dorderex.reportall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import pt.dorderex.reportall.db.Database;
import pt.dorderex.reportall.gps.LocationUtility;
import pt.dorderex.reportall.pojo.Report;
import pt.dorderex.reportall.utils.ScreenUtils;

/**
 * This class is the central screen if the device has QWERTY input
 * <p>
 * After receiving the main report screen activation, this class shows the fields to fulfill
 * the data necessary to complete the report for the selected media.
 * <p>
 * The last known location can be added to the report and a picture is attached to it.
 */
public class ScreenQwerty extends Activity {

    /**
     * Banner view created in onCreate and added to the layout at runtime, so the ad banner does
     * not need to be declared in the XML layout.
     */
    private AdView adView;
    
	/**
	 * The media selected on the main activity ( {@link pt.dorderex.reportall.ReportAllAct} )
	 */
    private String extraId = "";
	/**
	 * Log tag used when a chooser cannot find a matching app.
	 */
	private static final String TAG = "ScreenQwerty";
   
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in this class; otherwise the lookups
        // for the layout, buttons and fields return null.
        setContentView(R.layout.qwerty); 
        
        // Create the adView
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
       
        // Lookup the RelativeLayout with the id quertyLayout
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.quertyLayout);

        //Add the adView to it
        layout.addView(adView);
        
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();
        // The ad request is issued once, when the activity is created, with no targeting set.
        adView.loadAd(adRequest);
        
	    // With no extras, extraId stays "". If the "MAIN" key is absent, getString yields null.
	    // Every later comparison puts the constant first, so a null extraId makes those
	    // comparisons false and never throws.
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        this.extraId = extras.getString("MAIN");
	    }
	    
	    /**
	     * Selects the layout depending on the EMAIL/FACEBOOK/TWITTER/IM options,
	     * hiding the not used options.
	     */
	    if ("EMAIL".equals(this.extraId)){
	    	// EMAIL keeps only the M group (address, subject, message, location box) and hides the
	    	// F and IM groups.
	    	ScreenUtils.hideTextView(this, R.id.F_txtMsg);
	    	ScreenUtils.hideEditText(this, R.id.F_edtInput);
	    	ScreenUtils.hideCheckBox(this, R.id.F_check);
	    	ScreenUtils.hideTextView(this, R.id.IM_txtMsg);
	    	ScreenUtils.hideEditText(this, R.id.IM_edtInput);
	    	ScreenUtils.hideCheckBox(this, R.id.IM_check);
	    }else{
	    	// FACEBOOK and TWITTER share the F group: a single message field and a location box.
	    	if ("FACEBOOK".equals(this.extraId)||"TWITTER".equals(this.extraId)){
				    	ScreenUtils.hideTextView(this, R.id.M_txtMail);
				    	ScreenUtils.hideEditText(this, R.id.M_edtMail);
				    	ScreenUtils.hideTextView(this, R.id.M_txtSubject);
				    	ScreenUtils.hideEditText(this, R.id.M_edtSubject);
				    	ScreenUtils.hideTextView(this, R.id.M_txtMsg);
				    	ScreenUtils.hideEditText(this, R.id.M_edtInput);
				    	ScreenUtils.hideCheckBox(this, R.id.M_check);
				    	ScreenUtils.hideTextView(this, R.id.IM_txtMsg);
				    	ScreenUtils.hideEditText(this, R.id.IM_edtInput);
				    	ScreenUtils.hideCheckBox(this, R.id.IM_check);
	    	}else{
	    		// IM keeps only the IM group. Any other extraId hides nothing, so every group
	    		// stays visible, and the Report button then falls through to doMailWork.
	    		if ("IM".equals(this.extraId)){
			    	ScreenUtils.hideTextView(this, R.id.F_txtMsg);
			    	ScreenUtils.hideEditText(this, R.id.F_edtInput);
			    	ScreenUtils.hideCheckBox(this, R.id.F_check);
			    	ScreenUtils.hideTextView(this, R.id.M_txtMail);
			    	ScreenUtils.hideEditText(this, R.id.M_edtMail);
			    	ScreenUtils.hideTextView(this, R.id.M_txtSubject);
			    	ScreenUtils.hideEditText(this, R.id.M_edtSubject);
			    	ScreenUtils.hideTextView(this, R.id.M_txtMsg);
			    	ScreenUtils.hideEditText(this, R.id.M_edtInput);
			    	ScreenUtils.hideCheckBox(this, R.id.M_check);
		    	}
	    	}
	    	
	    }
	    
	    /**
	     * The "Main" button selection handling: just go back to the main activity.
	     */
	    final Button b_main = (Button)findViewById(R.id.btnClickMain);
        // Opens the main activity through a new Intent. This activity is not finished here.
        b_main.setOnClickListener(new View.OnClickListener() {
        	 public void onClick(View view) {
        		 Intent i = new Intent(ScreenQwerty.this, ReportAllAct.class);
                 startActivity(i);          
             }
		});
        
	    /**
	     * The "Finish/Main" button selection handling: just go back to the main activity.
	     */
	    final Button b_main2 = (Button)findViewById(R.id.btnClickMain2);
	    // This second way back to the main activity is made visible by the work methods after a
	    // report is handed to the chooser, when Main and Report are hidden.
	    b_main2.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View view) {
                         Intent i = new Intent(ScreenQwerty.this, ReportAllAct.class);
                         startActivity(i);          
                 }
	    });	   
	    
	    /**
	     * The "Report" button selection handling: just do the report for the selected
	     * media type.
	     */
	    final Button b_report = (Button)findViewById(R.id.btnReport);
        b_report.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View view) {
                	 
                	 // Dispatches on the same extraId that chose the visible fields, so each
                	 // method reads the group left on screen. An unknown or null value ends in
                	 // doMailWork at the last else.
                	 if ("EMAIL".equals(extraId)){

                		 doMailWork(view);
                		 
                	 }else{
                		 
                		 if ("FACEBOOK".equals(extraId)){
                			 
                    		 doFacebookWork(view);
                		 
                		 }else{
                			 
                     		 if ("TWITTER".equals(extraId)){
                     			 
                     			 doTwitterWork(view);
                     			 
                     		 }else{
                    			 
                         		 if ("IM".equals(extraId)){
                         			 
                        			 doIMWork(view);
                        			                    			                             		 
                         		 }else{
                         			 
                        			 doMailWork(view);
                        			 
                         		 }
                     		 }
                		 }
                	 }
                 }
        });
        
	}
	
	/**
	 * Report work for EMAIL/MAIL
	 * 
	 * @param view Screen view
	 */
	private void doMailWork(View view){
    	// Empty defaults are what the Report receives when no last known fix exists.
    	String latitude = "";
    	String longitude = "";
    	String location = "";
   	 
    	LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	// Returns null when no provider has a fix; the null check below leaves the empty defaults
    	// in place.
    	Location l = LocationUtility.getBestLastKnownLocation(lm);
    	if (l != null) {
    	   latitude = Double.toString(l.getLatitude());
    	   longitude = Double.toString(l.getLongitude());
    	   // Example: latitude 38.7 and longitude -9.1 produce "\nLocation [ 38.7 , -9.1 ] ",
    	   // which is appended to the message body.
    	   location = "\nLocation [ "+latitude+" , "+longitude+" ] ";
    	}  
    	
    	EditText edtMail = (EditText)findViewById(R.id.M_edtMail);
    	EditText edtSubject = (EditText)findViewById(R.id.M_edtSubject);
    	EditText edtMessage = (EditText)findViewById(R.id.M_edtInput);

    	String mailInput = edtMail.getText().toString();
    	String subjectInput = edtSubject.getText().toString();
    	String messageInput = edtMessage.getText().toString();

        SimpleDateFormat sdf_message =
        		new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Timestamp as day/month/year with 24-hour time to the second, using the device's default
        // time zone. It is stored as the report's date.
        String messageDate = sdf_message.format(new Date());

		boolean isValidMail = false;
		try{
			// Checks the whole address against the platform e-mail pattern; a partial match is not
			// enough.
			isValidMail = android.util.Patterns.EMAIL_ADDRESS.matcher(mailInput).matches();
		}catch (NullPointerException ex) {
			isValidMail = false;
		}
		
    	// The location flag is "1" or "0". When the box is unchecked, only the appended location
    	// text is cleared; latitude and longitude are still passed to the Report.
    	String loc ="1";
    	boolean locationChecked = ((CheckBox)findViewById(R.id.M_check)).isChecked();
		if (!locationChecked){
			loc = "0";
			location = "";
		}	
    	
	    Boolean inputIsOK = true;
	    
        // The checks are nested, so only the first failure is reported: blank address, then blank
        // subject, then blank message, then an invalid address. Example: a blank subject combined
        // with an invalid address shows only "Subject field is mandatory."
        if ("".equals(mailInput.trim())){
        	Toast.makeText(this, "E-mail field is mandatory.", Toast.LENGTH_SHORT).show();
        	inputIsOK = false;	
        }else{
            if ("".equals(subjectInput.trim())){
            	Toast.makeText(this, "Subject field is mandatory.", Toast.LENGTH_SHORT).show();
            	inputIsOK = false;	
            }else{
                    if ("".equals(messageInput.trim())){
                    	Toast.makeText(this, "Message field is mandatory.", Toast.LENGTH_SHORT).show();
                    	inputIsOK = false;	
                     }else{            	
                    	 if (!isValidMail){
                    		 Toast.makeText(this, "E-mail field must be valid.", Toast.LENGTH_SHORT).show();
                    		 inputIsOK = false;	
                    	 }
                     }
            	}
        }  	           
        
        // Nothing is written to the database and no chooser opens unless every check passed.
        if (inputIsOK){
        	
	    //1. Create new report
        Report report = new Report(messageDate, "EMAIL",
    	    					mailInput, subjectInput, messageInput, latitude, longitude, loc);
        
        //2. create/open database
 		Database db = new Database(view.getContext());
 		// The database must be open before insertEntry and getMaxID are called.
 		db.open();
 		
        //3. insert object into db 		
 		db.insertEntry(report);        

 		//4. searchId of the inserted object
 		String maxId = db.getMaxID();
		// The highest id, read straight after the insert, is taken as the new report's id and
		// drives the attachment path.
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The JPEG type limits the chooser to apps that accept an image share.
		emailIntent.setType("image/jpeg");

		//5. set parameters passed from input fields
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailInput});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectInput);  
		// Body is the message, then the optional location line, then the shared signature.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageInput+location+ScreenUtils.getSignature());
		// The attachment path comes from the report id. Unlike the Facebook path, this method does
		// not call backupImage first.
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(ScreenUtils.getFileLocation(maxId)));
		try {
	            // If no app handles the intent, ActivityNotFoundException is caught and shown as a
	            // toast instead of crashing.
	            startActivity(Intent.createChooser(emailIntent, "Sending mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			Log.d(TAG, ex.getMessage());
		}finally {

			 // Runs whether or not the chooser started. Main and Report are hidden and Finish/Main
			 // is shown, so a second Report tap cannot insert the same report again.
			 findViewById(R.id.btnClickMain).setVisibility(View.INVISIBLE);
			 findViewById(R.id.btnReport).setVisibility(View.INVISIBLE);
			 findViewById(R.id.btnClickMain2).setVisibility(View.VISIBLE); 
			 		 
			// The closing message appears even after the "no clients" toast.
			Toast.makeText(this, getString(R.string.end_msg), Toast.LENGTH_SHORT).show();       			
		}        
		// Closed only after the chooser intent has been handed off or has failed.
		db.close();
        }
    }
	    
	/**
	 * Report work for FACEBOOK
	 * 
	 * @param view Screen view
	 */
	 private void doFacebookWork(View view){   	
	    	// Location handling matches doMailWork; only the field group (F) and the report type
	    	// differ.
	    	String latitude = "";
	    	String longitude = "";
	    	String location = "";
	   	 
	    	LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
	    	Location l = LocationUtility.getBestLastKnownLocation(lm);
	    	if (l != null) {
	    	   latitude = Double.toString(l.getLatitude());
	    	   longitude = Double.toString(l.getLongitude());
	    	   location = "\nLocation [ "+latitude+" , "+longitude+" ] ";
	    	}

	    	EditText edtMessage = (EditText)findViewById(R.id.F_edtInput);
	    	String messageInput = edtMessage.getText().toString();

	        SimpleDateFormat sdf_message =
	        		new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	        String messageDate = sdf_message.format(new Date());

	    	String loc ="1";
	    	boolean locationChecked = ((CheckBox)findViewById(R.id.F_check)).isChecked();
			if (!locationChecked){
				loc = "0";
				location = ""; 
			}
	    	
		    Boolean inputIsOK = true;
		    
	           	            	
	        // The message is the only mandatory field here; a message that is only whitespace
	        // counts as empty.
	        if ("".equals(messageInput.trim())){
	        	Toast.makeText(this, "Message field is mandatory.", Toast.LENGTH_SHORT).show();
	        	inputIsOK = false;	
	        }
	        
	        if (inputIsOK){
	        	
	        	//1. Create new record
	        	Report report = new Report(messageDate, "FACEBOOK","","",messageInput, latitude, longitude, loc);
    			//2. create/open database
    	 		Database db = new Database(view.getContext());
    	 		// After the insert, maxId is used twice: backupImage receives it, and the
    	 		// attachment URI is built from the same id, so both refer to one report.
    	 		db.open();
    			//3. insert object into db
    	 		db.insertEntry(report);        
    			//4. searchId of the inserted object
    	 		String maxId = db.getMaxID();	
    	 		
    			//5. save image into the image process directory        	
    	 		ScreenUtils.backupImage(maxId, this);

    			//6. prepare Intent
				final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("image/jpeg");
        		
				//7. set parameters passed from input fields
				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageInput+location+ScreenUtils.getSignature());
				// The Facebook intent carries no address or subject extras, and the Report stores
				// empty strings for both.
				sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(ScreenUtils.getFileLocation(maxId)));

				try {	
					startActivity(Intent.createChooser(sendIntent, "Posting in facebook..."));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(this, "There is no facebook app installed.", Toast.LENGTH_SHORT).show();
					Log.d(TAG, ex.getMessage());
				}finally {
				
    			
					findViewById(R.id.btnClickMain).setVisibility(View.INVISIBLE);
					findViewById(R.id.btnReport).setVisibility(View.INVISIBLE);
					findViewById(R.id.btnClickMain2).setVisibility(View.VISIBLE); 
					
				 		 
					Toast.makeText(this, getString(R.string.end_msg), Toast.LENGTH_SHORT).show();       			
	 		
					// Here the database is closed inside finally, so it is closed on both the
					// success path and the caught-exception path.
					db.close();
				}        
	        }	 
	    }

	/**
	 * Report work for TWITTER
	 * 
	 * @param view Screen view
	 */
	private void doTwitterWork(View view){
    	String latitude = "";
    	String longitude = "";
    	String location = "";
   	 
    	LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	Location l = LocationUtility.getBestLastKnownLocation(lm);
    	if (l != null) {
    	   latitude = Double.toString(l.getLatitude());
    	   longitude = Double.toString(l.getLongitude());
    	   location = "\nLocation [ "+latitude+" , "+longitude+" ] ";
    	}  
    	
    	// Twitter reads the F group, the same fields Facebook uses, because onCreate leaves that
    	// group visible for both.
    	EditText edtMessage = (EditText)findViewById(R.id.F_edtInput);
    	String messageInput = edtMessage.getText().toString();

        SimpleDateFormat sdf_message =
        		new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String messageDate = sdf_message.format(new Date());

    	String loc ="1";
    	// The F check box supplies the location flag for Twitter as well.
    	boolean locationChecked = ((CheckBox)findViewById(R.id.F_check)).isChecked();
		if (!locationChecked){
			loc = "0";
			location = "";
		}
    	
	    Boolean inputIsOK = true;
	    
           	            	
        if ("".equals(messageInput.trim())){
        	Toast.makeText(this, "Message field is mandatory.", Toast.LENGTH_SHORT).show();
        	inputIsOK = false;	
        }
        
        if (inputIsOK){
        	
        	//1. Create new record
        	Report report = new Report(messageDate, "TWITTER","","", messageInput, latitude, longitude, loc);
	        
    	 		//2. create/open database
    	 		Database db = new Database(view.getContext());
    	 		db.open();
    			//3. insert object into db 		
    	 		db.insertEntry(report);        
    			//4. searchId of the inserted object
    	 		String maxId = db.getMaxID();	
    	 		
    			//5. prepare Intent
    			final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
    			sendIntent.setType("image/jpeg");
            		
    			//6. set parameters passed from input fields
    			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageInput+location+ScreenUtils.getSignature());
    			// The same image path is derived from maxId, but this method does not call
    			// backupImage.
    			sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(ScreenUtils.getFileLocation(maxId)));

				try {
		            startActivity(Intent.createChooser(sendIntent, "Posting in twitter..."));
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(this, "There is no twitter app installed.", Toast.LENGTH_SHORT).show();
					Log.d(TAG, ex.getMessage());
				}finally {
    			
					findViewById(R.id.btnClickMain).setVisibility(View.INVISIBLE);
					findViewById(R.id.btnReport).setVisibility(View.INVISIBLE);
					findViewById(R.id.btnClickMain2).setVisibility(View.VISIBLE); 
			 		 
					Toast.makeText(this, getString(R.string.end_msg), Toast.LENGTH_SHORT).show();       			
	 		
					// Closed in finally, as in the Facebook path.
					db.close();
				}    			
        	
        }
    }

	/**
	 * Report work for IM
	 * 
	 * @param view Screen view
	 */
	private void doIMWork(View view){
    	String latitude = "";
    	String longitude = "";
    	String location = "";
   	 
    	LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	Location l = LocationUtility.getBestLastKnownLocation(lm);
    	if (l != null) {
    	   latitude = Double.toString(l.getLatitude());
    	   longitude = Double.toString(l.getLongitude());
    	   location = "\nLocation [ "+latitude+" , "+longitude+" ] ";
    	}
    	
    	// IM reads its own IM group, the only group left visible for IM.
    	EditText edtMessage = (EditText)findViewById(R.id.IM_edtInput);
    	String messageInput = edtMessage.getText().toString();

        SimpleDateFormat sdf_message =
        		new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String messageDate = sdf_message.format(new Date());

    	String loc ="1";
    	// Same "1"/"0" location flag rule as the other methods, read from the IM check box.
    	boolean locationChecked = ((CheckBox)findViewById(R.id.IM_check)).isChecked();
		if (!locationChecked){
			loc = "0";
			location = "";
		}
    	
	    Boolean inputIsOK = true;
	    
           	            	
        if ("".equals(messageInput.trim())){
        	Toast.makeText(this, "Message field is mandatory.", Toast.LENGTH_SHORT).show();
        	inputIsOK = false;	
        }
        
        if (inputIsOK){
        	
        	//1. Create new record
        	Report report = new Report(messageDate, "IM","","", messageInput, latitude, longitude, loc);
			//2. create/open database
	 		Database db = new Database(view.getContext());
	 		db.open();
			//3. insert object into db 		
	 		db.insertEntry(report);        
			//4. searchId of the inserted object
	 		String maxId = db.getMaxID();	
	 		
			//5. prepare Intent
			final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The IM intent puts the text under the "sms_body" key that messaging apps read, not
			// under EXTRA_TEXT as the other methods do.
			sendIntent.setType("image/jpeg");
    		
			//6. set parameters passed from input fields
			sendIntent.putExtra("sms_body", messageInput+location+ScreenUtils.getSignature());
			sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(ScreenUtils.getFileLocation(maxId)));

			try {
	            startActivity(Intent.createChooser(sendIntent, "Sending IM..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this, "There are no IM clients installed.", Toast.LENGTH_SHORT).show();
				Log.d(TAG, ex.getMessage());
			}finally {

    			
				findViewById(R.id.btnClickMain).setVisibility(View.INVISIBLE);
				findViewById(R.id.btnReport).setVisibility(View.INVISIBLE);
				findViewById(R.id.btnClickMain2).setVisibility(View.VISIBLE); 
		 		 
				Toast.makeText(this, getString(R.string.end_msg), Toast.LENGTH_SHORT).show();       			
			}
			// Closed after the finally block runs.
			db.close();
        }
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the options menu from the shared menu resource; returning true makes it show.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
            // The about item opens ScreenAbout through ScreenUtils.goTo. Other items go to the
            // superclass, whose return value is passed back.
            switch (item.getItemId()) {
            case R.id.about:
                    Intent i = ScreenUtils.goTo(this, ScreenAbout.class);
                    startActivity(i);
                    break;
            default:
                    result = super.onOptionsItemSelected(item);
            }
            return result;
    }


}
