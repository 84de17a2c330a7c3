/*
 * Collects paging, sort, order, keyword and coupon-filter values for a product search and flattens
 * them into a string map via getQueryMap. The fluent methods return this for chaining. Only
 * hasCoupon has a setter, so keyword can be set only through a constructor.
 */
package com.zalrivan.juyouai.bean;

import java.util.HashMap;
import java.util.Map;

public class ProductQuery  {
    private int size=10;//每页条数
    private int index=1;//页码
    private  String order="asc";//排序方式，asc=升序，des=降序
    private int sort=0;//排序字段,0=综合排序，1=券后价，2=优惠券面额，3=销量
    /**
     * keyword and hasCoupon start as empty strings, so a default query sends empty values rather
     * than nulls.
     */
    private String keyword ="";//搜索关键词
    private String hasCoupon = "";

    public ProductQuery() {

    }

    public ProductQuery(int size, int index) {
        this.size = size;
        this.index = index;
    }

    public ProductQuery(int size, int index, String order, int sort) {
        this.size = size;
        this.index = index;
        this.order = order;
        this.sort = sort;
    }

    /**
     * The two six-argument constructors take the same values in different orders: here keyword and
     * hasCoupon come last, and in the next one they come first.
     */
    public ProductQuery(int size, int index, String order, int sort, String keyWord, String hasCoupon) {
        this.size = size;
        this.index = index;
        this.order = order;
        this.sort = sort;
        this.keyword = keyWord;
        this.hasCoupon = hasCoupon;
    }

    public ProductQuery(String KeyWord,String hasCoupon,int size, int index, String order, int sort) {
        this.size = size;
        this.index = index;
        this.order = order;
        this.sort = sort;
        this.keyword = KeyWord;
        this.hasCoupon = hasCoupon;
    }

    /**
     * String.valueOf on a null String returns the text "null", so a null keyword or hasCoupon
     * passed to a constructor or setter is sent as that four-letter string; the keyword key here
     * is spelled all lower case.
     */
    public Map<String, String> getQueryMap() {
        return new HashMap<String, String>(){
            {
                put("order", order);
                put("sort", String.valueOf(sort));
                put("pageSize", String.valueOf(size));
                put("pageIndex", String.valueOf(index));
                put("keyword", String.valueOf(keyword));
                put("hasCoupon", String.valueOf(hasCoupon));
            }
        };
    }

    public ProductQuery syntheses(){
        this.sort=0;
        return this;
    }

    public ProductQuery couponPrice(){
        this.sort=1;
        return this;
    }

    public ProductQuery coupon(){
        this.sort=2;
        return this;
    }

    public ProductQuery salesVolume(){
        this.sort=3;
        return this;
    }

    public ProductQuery desc(){
        this.order="des";
        return this;
    }

    public ProductQuery asc(){
        this.order="asc";
        return this;
    }

    public ProductQuery next() {
        this.index++;
        return this;
    }

    /**
     * Sets the page index to 0, whereas a new query starts at 1; a following next() gives 1.
     */
    public ProductQuery first() {
        this.index = 0;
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
        return keyword;
    }

    public String getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(String hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

}
