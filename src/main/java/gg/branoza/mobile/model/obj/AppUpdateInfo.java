package gg.branoza.mobile.model.obj;

/**
 * A newer version of the app, as the update server reports it.
 */
public class AppUpdateInfo {

	public String packageName;

	public int versionCode;

	public String description;

	public String download_url;

	public String version;

	public String date;

	public int ut;

	public String appName;
}
