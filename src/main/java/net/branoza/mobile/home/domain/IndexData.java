/*
 * Holds the home index payload as five public lists, one per section, each typed by a nested item
 * class; with no logic or defaults, an unset list stays null.
 */
package net.branoza.mobile.home.domain;

import java.util.List;

public class IndexData {

    public List<IndexHaiBaoItem> index_haibao;

    public List<IndexGongGeItem> index_gongge;

    public List<IndexTabItem> index_tabs;

    public List<IndexThreadItem> index_threads;

    public List<IndexVideoItem> index_videos;

    /**
     * The nested classes are inner, not static, so each instance is tied to an enclosing
     * IndexData; this item and IndexGongGeItem carry the same five string fields.
     */
    public class IndexHaiBaoItem {
        public String id;
        public String type;
        public String title;
        public String pic;
        public String url;
    }

    public class IndexGongGeItem {
        public String id;
        public String type;
        public String title;
        public String pic;
        public String url;
    }

    public class IndexTabItem {
        public String forumname;
        public String tid;
        public String subject;
        public String image;
    }

    public class IndexThreadItem {
        public String forumname;
        public String tid;
        public String subject;
        public String image;
    }

    public class IndexVideoItem {
        public String vid;
        public String vsubject;
        public String purl;
    }


}
