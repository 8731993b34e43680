package net.ixvitro.yzt.api.home.bean;

import java.util.List;

/**
 * A province of the region tree, with its cities in sub.
 */
public class ProvinceBean {

    private String name;
    private List<CityBean> sub;

    public ProvinceBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getSub() {
        return sub;
    }

    public void setSub(List<CityBean> sub) {
        this.sub = sub;
    }
}
