/*
 * Keeps a per-app visit record and classifies each call by how the current hour stamp compares
 * with the stored one. The record is "<prefix>Delimiter<yyMMddHH>", kept both in shared
 * preferences and as the name of a single empty file in a folder on external storage.
 * checkAudience reads the preference copy and, when it is empty, checkAudienceOnSdcard rebuilds
 * from the storage copy, so the record outlives cleared app data. Results are 1 for a first visit
 * or a clock set back a day, 2 for a new day, 3 for a later hour that day, 0 otherwise.
 */
package gg.branoza.mobile.natives.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gg.branoza.mobile.util.GetUserInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MobileUtil {
	public static final String ADMOGO = "AdsMOGO SDK";
	public static final String VER = "1.6.5";
	

	/**
	 * Synchronized so concurrent calls in this process run one at a time and cannot both read the
	 * old stamp; the preference file name joins package name, key and the MAC-derived id without
	 * colons, so each key has its own record.
	 */
	public static synchronized int checkAudience(Context context, String key){
        int type=1;

        String key_native = GetUserInfo.getPackageName(context)
				+ key
				+ GetUserInfo.getIDByMAC(context)
						.replaceAll(":", "");

		SharedPreferences preferences = context.getSharedPreferences(
				key_native, Context.MODE_PRIVATE);
		// 保存sharedpreference的编辑者
		SharedPreferences.Editor editor = preferences.edit();

		// 获取时间戳
		String mark = preferences.getString("mark_native", "");
		
		if (TextUtils.isEmpty(mark)) {
			return checkAudienceOnSdcard(key_native, editor);
		}
		
		// The mark must hold the separator word exactly once: split[1] is the stamp, whose last
		// two digits are the hour and whose first six, parsed as an integer, are the day, which
		// fixed-width yyMMdd lets compare numerically.
		String[] split = mark.split("Delimiter");
		int recordTime = Integer.parseInt(split[1].substring(0, split[1]
				.length() - 2));
		int recordHour = Integer.parseInt(split[1].substring(
				split[1].length() - 2, split[1].length()));

		String currentTime = getCurrentDateStamp();
		int currentDay = Integer.parseInt(currentTime.substring(0,
				currentTime.length() - 2));
		int currentHour = Integer.parseInt(currentTime.substring(
				currentTime.length() - 2, currentTime.length()));
		// A day earlier than the record gives 1 and resets the stamp, so the next call compares
		// against the new, earlier time.
		if (currentDay < recordTime) {
			// 如果当前日期小于上次的日期,类型为1;
			type = 1;
			// 存记录;
			String newMark = split[0] + "Delimiter" + currentTime;
			editor.putString("mark_native", newMark);
			editor.commit();
			writeAudienceMark(key_native,  newMark);
		} else if (currentDay > recordTime) {
			// 如果当前日期大于上次的日期,则将类型改为2;
			type = 2;
			// 存记录;
			String newMark = split[0] + "Delimiter" + currentTime;
			editor.putString("mark_native", newMark);
			editor.commit();
			writeAudienceMark(key_native,  newMark);
		} else {
			// 同一天 则进行小时级判断;
			if (currentHour > recordHour) {
				type = 3;
				// 存记录;
				String newMark = split[0] + "Delimiter" + currentTime;
				editor.putString("mark_native", newMark);
				editor.commit();
				writeAudienceMark(key_native,  newMark);
			} else {
				// 如果小时级都相等,完全匹配
				if (Integer.parseInt(split[1]) == Integer
						.parseInt(currentTime)) {
					// 不存记录;
					type = 0;
					// An exact match rewrites only the storage copy, with the unchanged mark,
					// keeping the file in step with the preference.
					writeAudienceMark(key_native,  mark);
				} else {
					type = 0;
				}
			}
		}
		return type;
	
    }
	
	
	/**
	 * Reached only when the preference holds no mark. Returns 1 whenever no usable storage record
	 * exists: no storage path, folders just created, or a folder holding zero or several files;
	 * each case seeds the preference with the current stamp. With exactly one file, its name is
	 * parsed and compared as in checkAudience.
	 */
	private static int checkAudienceOnSdcard(String key_native, SharedPreferences.Editor editor){
		int type = 1;
		String path = GetUserInfo.getSDcardPath();
		if (!TextUtils.isEmpty(path)) {
			String mogo = path + "/MOGO_NATIVE_AUDIANCE";
			File sdFile = new File(mogo);
			if (!sdFile.exists()) {
				// <sdcard>/MOGO_NATIVE_AUDIANCE
				sdFile.mkdir();
				// <sdcard>/MOGO_NATIVE_AUDIANCE/<key_native>
				String pkgFilePath = mogo + "/" + key_native;
				File pkgFile = new File(pkgFilePath);
				pkgFile.mkdir();
				// write mark
				String markFilePath = pkgFilePath + "/"
						+ key_native + "Delimiter" + getCurrentDateStamp();
				File markFile = new File(markFilePath);
				try {
					markFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				String newMark = key_native + "Delimiter"+ getCurrentDateStamp();
				editor.putString("mark_native", newMark );
				editor.commit();
			} else {
				String markFilePath = mogo
						+ "/" + key_native;
				File pkgFile = new File(markFilePath);
				if (!pkgFile.exists()) {
					pkgFile.mkdir();
					// write mark
					String _markFilePath = markFilePath + "/"
							+ key_native + "Delimiter" + getCurrentDateStamp();
					File markFile = new File(_markFilePath);
					try {
						markFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					String newMark = key_native + "Delimiter" + getCurrentDateStamp();
					editor.putString("mark_native", newMark );
					editor.commit();
				} else {
					// 存在这个目录
					File[] listFiles = pkgFile.listFiles();
					if (listFiles.length == 0) {
						String newMark = key_native + "Delimiter"
								+ getCurrentDateStamp();
						editor.putString("mark_native", newMark);
						editor.commit();
						writeAudienceMark(key_native, newMark);
					} else if (listFiles.length > 1) {
						String newMark = key_native + "Delimiter"
								+ getCurrentDateStamp();
						editor.putString("mark_native", newMark);
						editor.commit();
						writeAudienceMark(key_native, newMark);
					} else {
						// 获取文件名;
						String mark = listFiles[0].getName();
						String[] split = mark.split("Delimiter");
						// 判断;
						int recordTime = Integer.parseInt(split[1].substring(0,
								split[1].length() - 2));
						int recordHour = Integer.parseInt(split[1].substring(
								split[1].length() - 2, split[1].length()));

						String currentTime = getCurrentDateStamp();
						int currentDay = Integer.parseInt(currentTime.substring(0,
								currentTime.length() - 2));
						int currentHour = Integer.parseInt(currentTime.substring(
								currentTime.length() - 2, currentTime.length()));
						if (currentDay < recordTime) {
							// 如果当前日期小于上次的日期,类型为1;
							type = 1;
							// 存记录;
							String newMark = split[0] + "Delimiter" + currentTime;
							editor.putString("mark_native", newMark );
							editor.commit();
							writeAudienceMark(key_native, newMark);
						} else if (currentDay > recordTime) {
							// 如果当前日期大于上次的日期,则将类型改为2;
							type = 2;
							// 存记录 ;
							String newMark = split[0] + "Delimiter" + currentTime;
							editor.putString("mark_native", newMark );
							editor.commit();
							writeAudienceMark(key_native, newMark);
						} else {
							// 同一天 则进行小时级判断;
							if (currentHour > recordHour) {
								type = 3;
								// 存记录;
								String newMark = split[0] + "Delimiter"
										+ currentTime;
								editor.putString("mark_native", newMark );
								editor.commit();
								writeAudienceMark(key_native,newMark);
							} else {
								// 如果小时级都相等,完全匹配
								if (Integer.parseInt(split[1]) == Integer
										.parseInt(currentTime)) {
									// 不存记录;
									type = 0;
									// Restores the preference from the file name so the next
									// checkAudience call reads it there; the earlier-hour branch
									// below stores nothing, so such a call comes back here.
									editor.putString("mark_native", mark);
									editor.commit();
								} else {
									type = 0;
								}
							}
						}
					}
				}
			}

		} else {
			// Without storage only the preference is seeded, so clearing app data loses the
			// record.
			String newMark = key_native + "Delimiter"
					+ getCurrentDateStamp();
			editor.putString("mark_native", newMark );
			editor.commit();
		}
		return type;
	}

	
	/**
	 * 获取当前日期和小时 返回 年月日小时
	 */
	private static String getCurrentDateStamp() {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; it
		// uses the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
		Date date = new Date();
		return format.format(date);
	}
	
	/**
	 * Deletes depth-first; a directory passed at the top level is emptied but kept, since only the
	 * loop deletes children.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteRecursively(child);
				child.delete();
			}
		} else {
			file.delete();
		}
		return;
	}
	
	
	/**
	 * Leaves <sdcard>/MOGO_NATIVE_AUDIANCE/<key_native> holding exactly one empty file named after the
	 * mark, so the directory listing alone carries the record.
	 */
	private static void writeAudienceMark(String key_native, String mark){
		String sdcard = GetUserInfo.getSDcardPath();
        String mogo = sdcard + "/MOGO_NATIVE_AUDIANCE";
        File sdFile = new File(mogo);
        if (!sdFile.exists()) {
            sdFile.mkdir();
        } 
		String pkgFilePath = mogo + "/" + key_native;
		File pkgFile = new File(pkgFilePath);
		if (!pkgFile.exists()) {
			pkgFile.mkdir();
			File markFile1 = new File(pkgFilePath + "/" + mark);
			try {
				markFile1.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// Clearing before writing keeps a single file in the folder; a second file would make
			// checkAudienceOnSdcard discard the record and return 1.
			deleteRecursively(pkgFile);
			pkgFile.mkdir();
			File markFile1 = new File(pkgFilePath + "/" + mark);
			try {
				markFile1.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 检查JSON是否包含rts字段    */
	public static boolean isRtsResponse(String json) {
		// Any parse failure, including a root that is not an object, yields false; only a
		// top-level rts key counts.
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("rts")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
