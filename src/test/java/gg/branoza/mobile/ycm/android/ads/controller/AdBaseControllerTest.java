package gg.branoza.mobile.ycm.android.ads.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gg.branoza.mobile.ycm.android.ads.base.AdEntity;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;
import org.junit.Test;

/** The ad server's answer, whose keys are the AdEntity and AdMaterial field names. */
public class AdBaseControllerTest {

	@Test
	public void anAnswerFillsTheEntityAndItsCreative() {
		AdEntity ad = AdBaseController.parseAd("{\"openSys\":true,\"rt\":\"4\",\"downloadTrack\":\"t\",\"material\":"
				+ "{\"cWidth\":\"640\",\"cHeight\":\"100\",\"cType\":\"ht5\",\"cHtmlData\":\"<p>ad</p>\",\"cUrl\":\"http://a/b\","
				+ "\"cPath\":\"http://a/v.mp4\",\"mraid\":true,\"trans\":false}}");
		assertTrue(ad.isOpenSys());
		assertEquals("4", ad.getRt());
		assertEquals("t", ad.getDownloadTrack());
		AdMaterial m = ad.getMaterial();
		assertEquals("640x100 ht5 <p>ad</p> http://a/b http://a/v.mp4",
				m.getcWidth() + "x" + m.getcHeight() + " " + m.getcType() + " " + m.getcHtmlData() + " " + m.getcUrl() + " " + m.getcPath());
		assertTrue(m.isMraid());
		assertFalse(m.isTrans());
	}

	@Test
	public void anEmptyAnswerOrOneWithoutACreativeIsNoAd() {
		assertNull(AdBaseController.parseAd(""));
		assertNull(AdBaseController.parseAd("{\"rt\":\"5\"}"));
	}
}
