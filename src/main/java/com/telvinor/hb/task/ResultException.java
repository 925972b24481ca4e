/*
 * Runtime exception carrying a response state; the one-argument constructor also uses that state
 * as the message.
 */
package com.telvinor.hb.task;

class ResultException extends RuntimeException {
    final String state;

    ResultException(String state) {
        super(state);
        this.state = state;
    }

    ResultException(String state, String message) {
        super(message);
        this.state = state;
    }
}
