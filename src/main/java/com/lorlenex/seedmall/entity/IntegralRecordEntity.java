/*
 * Holds one record made of a creation time string, an int delta and a note, all with plain
 * accessors.
 */
package com.lorlenex.seedmall.entity;

public class IntegralRecordEntity {

    private String created_at;
    /**
     * delta is a signed int, so it can hold negative as well as positive values, and the class
     * does not restrict its sign.
     */
    private int delta;
    private String note;

    public String getCreated_at() {
        return created_at;
    }

    public int getDelta() {
        return delta;
    }

    public String getNote() {
        return note;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
