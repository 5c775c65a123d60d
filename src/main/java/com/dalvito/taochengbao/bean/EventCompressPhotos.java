/*
 * Event that pairs an id with a list of photo strings, held in the field date.
 */
package com.dalvito.taochengbao.bean;

import java.util.List;

public class EventCompressPhotos {

    public List<String> date;

    public int id;

    public EventCompressPhotos(int id,List<String> photos){
        this.date = photos;
        this.id = id;
    }
}
