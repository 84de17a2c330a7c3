/*
 * Parcelable item under a section, carrying name, title, data address, picture address and address
 * type as strings, so it can travel in a Parcel such as an Intent extra.
 */
package com.zalrivan.juyouai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 栏目下的条目
 */
public class SelectionItem implements Parcelable {

    private String ItemName;
    private String ItemTitle;
    private String ItemDataUrl;
    private String ItemPicUrl;
    private String UrlType;

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every value into the wrong field.
     */
    protected SelectionItem(Parcel in) {
        ItemName = in.readString();
        ItemTitle = in.readString();
        ItemDataUrl = in.readString();
        ItemPicUrl = in.readString();
        UrlType = in.readString();
    }

    /**
     * Android rebuilds the object through this static CREATOR when reading it from a Parcel.
     */
    public static final Creator<SelectionItem> CREATOR = new Creator<SelectionItem>() {
        @Override
        public SelectionItem createFromParcel(Parcel in) {
            return new SelectionItem(in);
        }

        @Override
        public SelectionItem[] newArray(int size) {
            return new SelectionItem[size];
        }
    };

    public String getItemName() {
        return ItemName;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public String getItemDataUrl() {
        return ItemDataUrl;
    }

    public String getItemPicUrl() {
        return ItemPicUrl;
    }

    public String getUrlType() {
        return UrlType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ItemName);
        dest.writeString(ItemTitle);
        dest.writeString(ItemDataUrl);
        dest.writeString(ItemPicUrl);
        dest.writeString(UrlType);
    }
}
