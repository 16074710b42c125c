/*
 * Plain holder with no logic; a receiver compares the key to pick the event, then reads either
 * values or the bundle.
 */
package com.belvodex.fastproduct.fastproduct.commons.bean;

import android.os.Bundle;

/**
 * EventBus传递的消息：key区分事件，values或bundle带数据
 */
public class EventBusBundle {
    private String key;//事件标识
    private String values;//文字数据
    private Bundle bundle;//其他数据

    /**
     * Leaves key, values and bundle null, and values cannot be filled in later because it has no
     * setter.
     */
    public EventBusBundle() {
    }

    public EventBusBundle(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValues() {
        return values;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
