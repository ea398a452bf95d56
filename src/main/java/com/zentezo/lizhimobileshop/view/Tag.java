package com.zentezo.lizhimobileshop.view;

/**
 * One entry of a TagListView: its title, the value it stands for, and whether it starts checked.
 */
public class Tag {

    private int id;
    /**
     * TagListView.setTags reads this once to set the tag view's selected state.
     */
    private boolean checked;
    private String title;
    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
