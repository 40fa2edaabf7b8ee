/*
 * One node of a type list: a code, a name, a depth and a list of sub types. The sub list getter
 * returns the stored list itself, which is null until set.
 */
package com.lorlenex.seedmall.entity;

import java.util.List;

public class TypeItemEntity {
    String code;
    int depth;
    String name;
    List<SubTypeItemEntity> sub_list;

    public String getCode() {
        return code;
    }

    public int getDepth() {
        return depth;
    }

    public String getName() {
        return name;
    }

    public List<SubTypeItemEntity> getSub_list() {
        return sub_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub_list(List<SubTypeItemEntity> sub_list) {
        this.sub_list = sub_list;
    }
}
