/*
 * Holds a list of MobileConfigData entries that callers can append to, replace wholesale, or read
 * from either end.
 */
package gg.branoza.mobile.model;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigData;

import java.util.ArrayList;

public class MobileConfigDataList {

	private static int instanceCount = 0;

	private ArrayList<MobileConfigData> configDataList = new ArrayList<MobileConfigData>();

	public final int size() {
		return configDataList == null ? 0 : configDataList.size();
	}

	/**
	 * With false, returns the last entry and leaves the list unchanged. With true, removes entries
	 * from the front until one remains, then returns it: [a, b, c] becomes [b, c], then [c], and c
	 * is returned. Both branches throw on an empty list.
	 */
	public final MobileConfigData takeConfigData(boolean isFirstOne) {
		MobileConfigData configData = null;
		if (!isFirstOne) {
			configData = configDataList == null ? null : configDataList.get(configDataList.size() - 1);
		} else {
			// keep only the first entry
			synchronized (configDataList) {
				while (1 < configDataList.size()) {
					configDataList.remove(0);
				}
			}
			configData = configDataList.get(0);
		}

		return configData;
	}

	public final boolean addConfigData(MobileConfigData configData) {

		return configDataList.add(configData);
	}

	/**
	 * Clears any existing entries first, so afterwards the list holds exactly this one.
	 */
	public final boolean replaceConfigData(MobileConfigData configData) {
		if (configDataList != null && 0 < configDataList.size()) {
			configDataList.clear();
		}

		return configDataList.add(configData);
	}
	/**
	 * Returns the entry at index 0, or null when the list is empty.
	 */
	public MobileConfigData getCurConfigData(){

		if(configDataList != null){
			
			int configCount = configDataList.size();

			if (0 < configCount) {
				return configCount <= 0 ? configDataList.get(configCount) : configDataList.get(0);
			}
		}
		
		return null;
	}
	


}
