package net.branoza.mobile.forum.domain;

import java.io.Serializable;

public class ThreadPostItem implements Serializable {
    public String tid;
    public String pid;
    public String author;
    public String message;
}
