package net.branoza.mobile.forum.domain;

public class CollectionSubmitData {
    public String error_code;
    public String error_msg;
}
