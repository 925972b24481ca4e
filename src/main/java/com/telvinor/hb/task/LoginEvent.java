/*
 * Carries a login or logoff type as an event; the no-arg constructor leaves type null.
 */
package com.telvinor.hb.task;

public class LoginEvent {
    public enum Type {
        LOGOFF_VALUE, LOGIN_VALUE
    }

    public Type type;

    public LoginEvent(Type type) {
        super();
        this.type = type;
    }

    public LoginEvent() {
    }
}
