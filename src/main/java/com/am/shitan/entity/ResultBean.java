package com.am.shitan.entity;

/**
 * The envelope of every server answer: code ("200" = success, compared as a string), msg, the
 * payload in data, and total, the row count of a paged list.
 */
public class ResultBean<T> {
        private String code;
        private String msg;
        private T data;
        private Integer total;

        public String getCode() {
                return code;
        }

        public String getMsg() {
                return msg;
        }

        public T getData() {
                return data;
        }

        public Integer getTotal() {
                return total;
        }
}
