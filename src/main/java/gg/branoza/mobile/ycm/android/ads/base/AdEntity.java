package gg.branoza.mobile.ycm.android.ads.base;

/**
 * The ad server's answer for one adspace (the JSON keys are these field names): whether the landing
 * page opens in the system browser, the full-screen countdown in seconds, the download-track string
 * and the creative.
 */
public class AdEntity
{
	private boolean openSys;
	private String rt;
	private String downloadTrack;
	private AdMaterial material;

	public boolean isOpenSys()
	{
		return openSys;
	}

	public String getRt()
	{
		return rt;
	}

	public String getDownloadTrack()
	{
		return downloadTrack;
	}

	public AdMaterial getMaterial()
	{
		return material;
	}
}
