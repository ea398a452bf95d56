/*
 * Carries one message: its content, add time and record id, plus the user and supplier ids it
 * links. All are plain String fields with accessors and an empty rename array.
 */
package com.zentezo.lizhimobileshop.model;

public class Message implements Model {
    private String addtime;
    private String content;
    private String rec_id;
    /**
     * Both ids are Strings, so comparing them needs equals rather than ==, and either may be null
     * until its setter runs.
     */
    private String supplier_id;
    private String user_id;

    public String getAddtime() {
        return this.addtime;
    }

    public String getContent() {
        return this.content;
    }

    public String getRec_id() {
        return this.rec_id;
    }

    public String getSupplier_id() {
        return this.supplier_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public String[] replaceKeyFromPropertyName() {
        return new String[0];
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
