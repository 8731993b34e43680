package net.ixvitro.yzt.api.home.bean;

/**
 * One banner of the home carousel: the picture shown and the page it opens.
 */
public class BannerBean {

    private String image_src;
    private String image_url;

    public BannerBean() {
    }

    public String getImage_src() {
        return image_src;
    }

    public void setImage_src(String image_src) {
        this.image_src = image_src;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
