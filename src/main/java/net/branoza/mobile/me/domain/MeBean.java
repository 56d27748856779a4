package net.branoza.mobile.me.domain;

public class MeBean {
    public String uid;
    public String avatar;
    public String username;
    public Group group;
    public String bopian;
    public String friends;
    public String tabs;

    public static class Group {
        public String grouptitle;
    }
}
