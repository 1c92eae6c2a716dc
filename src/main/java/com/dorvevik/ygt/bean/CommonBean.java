package com.dorvevik.ygt.bean;

/**
 * Generic response wrapper pairing a result code and message with a payload of type T.
 */
public class CommonBean<T> {
    public ResultBean result;
    public T data;
    public static class ResultBean
    {
        public int code;
        public String msg;
    }
}
