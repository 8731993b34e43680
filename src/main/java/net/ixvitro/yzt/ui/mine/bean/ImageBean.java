package net.ixvitro.yzt.ui.mine.bean;

/**
 * A picture slot of the product editor: a slot without url is the empty one that adds a picture;
 * edit marks a picture uploaded on this screen.
 */
public class ImageBean {

    private String url;
    private boolean edit;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
