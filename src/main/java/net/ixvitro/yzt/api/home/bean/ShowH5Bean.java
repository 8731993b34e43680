package net.ixvitro.yzt.api.home.bean;

/**
 * The company page link returned by /v2/Aboutus/showh5.
 */
public class ShowH5Bean {

    private String url;

    public ShowH5Bean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
