/*
 * Read-only id, name and cover URL of one custom category, named as in the server's answer.
 */
package com.renvovia.fm.opensdk.entity;

/**
 * A custom album category.
 */
public class CustomCategoryData {
    private int id;
    private String name;
    private String cover_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }
}
