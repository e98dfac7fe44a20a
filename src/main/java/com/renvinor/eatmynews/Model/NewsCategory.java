/*
 * Plain holder for one news category: its id, name, image and event flag, all kept as strings, so
 * callers compare the flag with "1" or "0" as text.
 */
package com.renvinor.eatmynews.Model;

/**
 * A news category. categoryevent is "1" for an event category and "0" otherwise.
 */
public class NewsCategory {
    private String categoryid;
    private String category_name;
    private String categoryimage;
    /**
     * The flag is text rather than a boolean, so it must be compared with equals, not by
     * reference.
     */
    private String categoryevent;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategoryimage() {
        return categoryimage;
    }

    public void setCategoryimage(String categoryimage) {
        this.categoryimage = categoryimage;
    }

    public String getCategoryevent() {
        return categoryevent;
    }

    public void setCategoryevent(String categoryevent) {
        this.categoryevent = categoryevent;
    }
}
