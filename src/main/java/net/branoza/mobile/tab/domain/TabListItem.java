package net.branoza.mobile.tab.domain;

public class TabListItem {
    public String tid;
    public String subject;
    public String author;
    public String views;
    public String dateline;
}
