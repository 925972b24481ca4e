/*
 * Holds one follower entry: avatar, nickname, id and registration time, all as strings with
 * getters only.
 */
package com.telvinor.hb.model;

public class FollowerModel {

    private String avatar;
    private String nickname;
    private String id;
    private String register_time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getId() {
        return id;
    }

    public String getRegister_time() {
        return register_time;
    }
}
