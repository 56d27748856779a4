package net.branoza.mobile.me.domain;

public class BindkBean {
    public String error_msg;
}
