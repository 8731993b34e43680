package net.ixvitro.yzt.api.home.bean;

/**
 * A share record: the link to share and the record id reported back after sharing.
 */
public class ShareInfoBean {

    private String url;
    private int data_uuid;

    public ShareInfoBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getData_uuid() {
        return data_uuid;
    }

    public void setData_uuid(int data_uuid) {
        this.data_uuid = data_uuid;
    }
}
