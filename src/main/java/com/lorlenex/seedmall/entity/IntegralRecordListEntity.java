/*
 * Holds one page of IntegralRecordEntity items plus four paging ints. It has the same shape as
 * CommonListEntity with the type fixed, and the same package-private fields and plain accessors.
 * No field is derived from another, so page_count is stored as given even when total_data_count
 * and page_size imply a different value.
 */
package com.lorlenex.seedmall.entity;

import java.util.List;

public class IntegralRecordListEntity {

    int current_page;

    /**
     * Null until set; the setter stores the list reference it receives, so later changes to that
     * list show through getData_list.
     */
    List<IntegralRecordEntity> data_list;

    int page_count;

    int page_size;

    int total_data_count;

    public int getCurrent_page() {
        return current_page;
    }

    public List<IntegralRecordEntity> getData_list() {
        return data_list;
    }

    public int getPage_count() {
        return page_count;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal_data_count() {
        return total_data_count;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData_list(List<IntegralRecordEntity> data_list) {
        this.data_list = data_list;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal_data_count(int total_data_count) {
        this.total_data_count = total_data_count;
    }
}
