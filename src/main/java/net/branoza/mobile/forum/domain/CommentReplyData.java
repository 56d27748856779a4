package net.branoza.mobile.forum.domain;

public class CommentReplyData {
    public Message Message;

    public static class Message {
        public String messageval;
        public String messagestr;
    }
}
