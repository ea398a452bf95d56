/*
 * Carries one income entry for a designer as four strings (time, description, prompt text and
 * balance). Each value is held and returned as given, with no parsing of the time or money text.
 */
package com.zentezo.lizhimobileshop.model;

public class DesignerInComeDetailsModel implements Model {
    private String cash_time;
    private String desc;
    /**
     * The only field with an upper-case first letter; its getter and setter are getPrompt and
     * setPrompt.
     */
    private String Prompt;
    private String user_money;

    public String getCash_time() {
        return cash_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrompt() {
        return Prompt;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setCash_time(String cash_time) {
        this.cash_time = cash_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrompt(String prompt) {
        // Assigns without this because the parameter is lower-case prompt and so does not shadow
        // the field Prompt.
        Prompt = prompt;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    @Override
    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }
}
