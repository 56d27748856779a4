/*
 * Mutable settings record with public fields whose starting values are set in the constructor. br
 * is the only field the constructor leaves untouched, so it stays null until assigned.
 */
package gg.branoza.mobile.model.obj;

import java.util.ArrayList;
import java.util.List;

public class Extra {
	public String rate;
	public String bgColor;
	public String textColor;
	public int cycleTime;
	public int transition;
	public int locationOn;

	public String br;
	public int improveClick;
	public String timestamp;
	public int version;
	public boolean cl;
	public String packageName;
	public int SDKversion;
	public int adFirst;
	public int closeAdOn;
	public int ach;
	public int transitionResult;
	public int ib;
	public int insc;
	

	public int bai;
	public int addownload;


	public int cn; 
	public int ias;
		public List<String> js_url;

	public Extra() {
		locationOn = 1;
		bgColor = "000000";
		textColor = "FFFFFF";
		cycleTime = 30;
		transition = 6;
		improveClick = 1;
		timestamp = "";
		version= 0;
		packageName ="";
		SDKversion = 0;
		adFirst = 0;
		closeAdOn = 0;
		rate ="";
		cl = true;
		ach = 0;
		transitionResult = 0;
		ib = 1;
		insc = 30;
		bai = 1;
		addownload = 0;
		cn = 1;
		ias = 1;
		// js_url starts as an empty list, so callers can add to it without a null check.
		js_url = new ArrayList<String>();
	}

}
