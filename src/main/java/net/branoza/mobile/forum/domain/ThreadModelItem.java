package net.branoza.mobile.forum.domain;

public class ThreadModelItem {
    public String fid;
    public String name;
    public String threads;
}
