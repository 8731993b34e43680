package net.ixvitro.yzt.api.home.bean;

/**
 * Data returned by posting a comment; the caller reads none of it.
 */
public class CommentBean {

    public CommentBean() {
    }
}
