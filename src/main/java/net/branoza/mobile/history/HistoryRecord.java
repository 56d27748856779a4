package net.branoza.mobile.history;

/**
 * A score the user opened: its title, thread id, type ("1" a GTP score), artist and the time in
 * milliseconds.
 */
public class HistoryRecord {
    public String title;
    public String id;
    public String tabType;
    public String artist;
    public String time;

    @Override
    public String toString() {
        return "HistoryRecord{title=" + title + ", id=" + id + ", tabType=" + tabType + ", artist=" + artist
                + ", time=" + time + "}";
    }
}
