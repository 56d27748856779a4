package net.branoza.mobile.forum.domain;

public class UploadAvatorBean {
    /**
     * "api_uploadavatar_success" when the avatar was stored.
     */
    public String uploadavatar;
}
