/*
 * Plain data holder for one promoted article: a title, a creation time, three counters and a list
 * of image URLs, filled through the empty constructor and the setters.
 */
package net.ixvitro.yzt.api.advertise.bean;

import java.util.List;

/**
 * One article the user promoted or shared, with its counts.
 */
public class AdavertiseBean {

    private String title;
    /**
     * Kept as the string the server sent; nothing in this class parses it or applies a time zone.
     */
    private String ctime;
    private int view_cnt;
    private int click_cnt;
    private int forward_cnt;
    /**
     * Stays null until setImages is called, and nothing here swaps in an empty list, so readers
     * must handle null.
     */
    private List<String> images;

    public AdavertiseBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    public int getClick_cnt() {
        return click_cnt;
    }

    public void setClick_cnt(int click_cnt) {
        this.click_cnt = click_cnt;
    }

    public int getForward_cnt() {
        return forward_cnt;
    }

    public void setForward_cnt(int forward_cnt) {
        this.forward_cnt = forward_cnt;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
