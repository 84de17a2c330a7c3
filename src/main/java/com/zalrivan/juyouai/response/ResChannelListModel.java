/*
 * Response model whose result is a list of sections, each with an id, a name and a list of
 * SelectionItem entries. Gson fills the fields by their serialized names. Each section is
 * Parcelable, so it can be passed between Android components.
 */
package com.zalrivan.juyouai.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalrivan.juyouai.bean.SelectionItem;

import java.util.List;

/**
 * 频道列表
 */
public class ResChannelListModel extends ResponseType<List<ResChannelListModel.Result>> {

    /**
     * 一个栏目及其条目
     */
    public static class Result implements Parcelable {

        @SerializedName(value = "SectionId")
        private String sectionId;

        @SerializedName(value = "Name")
        private String name;

        @SerializedName(value = "ItemList")
        private List<SelectionItem> itemList;

        /**
         * Reads the fields in the same order writeToParcel writes them; changing only one of the
         * two orders corrupts the values read back.
         */
        protected Result(Parcel in) {
            sectionId = in.readString();
            name = in.readString();
            itemList = in.createTypedArrayList(SelectionItem.CREATOR);
        }

        /**
         * The Parcelable contract requires this field, and the framework uses it to rebuild
         * sections from a parcel.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        public String getSectionId() {
            return sectionId;
        }

        public String getName() {
            return name;
        }

        public List<SelectionItem> getItemList() {
            return itemList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sectionId);
            dest.writeString(name);
            // writeTypedList pairs with createTypedArrayList above, and a null list comes back as
            // null.
            dest.writeTypedList(itemList);
        }
    }
}
