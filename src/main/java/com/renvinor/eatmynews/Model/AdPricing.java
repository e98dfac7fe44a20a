package com.renvinor.eatmynews.Model;

/**
 * The reach and cost of an ad. Both stay text, since they are shown with setText.
 */
public class AdPricing {
    private String users;
    private String cost;

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
