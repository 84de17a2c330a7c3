/*
 * Holds page size, page index, sort field, order and keyword for a goods list request, and
 * getQueryMap converts them into a map of string parameters. Every mutator returns this, so
 * settings chain: new GoodsQuery(20, 1).couponPrice().asc() gives pageSize "20", pageIndex "1",
 * sort "1" and order "asc".
 */
package com.zalrivan.juyouai.bean;

import java.util.HashMap;
import java.util.Map;

public class GoodsQuery {
    private int size=10;//每页条数
    private int index=1;//页码
    private String order="asc";//排序方式，asc=升序，des=降序
    private int sort=0;//排序字段,0=综合排序，1=券后价，2=优惠券面额，3=销量
    /**
     * With no keyword set, the map still holds the keyWord key, mapped to null.
     */
    private String keyWord;

    public GoodsQuery() {

    }

    public GoodsQuery(int size, int index) {
        this.size = size;
        this.index = index;
    }

    public GoodsQuery(int size, int index, String order, int sort, String keyWord) {
        this.size = size;
        this.index = index;
        this.order = order;
        this.sort = sort;
        this.keyWord = keyWord;
    }

    /**
     * Reads the fields at call time into a new map, so a map taken before next() keeps the old
     * pageIndex; the anonymous HashMap subclass also holds a reference to this query.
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

    public GoodsQuery setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public GoodsQuery syntheses(){
        this.sort=0;
        return this;
    }

    public GoodsQuery couponPrice(){
        this.sort=1;
        return this;
    }

    public GoodsQuery coupon(){
        this.sort=2;
        return this;
    }

    public GoodsQuery salesVolume(){
        this.sort=3;
        return this;
    }

    public GoodsQuery desc(){
        this.order="des";
        return this;
    }

    public GoodsQuery asc(){
        this.order="asc";
        return this;
    }

    public GoodsQuery next() {
        this.index++;
        return this;
    }

    public GoodsQuery first() {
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
