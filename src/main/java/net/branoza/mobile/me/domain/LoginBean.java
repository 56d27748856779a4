package net.branoza.mobile.me.domain;

public class LoginBean {
    /**
     * "0" when the login succeeded.
     */
    public String error_code;
    public String error_msg;
    public String uid;
    public String username;
    public String email;
}
