package net.ixvitro.yzt.api.home.bean;

import java.util.List;

import net.ixvitro.yzt.ui.home.bean.NewsBean;

/**
 * Search result: the news items that match the keywords.
 */
public class SearchListBean {

    private List<NewsBean> list;

    public SearchListBean() {
    }

    public List<NewsBean> getList() {
        return list;
    }

    public void setList(List<NewsBean> list) {
        this.list = list;
    }
}
