package pt.dorderex.reportall.utils;

/**
 * Class that represents the constraints of the application.
 */
public class Constraints {

	/***
	 * The main columns names ... Values of the MainActivity List.
	 */
	public static final String MAIN = "MAIN";
	public static final String MAIN_EMAIL = "EMAIL";
	public static final String MAIN_FACEBOOK = "FACEBOOK";
	public static final String MAIN_IM = "IM";
	public static final String MAIN_TWITTER = "TWITTER";
	
	/***
	 * Some market information
	 */
	public static final String AD_CODE = "YOUR_AD_CODE";
	
	/***
	 * The Database name.
	 */
	public static final String DATABASE_NAME = "reportall.db";

	/***
	 * The Database version (never decrease...).
	 */
	public static final int DATABASE_VERSION = 19;

	/***
	 * The name of the Database tables.
	 */
	public static final String DATABASE_TABLE = "reports";

	/***
	 * The columns of the DB.
	 */
	public static final String ID = "id";
	/**
	 * Each *_COLUMN is the position of its name in the projections passed to query in Database.
	 * Reordering either side makes getEntry read the wrong fields.
	 */
	public static final int ID_COLUMN = 0;
	public static final String DESCRIPTION = "description";
	public static final int DESCRIPTION_COLUMN = 1;
	/**
	 * The stored column name is dateString, as in DATABASE_CREATE, not the constant's name.
	 */
	public static final String DATE = "dateString";
	public static final int DATE_COLUMN = 2;
	public static final String EMAIL = "email";
	public static final int EMAIL_COLUMN = 3;
	public static final String SUBJECT = "subject";
	public static final int SUBJECT_COLUMN = 4;
	public static final String TYPE = "type";
	public static final int TYPE_COLUMN = 5;
	public static final String LATITUDE = "latitude";
	public static final int LATITUDE_COLUMN = 6;
	public static final String LONGITUDE = "longitude";
	public static final int LONGITUDE_COLUMN = 7;
	public static final String SHOW = "show";
	public static final int SHOW_COLUMN = 8;

	/***
	 * The REPORT naming.
	 */
	public static final String LIST_ADAPTER_ID = "id";
	/**
	 * Shares the value "text" with HASH_TEXT, so maps keyed by both use the same key.
	 */
	public static final String LIST_ADAPTER_TEXT = "text";

	/***
	 * The format of the Date to display/store.
	 */
	public static final String DATEFORMAT = "dd/MM/yyyy HH:mm:ss";

	/***
	 * The name of the extra used to pass an image ID in an Intent.
	 */
	public static final String EXTRA_IMG = "imageId";

	/***
	 * The name of the directory image for the application.
	 */
	public static final String IMG_DIRECTORY = "reportAll";

	/***
	 * The HashMap for Spinner / TextView translation - dictionary.
	 */
	public static final String HASH_ID = "identificador";
	public static final String HASH_TEXT = "text";
	
	/***
	 * If to show to everybody in the internet.
	 */
	public static final String DO_SHOW = "1";
	
	/***
	 * If to hide to everybody in the internet.
	 */
	public static final String DO_NOT_SHOW = "0";
	
}
