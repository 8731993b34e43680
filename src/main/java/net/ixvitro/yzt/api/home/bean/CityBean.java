package net.ixvitro.yzt.api.home.bean;

import java.util.List;

/**
 * A city of the region tree, with its areas in sub.
 */
public class CityBean {

    private String name;
    private List<LocationBean> sub;

    public CityBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LocationBean> getSub() {
        return sub;
    }

    public void setSub(List<LocationBean> sub) {
        this.sub = sub;
    }
}
