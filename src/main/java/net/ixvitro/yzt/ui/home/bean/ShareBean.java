package net.ixvitro.yzt.ui.home.bean;

/**
 * An outside URL registered through /v2/user/paste, known by its uuid.
 */
public class ShareBean {

    private int uuid;

    public ShareBean() {
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }
}
