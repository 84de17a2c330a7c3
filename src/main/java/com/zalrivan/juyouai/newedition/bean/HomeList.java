/*
 * Holds a response envelope whose Result is a list of categories, each of which may carry a list
 * of child categories nesting to any depth, and lets the whole tree be passed between Android
 * components through Parcel. Each level writes a fixed subset of its fields in a fixed order in
 * writeToParcel, and its CREATOR reads that subset back in the same order into a fresh object
 * through setters. Fields outside that subset come back at their Java defaults, null or false,
 * after a round trip, so code reading an unparcelled copy sees only what was written. Apart from
 * parcelling, the getters and setters just store values.
 */
package com.zalrivan.juyouai.newedition.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeList  implements Parcelable {

    private String Message;
    /**
     * Not written by writeToParcel, so a HomeList rebuilt from a Parcel has IsError false whatever
     * the original held.
     */
    private boolean IsError;
    private String Code;
    /**
     * Parcelled with writeTypedList, which records a count followed by each element's own
     * writeToParcel; a null list is written as a marker and read back as null, while an empty list
     * comes back empty.
     */
    private List<ResultBean> Result;

    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean IsError) {
        this.IsError = IsError;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Code must be written before Message to match the read order in CREATOR; swapping only
        // one side would put each string into the other field.
        dest.writeString(this.Code);
        dest.writeString(this.Message);
        dest.writeTypedList(this.Result);
    }

    /**
     * Android looks up this static CREATOR field to rebuild a HomeList from a Parcel, so it must
     * stay public static final under this exact name.
     */
    public static final Parcelable.Creator<HomeList> CREATOR = new Parcelable.Creator<HomeList>() {
        @Override
        public HomeList createFromParcel(Parcel source) {
            // Reads back in the same order as writeToParcel
            HomeList bean = new HomeList();
            bean.setCode(source.readString());
            bean.setMessage(source.readString());
            bean.setResult(source.createTypedArrayList(ResultBean.CREATOR));
            return bean;
        }

        @Override
        public HomeList[] newArray(int size) {
            // Gives Parcel a typed array of the requested size with every slot null.
            return new HomeList[size];
        }
    };

    /**
     * One top-level category. Its parcel form keeps Name, Keyword, Category, Icon, ParentId, Id,
     * Level, Seq and ChildCategories; LevelPath, Remark and Valid are not parcelled, so they read
     * back as null, null and false.
     */
    public static class ResultBean implements Parcelable {

        private int Id;
        private String Name;
        private String Keyword;
        private String Category;
        private String Icon;
        private int Level;
        private String ParentId;
        private String LevelPath;
        private String Remark;
        private int Seq;
        private boolean Valid;
        /**
         * Each child is rebuilt with ChildCategoriesBean.CREATOR, which also rebuilds that child's
         * own children.
         */
        private List<ChildCategoriesBean> ChildCategories;

        @Override
        public String toString() {
            // Appends ChildCategories through List.toString, which calls toString on each child
            // and so prints the whole subtree.
            return "ResultBean{" +
                    "Id=" + Id +
                    ", Name='" + Name + '\'' +
                    ", Keyword='" + Keyword + '\'' +
                    ", Category='" + Category + '\'' +
                    ", Icon='" + Icon + '\'' +
                    ", Level=" + Level +
                    ", ParentId='" + ParentId + '\'' +
                    ", LevelPath='" + LevelPath + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", Seq=" + Seq +
                    ", Valid=" + Valid +
                    ", ChildCategories=" + ChildCategories +
                    '}';
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getKeyword() {
            return Keyword;
        }

        public void setKeyword(String Keyword) {
            this.Keyword = Keyword;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String ParentId) {
            this.ParentId = ParentId;
        }

        public String getLevelPath() {
            return LevelPath;
        }

        public void setLevelPath(String LevelPath) {
            this.LevelPath = LevelPath;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getSeq() {
            return Seq;
        }

        public void setSeq(int Seq) {
            this.Seq = Seq;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean Valid) {
            this.Valid = Valid;
        }

        public List<ChildCategoriesBean> getChildCategories() {
            return ChildCategories;
        }

        public void setChildCategories(List<ChildCategoriesBean> ChildCategories) {
            this.ChildCategories = ChildCategories;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings go first and ints second; CREATOR reads them in exactly this order, so a new
            // field must be added at the same position on both sides or every later value shifts
            // into the wrong field.
            dest.writeString(this.Name);
            dest.writeString(this.Keyword);
            dest.writeString(this.Category);
            dest.writeString(this.Icon);
            dest.writeString(this.ParentId);
            // Id is an int here while ParentId is a String, so each uses a different Parcel call;
            // changing either type means changing both the write call and the read call.
            dest.writeInt(this.Id);
            dest.writeInt(this.Level);
            dest.writeInt(this.Seq);
            // Written last, so the nested list starts only after the eight scalar values above.
            dest.writeTypedList(this.ChildCategories);
        }

        public static final Parcelable.Creator<ResultBean> CREATOR = new Parcelable.Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                // Reads back in the same order as writeToParcel
                ResultBean bean = new ResultBean();
                bean.setName(source.readString());
                bean.setKeyword(source.readString());
                bean.setCategory(source.readString());
                bean.setIcon(source.readString());
                bean.setParentId(source.readString());
                bean.setId(source.readInt());
                bean.setLevel(source.readInt());
                bean.setSeq(source.readInt());
                // ChildCategoriesBean.CREATOR builds each element of the list read here.
                bean.setChildCategories(source.createTypedArrayList(ChildCategoriesBean.CREATOR));
                return bean;
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        /**
         * A child category with the same fields as ResultBean, including its own ChildCategories
         * list, so the tree can go deeper than two levels; it parcels the same subset in the same
         * order as ResultBean.
         */
        public static class ChildCategoriesBean implements Parcelable {

            private int Id;
            private String Name;
            private String Keyword;
            private String Category;
            private String Icon;
            private int Level;
            private String ParentId;
            private String LevelPath;
            private String Remark;
            private int Seq;
            private boolean Valid;

            @Override
            public String toString() {
                // Recurses into ChildCategories, so printing a deep tree visits every descendant.
                return "ChildCategoriesBean{" +
                        "Id=" + Id +
                        ", Name='" + Name + '\'' +
                        ", Keyword='" + Keyword + '\'' +
                        ", Category='" + Category + '\'' +
                        ", Icon='" + Icon + '\'' +
                        ", Level=" + Level +
                        ", ParentId='" + ParentId + '\'' +
                        ", LevelPath='" + LevelPath + '\'' +
                        ", Remark='" + Remark + '\'' +
                        ", Seq=" + Seq +
                        ", Valid=" + Valid +
                        ", ChildCategories=" + ChildCategories +
                        '}';
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getKeyword() {
                return Keyword;
            }

            public void setKeyword(String Keyword) {
                this.Keyword = Keyword;
            }

            public String getCategory() {
                return Category;
            }

            public void setCategory(String Category) {
                this.Category = Category;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public int getLevel() {
                return Level;
            }

            public void setLevel(int Level) {
                this.Level = Level;
            }

            public String getParentId() {
                return ParentId;
            }

            public void setParentId(String ParentId) {
                this.ParentId = ParentId;
            }

            public String getLevelPath() {
                return LevelPath;
            }

            public void setLevelPath(String LevelPath) {
                this.LevelPath = LevelPath;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public int getSeq() {
                return Seq;
            }

            public void setSeq(int Seq) {
                this.Seq = Seq;
            }

            public boolean isValid() {
                return Valid;
            }

            public void setValid(boolean Valid) {
                this.Valid = Valid;
            }

            /**
             * Holds children of the same type; a null list and an empty list both mean no children
             * to a reader, but they survive a parcel round trip as different values.
             */
            private List<ChildCategoriesBean> ChildCategories;

            public List<ChildCategoriesBean> getChildCategories() {
                return ChildCategories;
            }

            public void setChildCategories(List<ChildCategoriesBean> ChildCategories) {
                this.ChildCategories = ChildCategories;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.Name);
                dest.writeString(this.Keyword);
                dest.writeString(this.Category);
                dest.writeString(this.Icon);
                dest.writeString(this.ParentId);
                dest.writeInt(this.Id);
                dest.writeInt(this.Level);
                dest.writeInt(this.Seq);
                // Each child is written by this same method, so writing is recursive and its depth
                // equals the nesting depth of the tree.
                dest.writeTypedList(this.ChildCategories);
            }

            public static final Parcelable.Creator<ChildCategoriesBean> CREATOR = new Parcelable.Creator<ChildCategoriesBean>() {
                @Override
                public ChildCategoriesBean createFromParcel(Parcel source) {
                    // Reads back in the same order as writeToParcel
                    ChildCategoriesBean bean = new ChildCategoriesBean();
                    bean.setName(source.readString());
                    bean.setKeyword(source.readString());
                    bean.setCategory(source.readString());
                    bean.setIcon(source.readString());
                    bean.setParentId(source.readString());
                    bean.setId(source.readInt());
                    bean.setLevel(source.readInt());
                    bean.setSeq(source.readInt());
                    // CREATOR here resolves to ChildCategoriesBean.CREATOR, the field this
                    // anonymous class initializes, so reading recurses once per nested list; the
                    // field is read at call time, after it has been assigned.
                    bean.setChildCategories(source.createTypedArrayList(CREATOR));
                    return bean;
                }

                @Override
                public ChildCategoriesBean[] newArray(int size) {
                    return new ChildCategoriesBean[size];
                }
            };
        }

    }
}
