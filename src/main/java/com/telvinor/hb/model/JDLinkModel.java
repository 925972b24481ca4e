/*
 * Wraps one link string in a result object, and getResult() is null if the result key is absent.
 */
package com.telvinor.hb.model;

public class JDLinkModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String link;

        public String getLink() {
            return link;
        }
    }
}
