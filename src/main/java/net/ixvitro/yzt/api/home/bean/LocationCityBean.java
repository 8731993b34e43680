package net.ixvitro.yzt.api.home.bean;

/**
 * The current city returned by /v2/region/getCityInfo: its id and display name.
 */
public class LocationCityBean {

    private String id;
    private String name;

    public LocationCityBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
