/*
 * Holds a named entry with an email id and a selection flag; only the flag can change after
 * construction, so a list can toggle it in place.
 */
package com.renvinor.eatmynews.Model;

public class Category {
    private String name;
    private String emailId;
    private boolean isSelected;

    public Category(String name, String emailId, boolean isSelected) {
        this.name = name;
        this.emailId = emailId;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
