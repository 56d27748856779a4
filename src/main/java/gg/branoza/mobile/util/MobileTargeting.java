package gg.branoza.mobile.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Static holder for optional targeting parameters of the SDK.
 */
public class MobileTargeting {
	
	/**
	 * The app name.
	 */
	private static String appName;

	public static final int APad_BIG_BANNER_AD = 2;

	public static final int APad_RECTANGLE_AD = 4;

	public static final int APad_SMALL_BANNER_AD = 3;

	public static final int DEFIND_AD = 10;

	public static final int FULLSCREEN_AD = 6;

	public static final int GETINFO_DEFINED_AD = 16;

	public static final int GETINFO_FULLSCREEN_AD = 128;

	public static final int GETINFO_PHONE_BANNER_AD = 2;

	public static final int GETINFO_SPLASH_AD = 32;

	public static final int GETINFO_VIDEO_AD = 8;

	public static final int PHONE_BANNER_AD = 1;

	public static final int PHONE_BANNER_CUSTOM_AD = 15;

	public static final int SPLASH_AD = 12;

	public static final int VIDEO_AD = 11;

	public static String countryCode = "";

	/**
	 * The company name.
	 */
	private static String companyName;

	/**
	 * The user's gender.
	 */
	private static Gender gender;

	/**
	 * The users birth date.
	 */
	private static GregorianCalendar birthDate;

	/**
	 * The birthday.
	 */
	private static String birthday;

	/**
	 * The post code/zip code.
	 */
	private static String postalCode;
	/**
	 * The search keywords.
	 */
	private static String keywords;

	/**
	 * The set of keywords.
	 */
	private static Set<String> keywordSet;

	/**
	 * The user's telephone number.
	 */
	private static String telephoneNumber;

	/**
	 * Adchina默认图片
	 */
	private static int adchinaDefaultImage;

	static {
		resetData();
	}

	public MobileTargeting() {

	}

	/**
	 * Add keywords.
	 * 
	 * @param keyword
	 */
	public static void addKeyword(String keyword) {
		if (keywordSet == null) {
			keywordSet = new HashSet<String>();
		}
		keywordSet.add(keyword);
	}

	/**
	 * 获取Adchina默认图片
	 * 
	 * @return
	 */
	public static int getAdchinaDefaultImage() {
		return adchinaDefaultImage;
	}

	/**
	 * Get the age of the user.
	 * 
	 * @return Returns the age of the user, or -1 if the age is unknown.
	 */
	public static int getAge() {
		if (birthDate != null) {
			Calendar today = Calendar.getInstance();
			int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
			return age;
		}
		return -1;
	}

	/**
	 * Get the app name, if set.
	 * 
	 * @return The app name. Null if an app name has not been set.
	 */
	public static String getAppName() {
		return appName;
	}

	/**
	 * Get the user's birth date.
	 * 
	 * @return The user's birth date. May return null if age is unknown
	 */
	public static GregorianCalendar getBirthDate() {
		return birthDate;
	}

	/**
	 * Get the user's birthday.
	 * 
	 * @return the birthday String.
	 */
	public static String getBirthday() {
		return birthday;
	}

	/**
	 * Get the company name, if set.
	 * 
	 * @return The company name. Null if a company name has not been set.
	 */
	public static String getCompanyName() {
		return companyName;
	}

	/**
	 * Get the user's gender.
	 * 
	 * @return The user's gender.
	 */
	public static Gender getGender() {
		return gender;
	}

	/**
	 * Get the keywords.
	 * 
	 * @return The keywords.
	 */
	public static Set<String> getKeywordSet() {
		return keywordSet;
	}

	/**
	 * Get the search keywords.
	 * 
	 * @return The search keywords.
	 */
	public static String getKeywords() {
		return keywords;
	}

	/**
	 * Get the user's post code/zip code.
	 * 
	 * @return The user's post code/zip code.
	 */
	public static String getPostalCode() {
		return postalCode;
	}

	/**
	 * Get the user's telephone number, if set.
	 * 
	 * @return The telephone number. Null if not set.
	 */
	public static String getTelephoneNumber() {
		return telephoneNumber;
	}

	/**
	 * Reset ad data.
	 */
	public static void resetData() {
		appName = null;
		companyName = null;
		gender = Gender.UNKNOWN;
		birthDate = null;
		birthday = null;
		postalCode = null;
		keywords = null;
		keywordSet = null;
		telephoneNumber = null;
	}

	/**
	 * 设置Adchina默认图片
	 * 
	 * @param adchinaDefaultImage
	 */
	public static void setAdchinaDefaultImage(int adchinaDefaultImage) {
		MobileTargeting.adchinaDefaultImage = adchinaDefaultImage;
	}

	/**
	 * Set the user's age.
	 * 
	 * @param age
	 *            The age of the user.
	 */
	public static void setAge(int age) {

		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		year -= age;
		birthDate = new GregorianCalendar(year, Calendar.JANUARY, 1);
	}

	/**
	 * Set the App Name.
	 * 
	 * @param name
	 *            The App Name. Optional.
	 */
	public static void setAppName(String name) {
		appName = name;
	}

	/**
	 * Set the user's birth date.
	 * 
	 * @param birthDate
	 *            The birth date of the user. May be null.
	 */
	public static void setBirthDate(GregorianCalendar birthDate) {
		MobileTargeting.birthDate = birthDate;
	}

	/**
	 * 设置生日,例如：只设置year month day without 时间 20110101 ; or 设置year month day and
	 * 时间 20110101010101
	 * 
	 * @param birthday
	 *            Format： yyyyMMdd
	 */
	public static void setBirthday(String birthday) {
		MobileTargeting.birthday = birthday;
		{
			int year = Integer.parseInt(birthday.substring(0, 4));
			int month = Integer.parseInt(birthday.substring(4, 6));
			int day = Integer.parseInt(birthday.substring(6, 8));

			GregorianCalendar gc = new GregorianCalendar();
			gc.set(Calendar.YEAR, year);
			// Calendar months are zero-based
			gc.set(Calendar.MONTH, month - 1);
			gc.set(Calendar.DATE, day);

			setBirthDate(gc);
		}
	}

	/**
	 * Set the company name.
	 * 
	 * @param name
	 *            The company name. Optional.
	 */
	public static void setCompanyName(String name) {
		companyName = name;
	}

	/**
	 * Set the user's gender.
	 * 
	 * @param gender
	 *            The gender; null will be treated as UNKNOWN.
	 * 
	 */
	public static void setGender(Gender gender) {
		MobileTargeting.gender = gender == null ? Gender.UNKNOWN : gender;
	}

	/**
	 * Set the keywords.
	 * 
	 * @param keywordSet
	 *            The set of keywords.
	 */
	public static void setKeywordSet(Set<String> keywordSet) {
		MobileTargeting.keywordSet = keywordSet;
	}

	/**
	 * Set the search keywords. Use this method to set search keywords when you
	 * have a pre-formatted keyword String that you wish to specify.
	 * 
	 * @param keywordString
	 *            The search keywords.
	 */
	public static void setKeywords(String keywordString) {
		keywords = keywordString;
	}

	/**
	 * Set the user's post code/zip code.
	 * 
	 * @param code
	 *            The user's post code/zip code.
	 */
	public static void setPostalCode(String code) {
		MobileTargeting.postalCode = code;
	}

	/**
	 * Set the user's telephone number.
	 * 
	 * @param num
	 *            The telephone number.
	 */
	public static void setTelephoneNumber(String num) {
		MobileTargeting.telephoneNumber = num;
	}

	/**
	 * No longer supported; only logs a warning that test mode is set on the
	 * website.
	 * 
	 * @param isInTestMode
	 */
	@Deprecated
	public static void setTestMode(boolean isInTestMode) {
		L.w(MobileUtil.ADMOGO, "Please set testMode in Website");
	}

}
