package net.branoza.mobile.forum.domain;

/**
 * The answer to a thread reply or a praise: error_code "0" is success, error_msg says what happened.
 */
public class ResultData {
    public String error_code;
    public String error_msg;
}
