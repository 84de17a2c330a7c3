/*
 * Builds the paging, sorting and keyword parameters of a list request and turns them into a string
 * map. Every mutator returns this so calls chain: new ChannelQuery().salesVolume().desc().next()
 * leaves sort 3, order "des" and index 2. getQueryMap then copies the fields as they are at that
 * moment into a fresh map.
 */
package com.zalrivan.juyouai.bean;

import java.util.HashMap;
import java.util.Map;

public class ChannelQuery {
    private int size=10;//每页条数
    private int index=1;//页码
    private String order="asc";//排序方式，asc=升序，des=降序
    private int sort=0;//排序字段,0=综合排序，1=券后价，2=优惠券面额，3=销量
    /**
     * keyWord starts null, so an unset keyword still appears in the map under the keyWord key,
     * with a null value.
     */
    private String keyWord;

    public ChannelQuery() {

    }

    public ChannelQuery(int size, int index) {
        this.size = size;
        this.index = index;
    }

    public ChannelQuery(int size, int index, String order, int sort, String keyWord) {
        this.size = size;
        this.index = index;
        this.order = order;
        this.sort = sort;
        this.keyWord = keyWord;
    }

    /**
     * Each call returns a new HashMap, so changing the query later does not alter a map already
     * taken; being an anonymous subclass, the map also keeps a reference to this query.
     */
    public Map<String, String> getQueryMap() {
        return new HashMap<String, String>(){
            {
                put("order", order);
                put("sort", String.valueOf(sort));
                put("pageSize", String.valueOf(size));
                put("pageIndex", String.valueOf(index));
                put("keyWord", keyWord);
            }
        };
    }

    public ChannelQuery setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public ChannelQuery syntheses(){
        this.sort=0;
        return this;
    }

    public ChannelQuery couponPrice(){
        this.sort=1;
        return this;
    }

    public ChannelQuery coupon(){
        this.sort=2;
        return this;
    }

    public ChannelQuery salesVolume(){
        this.sort=3;
        return this;
    }

    public ChannelQuery desc(){
        this.order="des";
        return this;
    }

    public ChannelQuery asc(){
        this.order="asc";
        return this;
    }

    /**
     * No upper bound is checked, so repeated calls keep raising the page index.
     */
    public ChannelQuery next() {
        this.index++;
        return this;
    }

    public ChannelQuery first() {
        this.index = 1;
        return this;
    }

    public int getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }

    public String getOrder() {
        return order;
    }

    public int getSort() {
        return sort;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
