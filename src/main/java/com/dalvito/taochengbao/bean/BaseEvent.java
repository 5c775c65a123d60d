/*
 * Generic event that pairs an integer id with an arbitrary payload, held in the field date.
 */
package com.dalvito.taochengbao.bean;

public class BaseEvent {

    public int eId;

    public Object date;

    public BaseEvent(int id, Object data){
        this.eId = id;
        this.date = data;
    }
}
