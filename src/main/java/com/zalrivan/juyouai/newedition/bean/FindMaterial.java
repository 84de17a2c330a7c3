/*
 * Holds a response listing materials: an error flag, code and message beside a Result that carries
 * counts and a list of materials, each with its own list of attachments. Apart from the Title
 * getter, which turns null into an empty string, the methods only store, return or print values
 * and validate or convert nothing. Several fields are typed Object, so a reader must check the
 * runtime type of whatever value was set before using it. The list getters return the stored list
 * objects themselves, so changing a returned list changes the bean.
 */
package com.zalrivan.juyouai.newedition.bean;

import java.util.List;

public class FindMaterial {

    /**
     * Primitive fields start at false or 0 when never set, so an unset flag reads as no error.
     */
    private boolean IsError;
    private String Code;
    private String Message;
    /**
     * Null until setResult is called, so reading counts or materials needs a null check first.
     */
    private ResultBean Result;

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

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Groups the counts with the material list; the outer bean returns this same instance from
     * getResult.
     */
    public static class ResultBean {

        /**
         * Total, PageIndex and PageSize are plain ints that start at 0; nothing here checks them
         * against each other or against the size of Materials.
         */
        private int Total;
        private int PageIndex;
        private int PageSize;
        /**
         * Stays null until set, which a caller iterating it must tell apart from an empty list.
         */
        private List<MaterialsBean> Materials;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public List<MaterialsBean> getMaterials() {
            return Materials;
        }

        public void setMaterials(List<MaterialsBean> Materials) {
            this.Materials = Materials;
        }

        /**
         * An entry built with no setters reads as Id 0, Type 0 and LikeCount 0, with every
         * reference null except Title, which its getter turns into "".
         */
        public static class MaterialsBean {

            /**
             * Boxed, so it can hold null; unboxing an unset value into a long throws
             * NullPointerException.
             */
            private Long GoodsId;
            private String Cover;
            private String Avatar;
            private boolean LikeStatus;
            private int Id;
            private String Title;
            private int Type;
            private String Content;
            private String Author;
            /**
             * Status and the other Object fields below take any value, and their getters hand it
             * back uncast.
             */
            private Object Status;
            private int LikeCount;
            private Object ShareCount;
            private Object EstimateLikeCount;
            private Object EstimateLikeDuration;
            private Object Creater;
            private Object CreaterId;
            /**
             * Kept as a string; nothing here parses it into a date or time.
             */
            private String UpdateTime;
            private Object Valid;
            /**
             * The getter returns this same list object, or null when unset.
             */
            private List<MaterialAdjunctsBean> MaterialAdjuncts;

            public Long getGoodsId() {
                return GoodsId;
            }

            public void setGoodsId(Long goodsId) {
                GoodsId = goodsId;
            }

            public String getCover() {
                return Cover;
            }

            public void setCover(String cover) {
                Cover = cover;
            }

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String avatar) {
                Avatar = avatar;
            }

            public boolean isLikeStatus() {
                return LikeStatus;
            }

            public void setLikeStatus(boolean LikeStatus) {
                this.LikeStatus = LikeStatus;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            /**
             * The only getter in this file that substitutes a default: a null Title comes back as
             * "", while toString still prints the raw value, for example Title=null.
             */
            public String getTitle() {
                return Title == null ? "" : Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getAuthor() {
                return Author;
            }

            public void setAuthor(String Author) {
                this.Author = Author;
            }

            public Object getStatus() {
                return Status;
            }

            public void setStatus(Object Status) {
                this.Status = Status;
            }

            public int getLikeCount() {
                return LikeCount;
            }

            public void setLikeCount(int LikeCount) {
                this.LikeCount = LikeCount;
            }

            public Object getShareCount() {
                return ShareCount;
            }

            public void setShareCount(Object ShareCount) {
                this.ShareCount = ShareCount;
            }

            public Object getEstimateLikeCount() {
                return EstimateLikeCount;
            }

            public void setEstimateLikeCount(Object EstimateLikeCount) {
                this.EstimateLikeCount = EstimateLikeCount;
            }

            public Object getEstimateLikeDuration() {
                return EstimateLikeDuration;
            }

            public void setEstimateLikeDuration(Object EstimateLikeDuration) {
                this.EstimateLikeDuration = EstimateLikeDuration;
            }

            public Object getCreater() {
                return Creater;
            }

            public void setCreater(Object Creater) {
                this.Creater = Creater;
            }

            public Object getCreaterId() {
                return CreaterId;
            }

            public void setCreaterId(Object CreaterId) {
                this.CreaterId = CreaterId;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public Object getValid() {
                return Valid;
            }

            public void setValid(Object Valid) {
                this.Valid = Valid;
            }

            public List<MaterialAdjunctsBean> getMaterialAdjuncts() {
                return MaterialAdjuncts;
            }

            public void setMaterialAdjuncts(List<MaterialAdjunctsBean> MaterialAdjuncts) {
                this.MaterialAdjuncts = MaterialAdjuncts;
            }

            /**
             * MaterialId is stored as given; nothing here checks it against the owning material's
             * Id.
             */
            public static class MaterialAdjunctsBean {

                private int Id;
                private int MaterialId;
                /**
                 * Path, imgPath and ThumbPath are independent strings; setting one does not fill
                 * in the others.
                 */
                private String Path;
                private String imgPath;
                /**
                 * Starts as an empty string rather than null, so getIsShow returns "" until a
                 * value is set; passing null to the setter still stores null.
                 */
                private String isShow = "";
                private String ThumbPath;

                @Override
                public String toString() {
                    // Leaves out isShow, so two attachments that differ only there print the same.
                    return "MaterialAdjunctsBean{" +
                            "Id=" + Id +
                            ", MaterialId=" + MaterialId +
                            ", Path='" + Path + '\'' +
                            ", imgPath='" + imgPath + '\'' +
                            ", ThumbPath='" + ThumbPath + '\'' +
                            '}';
                }

                public String getIsShow() {
                    return isShow;
                }

                public void setIsShow(String isShow) {
                    this.isShow = isShow;
                }

                public String getThumbPath() {
                    return ThumbPath;
                }

                public void setThumbPath(String thumbPath) {
                    ThumbPath = thumbPath;
                }

                public String getImgPath() {
                    return imgPath;
                }

                public void setImgPath(String imgPath) {
                    this.imgPath = imgPath;
                }

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public int getMaterialId() {
                    return MaterialId;
                }

                public void setMaterialId(int MaterialId) {
                    this.MaterialId = MaterialId;
                }

                public String getPath() {
                    return Path;
                }

                public void setPath(String Path) {
                    this.Path = Path;
                }
            }

            @Override
            public String toString() {
                // Omits GoodsId and Cover, and prints MaterialAdjuncts through each attachment's
                // own toString, or as null when the list is unset.
                return "MaterialsBean{" +
                        "LikeStatus=" + LikeStatus +
                        ", Id=" + Id +
                        ", Title=" + Title +
                        ", Type=" + Type +
                        ", Content='" + Content + '\'' +
                        ", Avatar='" + Avatar + '\'' +
                        ", Author='" + Author + '\'' +
                        ", Status=" + Status +
                        ", LikeCount=" + LikeCount +
                        ", ShareCount=" + ShareCount +
                        ", EstimateLikeCount=" + EstimateLikeCount +
                        ", EstimateLikeDuration=" + EstimateLikeDuration +
                        ", Creater=" + Creater +
                        ", CreaterId=" + CreaterId +
                        ", UpdateTime='" + UpdateTime + '\'' +
                        ", Valid=" + Valid +
                        ", MaterialAdjuncts=" + MaterialAdjuncts +
                        '}';
            }
        }
    }
}
