package net.ixvitro.yzt.api.advertise.bean;

/**
 * One tab of the staff ranking: its id and the metric it ranks by.
 */
public class CompanyRankTypeBean {

    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
