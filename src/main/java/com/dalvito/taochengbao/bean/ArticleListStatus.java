/*
 * Serializable snapshot of a paged article list: the page number, the scroll position, the last
 * refresh time and the loaded articles.
 */
package com.dalvito.taochengbao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleListStatus implements Serializable{

    public int id;

    public int page;

    public int position;

    public long refreshTime;

    public ArrayList<Article> data;


    /**
     * id is not set here and stays 0 until assigned.
     */
    public ArticleListStatus(int page, int position,long refreshTime,ArrayList<Article> data){
        this.page = page;
        this.data = data;
        this.position = position;
        this.refreshTime = refreshTime;
    }
}
