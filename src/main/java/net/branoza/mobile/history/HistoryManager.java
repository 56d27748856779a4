package net.branoza.mobile.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

/**
 * The scores the user opened, newest first and one record a thread, kept as JSON in the
 * preferences.
 */
public class HistoryManager {
    private static final String RECORDS = "records";
    private final SharedPreferences mPrefs;

    private HistoryManager(Context context) {
        mPrefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
    }

    public static HistoryManager getInstance(Context context) {
        return new HistoryManager(context);
    }

    public void addRecord(HistoryRecord record) {
        List<HistoryRecord> records = getRecords();
        for (Iterator<HistoryRecord> it = records.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(record.id)) {
                it.remove();
            }
        }
        records.add(0, record);
        mPrefs.edit().putString(RECORDS, new Gson().toJson(records)).apply();
    }

    public List<HistoryRecord> getRecords() {
        return new Gson().fromJson(mPrefs.getString(RECORDS, "[]"), new TypeToken<List<HistoryRecord>>() {
        }.getType());
    }
}
