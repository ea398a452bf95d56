package com.zentezo.lizhimobileshop.model;

/**
 * 当前用户. headPic is the picture to show; path is the stored picture value that is sent back
 * when the profile is saved without a new picture. The password is kept for the auto-login.
 */
public class User implements Model {
    private String userID;
    private String mobile;
    private String password;
    private String nickname;
    /**
     * Sex and birthday are text as the server gives them; no date parsing happens here.
     */
    private String sex;
    private String birthday;
    private String headPic;
    private String path;

    public String getUserID() {
        return userID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getPath() {
        return path;
    }

    /**
     * Setters cover what the profile and login screens change; userID has none, so it comes only
     * from parsed data.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Pairs of property name and JSON key.
     */
    @Override
    public String[] replaceKeyFromPropertyName() {
        // Only userID and headPic take snake-case keys; mobile, password, nickname, sex, birthday
        // and path keep their own.
        return new String[]{
                "userID", "user_id",
                "headPic", "head_pic"
        };
    }
}
