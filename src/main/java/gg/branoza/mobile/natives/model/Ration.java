/*
 * One ad-source entry with public fields, copied field by field by clone and ordered by priority
 * through compareTo.
 */
package gg.branoza.mobile.natives.model;

public class Ration implements Comparable<Ration> {
    public String nid = "";
    public int type = 0;
    public String name = "";
    public double weight = 0;
    public String key = "";
    public int priority = 0;
    public boolean testmodel = false;
    public boolean isClicked = false;
    public String tag = "";
    public boolean isS2s = false;//是否有s2s回调
    public boolean isCc = false;
    public String cc = "";
    public int videoend = 0;
    public int isVideo = 0;//是否使用视频开关(0:关闭；1:开启)
    public String videoplaytime = "";
    public int timeOut = 0;
    public String thirdDomain = "";
    public int ate = -1;

    public Ration() {
    }

    /**
     * Builds a new Ration and copies every field without calling super.clone, so no Cloneable is
     * needed. Strings are shared references, which is harmless because they are immutable.
     */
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
        ration.timeOut = this.timeOut;
        ration.thirdDomain = this.thirdDomain;
        ration.ate = this.ate;
        return ration;
    }

    /**
     * Orders by priority alone, lowest first: priorities 2 and 5 give -1, so a sort puts the 2
     * first. Equal priorities return 0 even when weight or name differ. The explicit branches
     * cannot overflow, unlike subtracting the two priorities.
     */
    @Override
    public int compareTo(Ration other) {
        int compareInt = other.priority;
        if (this.priority < compareInt) {
            return -1;
        } else if (this.priority > compareInt) {
            return 1;
        } else {
            return 0;
        }
    }
}
