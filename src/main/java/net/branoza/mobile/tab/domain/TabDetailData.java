/*
 * Holds the detail payload for one tab post: the thread, its replies, paging counts kept as
 * strings, tags, and a nested TabEntity with the post's media. Both classes are Serializable, so
 * the whole object can be passed around in one piece.
 */
package net.branoza.mobile.tab.domain;

import java.io.Serializable;
import java.util.List;

import net.branoza.mobile.forum.domain.ThreadData;
import net.branoza.mobile.forum.domain.ThreadPostItem;

public class TabDetailData implements Serializable {
    public ThreadData thread;
    public String forumname;//所属模块
    public String fid;
    public String tid;
    public TabEntity tab;
    public List<ThreadPostItem> postlist;//跟帖列表
    public String total;//跟帖总数
    public String tpp;//每页显示条数
    public String need_more;
    public List<String> tags;//当前所属贴子的标签

    public static class TabEntity implements Serializable {
        public String icon;
        public List<String> img;
        public String istab;
        public SongEntity song;
        public GtpEntity gtp;
        public PdfEntity pdf;
        public String txt;
        public VideosEntity videos;
        public int copyright;

    }
}
