package gg.branoza.mobile.ycm.android.ads.base;

/**
 * The creative of an ad as the ad server sends it (the JSON keys are these field names): its size,
 * type ("ht5" for HTML5), HTML, click URL, video URL and MRAID / transparency flags.
 */
public class AdMaterial
{
	private String cWidth;
	private String cHeight;
	private String cType;
	private String cHtmlData;
	private String cUrl;
	private String cPath;
	private boolean mraid;
	private boolean trans;

	public String getcWidth()
	{
		return cWidth;
	}

	public String getcHeight()
	{
		return cHeight;
	}

	public String getcType()
	{
		return cType;
	}

	public String getcHtmlData()
	{
		return cHtmlData;
	}

	public String getcUrl()
	{
		return cUrl;
	}

	public String getcPath()
	{
		return cPath;
	}

	public boolean isMraid()
	{
		return mraid;
	}

	public boolean isTrans()
	{
		return trans;
	}
}
