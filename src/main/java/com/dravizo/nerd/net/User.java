/*
 * Holds one user's profile and linked-account fields, and keeps a single process-wide logged-in
 * user in a static field. setLoginUser stores that instance and copies the customer id, phone and
 * the three uid/state pairs into SharedPreferencesAccess keys. clearLoginUser drops the instance
 * and blanks those keys. getLoginUser hands back the same instance, so later setter calls change
 * what every caller sees, but they are not written to preferences until setLoginUser runs again.
 * Everything else is plain getters and setters.
 */
package com.dravizo.nerd.net;

import com.dravizo.nerd.utils.SharedPreferencesAccess;

/**
 * 用户类
 *
 */
public class User {
    /**
     * Starts at -1 and keeps that value until setId is called, so a freshly built User reports -1
     * from getId.
     */
    private int id = -1;// 逻辑主键
    private String password;// 登录密码
    private String bgPath;// 背景图路径
    private String iconPath;// 头像路径
    private String username;// 显示的用户名
    private String description;// 描述
    private String createDate;// 注册时间
    private String source; // 来源
    private String phone;
    private boolean isAnswer;
    private boolean isAnswerV2_0;
    private int isDefaultIcon;
    private String is_apply_finish;
    /**
     * Of each uid/token/state group, only the uid and the state are saved by preferencesLoginUser;
     * the token fields stay in memory only.
     */
    private String dbuid;
    private String dbtoken;
    private int dbstate;
    private String wxuid;
    private String wxtoken;
    private int wxstate;
    private String wbuid;
    private String wbtoken;
    private int wbstate;
    private String email;

    /**
     * The one shared logged-in user. It is null before any login and again after clearLoginUser.
     */
    private static User user;

    /**
     * Returns the stored instance itself, not a copy, so edits made through its setters are seen
     * by all later callers.
     */
    public static User getLoginUser() {
        return user;
    }

    /**
     * The customer_id saved comes from the argument, not from the user's int id. Passing null
     * clears the static field but leaves preferences untouched, because preferencesLoginUser skips
     * a null user.
     */
    public static void setLoginUser(String customer_id, User u) {
        user = u;
        preferencesLoginUser(u, customer_id);
    }

    /**
     * Writes empty strings over every string key that preferencesLoginUser writes, and also over
     * customer_password. customer_has_logined is not touched here, so it keeps whatever value it
     * had.
     */
    public static void clearLoginUser() {
        user = null;
        SharedPreferencesAccess mSharedPreferencesAccess = SharedPreferencesAccess.getInstance();
        mSharedPreferencesAccess.putString("customer_id", "");
        mSharedPreferencesAccess.putString("customer_mobile", "");
        mSharedPreferencesAccess.putString("customer_password", "");
        mSharedPreferencesAccess.putString("customer_wbstate", "");
        mSharedPreferencesAccess.putString("customer_wxstate", "");
        mSharedPreferencesAccess.putString("customer_dbstate", "");
        mSharedPreferencesAccess.putString("customer_wbid", "");
        mSharedPreferencesAccess.putString("customer_wxid", "");
        mSharedPreferencesAccess.putString("customer_dbid", "");
    }

    /**
     * Does nothing for a null user. Int states are stored as text, so a wbstate of 2 becomes "2"
     * and readers must parse it back. Every call also sets customer_has_logined to true.
     */
    private static void preferencesLoginUser(User user, String customer_id) {
        if (null != user) {
            SharedPreferencesAccess mSharedPreferencesAccess = SharedPreferencesAccess.getInstance();
            mSharedPreferencesAccess.putString("customer_id", customer_id);
            mSharedPreferencesAccess.putString("customer_mobile", user.getPhone());
            mSharedPreferencesAccess.putString("customer_wbstate", String.valueOf(user.getWbstate()));
            mSharedPreferencesAccess.putString("customer_wxstate", String.valueOf(user.getWxstate()));
            mSharedPreferencesAccess.putString("customer_dbstate", String.valueOf(user.getDbstate()));
            mSharedPreferencesAccess.putString("customer_wbid", user.getWbuid());
            mSharedPreferencesAccess.putString("customer_wxid", user.getWxuid());
            mSharedPreferencesAccess.putString("customer_dbid", user.getDbuid());
            mSharedPreferencesAccess.putBoolean("customer_has_logined", true);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public boolean isAnswerV2_0() {
        return isAnswerV2_0;
    }

    public void setIsAnswerV2_0(boolean isAnswerV2_0) {
        this.isAnswerV2_0 = isAnswerV2_0;
    }

    public int isDefaultIcon() {
        return isDefaultIcon;
    }

    public void setIsDefaultIcon(int isDefaultIcon) {
        this.isDefaultIcon = isDefaultIcon;
    }

    public String getIs_apply_finish() {
        return is_apply_finish;
    }

    public void setIs_apply_finish(String is_apply_finish) {
        this.is_apply_finish = is_apply_finish;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDbuid() {
        return dbuid;
    }

    public void setDbuid(String dbuid) {
        this.dbuid = dbuid;
    }

    public String getDbtoken() {
        return dbtoken;
    }

    public void setDbtoken(String dbtoken) {
        this.dbtoken = dbtoken;
    }

    public int getDbstate() {
        return dbstate;
    }

    public void setDbstate(int dbstate) {
        this.dbstate = dbstate;
    }

    public String getWxuid() {
        return wxuid;
    }

    public void setWxuid(String wxuid) {
        this.wxuid = wxuid;
    }

    public String getWxtoken() {
        return wxtoken;
    }

    public void setWxtoken(String wxtoken) {
        this.wxtoken = wxtoken;
    }

    public int getWxstate() {
        return wxstate;
    }

    public void setWxstate(int wxstate) {
        this.wxstate = wxstate;
    }

    public String getWbuid() {
        return wbuid;
    }

    public void setWbuid(String wbuid) {
        this.wbuid = wbuid;
    }

    public String getWbtoken() {
        return wbtoken;
    }

    public void setWbtoken(String wbtoken) {
        this.wbtoken = wbtoken;
    }

    public int getWbstate() {
        return wbstate;
    }

    public void setWbstate(int wbstate) {
        this.wbstate = wbstate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
