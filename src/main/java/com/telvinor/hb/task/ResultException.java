package com.telvinor.hb.task;

class ResultException extends RuntimeException {
    ResultException(String state) {
        super(state);
    }
}
