package net.branoza.mobile.home.domain;

public class NoticeMessageItem {
    /**
     * The uid of the user the notice comes from.
     */
    public String firstid;
}
