/*
 * One summary of reach counts. The counters are ints while the two rates and the prize are
 * strings, so no ratio is worked out here, and click_rate is not checked against click_cnt divided
 * by view_cnt.
 */
package net.ixvitro.yzt.api.advertise.bean;

/**
 * Personal or company ad statistics; rates and prize come preformatted from the server.
 */
public class AdvertiseStatisticsBean {

    /**
     * Nothing in the bean marks a summary as personal or company, so a reader cannot tell the two
     * kinds apart from this field alone.
     */
    private String company_name;
    private String ad_prize;
    /**
     * Like every int counter here, it reads 0 when never set, which looks the same as a real zero.
     */
    private int staff_cnt;
    private int article_cnt;
    private int view_cnt;
    private int click_cnt;
    /**
     * A display string rather than a number; treat it as text, because its format is whatever the
     * server sent.
     */
    private String click_rate;
    private int forward_cnt;
    private String forward_rate;

    public AdvertiseStatisticsBean() {
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAd_prize() {
        return ad_prize;
    }

    public void setAd_prize(String ad_prize) {
        this.ad_prize = ad_prize;
    }

    public int getStaff_cnt() {
        return staff_cnt;
    }

    public void setStaff_cnt(int staff_cnt) {
        this.staff_cnt = staff_cnt;
    }

    public int getArticle_cnt() {
        return article_cnt;
    }

    public void setArticle_cnt(int article_cnt) {
        this.article_cnt = article_cnt;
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

    public String getClick_rate() {
        return click_rate;
    }

    public void setClick_rate(String click_rate) {
        this.click_rate = click_rate;
    }

    public int getForward_cnt() {
        return forward_cnt;
    }

    public void setForward_cnt(int forward_cnt) {
        this.forward_cnt = forward_cnt;
    }

    public String getForward_rate() {
        return forward_rate;
    }

    public void setForward_rate(String forward_rate) {
        this.forward_rate = forward_rate;
    }
}
