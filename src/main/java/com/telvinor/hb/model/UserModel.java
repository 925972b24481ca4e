/*
 * Holds the logged-in user: a session token, a user profile (id, nickname, avatar, mobile,
 * alipay_id) and a data block of sums and follower counts. UserManager stores the whole object as
 * JSON, so any field added here is saved and restored with it.
 */
package com.telvinor.hb.model;

public class UserModel {

    private String token;
    private UserBean user;
    private DataBean data;

    public String getToken() {
        return token;
    }

    /**
     * This is the only setter, so a token can be set or replaced on a parsed model before it is
     * saved.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public DataBean getData() {
        return data;
    }

    public static class UserBean {

        private String id;
        private String nickname;
        private String avatar;
        private String mobile;
        private String alipay_id;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAlipay_id() {
            return alipay_id;
        }
    }

    public static class DataBean {

        /**
         * The sums are strings, while the follower counts are ints that read 0 when absent.
         */
        private String sum_yijiesuan;
        private String sum_weijiesuan;
        private String sum_paid;
        private int first_followers;
        private int second_followers;

        public String getSum_yijiesuan() {
            return sum_yijiesuan;
        }

        public String getSum_weijiesuan() {
            return sum_weijiesuan;
        }

        public String getSum_paid() {
            return sum_paid;
        }

        public int getFirst_followers() {
            return first_followers;
        }

        public int getSecond_followers() {
            return second_followers;
        }
    }
}
