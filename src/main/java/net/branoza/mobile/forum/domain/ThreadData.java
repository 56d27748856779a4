package net.branoza.mobile.forum.domain;

import java.io.Serializable;

public class ThreadData implements Serializable {
    public String subject;
    public String views;
    /**
     * "1" for a GTP score.
     */
    public String typeid;
}
