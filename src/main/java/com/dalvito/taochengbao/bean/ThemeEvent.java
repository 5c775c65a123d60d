/*
 * Event that wraps a single arbitrary payload in the field date.
 */
package com.dalvito.taochengbao.bean;

public class ThemeEvent {

    public Object date;

    public ThemeEvent(Object date) {
        this.date = date;
    }
}
