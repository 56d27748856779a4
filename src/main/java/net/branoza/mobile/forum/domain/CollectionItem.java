package net.branoza.mobile.forum.domain;

public class CollectionItem {
    public String ctid;
    public String name;
}
