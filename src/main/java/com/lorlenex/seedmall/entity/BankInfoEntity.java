/*
 * Holds four string fields that describe a bank account and its bank, each with a plain getter and
 * setter and no validation.
 */
package com.lorlenex.seedmall.entity;

public class BankInfoEntity {

    private String account_name;
    /**
     * The account number is a String, so leading zeros are kept; for example "0012" stays "0012",
     * where an int would become 12.
     */
    private String account_no;
    private String bank_id;
    private String bank_name;


    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
