/*
 * Serializable record of one video's details, held almost entirely as public strings, plus a list
 * of related tabs and a nested bean of comment and update counts. VideoPlayerView reads vurl,
 * keyid and purl from it to decide what to load or open.
 */
package net.branoza.mobile.video.domain;

import java.io.Serializable;
import java.util.List;

public class VideoContentInfo implements Serializable {

    public String vid;

    public String fid;

    public String username;

    public String mid;

    /**
     * VideoPlayerView passes this to an ACTION_VIEW intent when the cover image is tapped.
     */
    public String vurl;

    public String vusername;

    public String vsubject;

    public String vinfo;

    /**
     * VideoPlayerView drops its first character before appending it to a fixed host to build the
     * cover image address.
     */
    public String purl;

    public String hots;

    public String dateline;

    public String updateline;

    public String ablists;

    public String apid;

    public String views;

    public String star;

    public String valuate;

    public String uid;

    public String polls;

    public String favsum;

    public String tag;

    public String timelong;

    /**
     * Appended to the embed player address when the source is the web-embedded player.
     */
    public String keyid;

    public String flashid;

    public String flashurl;

    public String mobileurl;

    public String shares;

    public String from;

    public String vuserid;

    public String audit;

    /**
     * The object serializes only if every RelativeTab in this list is itself serializable.
     */
    public List<RelativeTab> relateTabs;

    public String chk_up;

    public String chk_down;

    public String pushup;

    public String pushdown;

    public String fvalbumid;

    /**
     * Must implement Serializable because the outer Serializable class holds an instance of it.
     */
    public static class UpdateCommentBean implements Serializable {
        public String commentnum;
        public String lastComTime;
        public String updatenum;
        public String updateComtime;
    }

    public UpdateCommentBean updateComment;
}
