/*
 * Holds one report's eight values as plain strings, filled either all at once through the full
 * constructor or one at a time through the setters, and read back through the matching getters.
 * Nothing is checked, trimmed or converted on the way in or out, so a null or empty value is kept
 * as given.
 */
package pt.dorderex.reportall.pojo;

/**
 * One report as it is stored in the reports table: when and where it was sent, what it says and
 * whether its location is shown ("1") or not ("0").
 */
public class Report {

	private String date;
	private String type;
	private String email;
	private String subject;
	private String description;
	/**
	 * Latitude and longitude are text rather than numbers, so a report made without a fix can hold
	 * them as empty strings, as the IM report in the compose tests is stored.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Kept as the text "1" or "0" rather than a boolean; the compose tests read "1" after the
	 * location box was ticked and "0" when it was left clear.
	 */
	private String show;

	/**
	 * The empty constructor leaves every field null until a setter fills it.
	 */
	public Report() {
	}

	public Report(String date, String type, String email, String subject,
			String description, String latitude, String longitude, String show) {
		this.date = date;
		this.type = type;
		this.email = email;
		this.subject = subject;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		this.show = show;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}
}
