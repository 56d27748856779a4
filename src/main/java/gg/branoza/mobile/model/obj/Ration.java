/*
 * Mutable record with public fields that orders itself by priority. The constructor gives every
 * field a starting value, clone copies all of them into a fresh instance, and compareTo lets lists
 * of these be sorted by priority.
 */
package gg.branoza.mobile.model.obj;

public class Ration implements Comparable<Ration> {
    public String nid;
    public int type;
    public String key;
    public String name;
    public double weight;
    public int priority;

    public boolean testmodel;

    public boolean isClicked;

    public String tag;

    public boolean isS2s;

    public boolean isCc;
    public String cc;
    
    public int videoend;
    public int isVideo;
    public String videoplaytime;
    public boolean isS2sVideo;
    public int ve;
    
    public int timeOut;
    
    public String thirdDomain;
    public int ate;
    
    /**
     * Strings start empty rather than null, so callers can compare or concatenate them without
     * null checks. ate starts at -1 and ve at 2 rather than zero.
     */
    public Ration() {
        this.nid = "";
        this.type = 0;
        this.name = "";
        this.weight = 0;
        this.key = "";
        this.priority = 0;
        this.testmodel = false;
        this.isClicked = false;
        this.tag = "";
        this.isS2s = false;
        this.isCc = false;
        this.cc = "";
        this.videoend = 0;
        this.isVideo = 0;
        this.videoplaytime = "";
        this.timeOut = 0;
        this.thirdDomain = "";
        this.ate= -1;
        this.isS2sVideo = false;
        this.ve = 2;
    }

    @Override
    public Ration clone() {
        Ration ration = new Ration();
        ration.nid = this.nid;
        ration.type = this.type;
        ration.name = this.name;
        ration.weight = this.weight;
        ration.key = this.key;
        ration.priority = this.priority;
        ration.testmodel = this.testmodel;
        ration.isClicked = this.isClicked;
        ration.tag = this.tag;
        ration.isS2s = this.isS2s;
        ration.isCc = this.isCc;
        ration.cc = this.cc;
        ration.videoend = this.videoend;
        ration.isVideo = this.isVideo;
        ration.videoplaytime = this.videoplaytime;
        ration.isS2sVideo = this.isS2sVideo;
        ration.ve = this.ve;
        ration.timeOut = this.timeOut;
        ration.thirdDomain = this.thirdDomain;
        ration.ate=this.ate;
        return ration;
    }

    @Override
    public int compareTo(Ration another) {
        // Orders by ascending priority and ignores weight. Using explicit comparisons instead of
        // subtraction avoids int overflow: priority 1 against 3 gives -1, so a sort puts the 1
        // first.
        int otherVal = another.priority;
        int thisVal = this.priority;
        return (thisVal < otherVal ? -1 : (thisVal == otherVal ? 0 : 1));
    }
}
