/*
 * Generic reply envelope: a code, an optional message and a result of type T that each endpoint
 * fills with its own bean.
 */
package com.quatarel.moland.model;

/**
 * 接口返回的数据封装: {"code":0,"message":{"action":"toast","text":"…"},"result":{…}}
 */
public class BaseData<T> {
    /**
     * A primitive int, so a reply without a code key reads as 0, the same value the sample shows.
     */
    private int code;
    private BaseMessage message;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseMessage getMessage() {
        return message;
    }

    public void setMessage(BaseMessage message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
