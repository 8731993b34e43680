/*
 * Plain Serializable holder for one task, so a whole task can be passed in a Bundle or Intent. All
 * eight fields are strings with no parsing or checks, so null and non-numeric text are both kept
 * as they are.
 */
package net.ixvitro.yzt.ui.task.bean;

import java.io.Serializable;

/**
 * A task: a row of the task lists, or the one being posted. Counts and price are kept as text.
 */
public class TaskBean implements Serializable {

    private String name;
    private String url;
    private String status;
    /**
     * completeCount and totalCount are not compared or kept in range here. A caller that shows
     * progress must parse both and handle text that is not a number.
     */
    private String completeCount;
    private String totalCount;
    /**
     * Kept exactly as set, without rounding.
     */
    private String price;
    private String content;
    private String required;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
