/*
 * One page of custom categories with its paging; both fields stay null unless filled from outside.
 */
package com.renvovia.fm.opensdk.entity;

import java.util.List;

/**
 * A page of custom categories.
 */
public class CustomCategoryWrapper {
    private List<CustomCategoryData> dataList;
    private Page page;

    public List<CustomCategoryData> getDataList() {
        return dataList;
    }

    public Page getPage() {
        return page;
    }
}
