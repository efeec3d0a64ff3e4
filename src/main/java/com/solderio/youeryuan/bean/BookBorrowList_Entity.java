/*
 * Models a book-borrowing response as getter/setter beans: a flag, a message and one schoolbag,
 * which nests its list of books. Field names mirror the keys of the sample JSON in the comments.
 * Both nested classes are static, so they can be created without an enclosing instance, unlike the
 * inner classes of the other beans here.
 */
package com.solderio.youeryuan.bean;

import java.util.List;

public class BookBorrowList_Entity {
    /**
     * flag : 1
     * schoolbag : {"book_category_name":"","card_id":1,"categoryletter":"","id":165,"isborrowed":0,"lastupdatetime":1506480565487,"main_garden_num":"","mbooks":[{"bookbhao":"B002","bookname":"大脑上的洞 神秘的科学","id":2,"main_garden_num":"S0000001","part_garden_num":"S0000001S0000002","schoolbagbhao":"Q0004"}],"part_garden_num":"","qhao":"Q0004","schoolbagbhao":"Q0004","schoolbagcategory":"C0003","schoolbagname":"科学","status":0,"the_flag":1}
     * message :
     */


    private int flag;
    /**
     * Text returned with the flag; it is empty in the sample and is never checked or defaulted
     * here.
     */
    private String message;
    /**
     * Null until set; getSchoolbag returns whatever was stored, with no default object.
     */
    private SchoolbagBean schoolbag;

    /**
     * These accessors are named getflag and setflag in lower case, unlike the other getters, so
     * callers must use these exact names.
     */
    public int getflag() {
        return flag;
    }

    public void setflag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference, so edits to the returned bean change this response.
     */
    public SchoolbagBean getSchoolbag() {
        return schoolbag;
    }

    public void setSchoolbag(SchoolbagBean schoolbag) {
        this.schoolbag = schoolbag;
    }

    /**
     * Static nested class for the single schoolbag record. Its id and card_id are ints, while
     * codes such as qhao, schoolbagbhao and schoolbagcategory are strings.
     */
    public static class SchoolbagBean {
        /**
         * book_category_name :
         * card_id : 1
         * categoryletter :
         * id : 165
         * isborrowed : 0
         * lastupdatetime : 1506480565487
         * main_garden_num :
         * mbooks : [{"bookbhao":" B002","bookname":"大脑上的洞 神秘的科学","id":2,"main_garden_num":" S0000001","part_garden_num":" S0000001S0000002","schoolbagbhao":" Q0004"}]
         * part_garden_num :
         * qhao : Q0004
         * schoolbagbhao : Q0004
         * schoolbagcategory : C0003
         * schoolbagname : 科学
         * status : 0
         * the_flag : 1
         */


        private String book_category_name;
        private int card_id;
        private String categoryletter;
        private int id;
        /**
         * An int, not a boolean, so it holds whatever number the response carries; the sample
         * shows 0.
         */
        private int isborrowed;
        /**
         * A long is needed because the sample value 1506480565487 exceeds the int maximum of
         * 2147483647.
         */
        private long lastupdatetime;
        /**
         * main_garden_num and part_garden_num are empty at the schoolbag level in the sample,
         * while each book in mbooks carries its own values.
         */
        private String main_garden_num;
        private String part_garden_num;
        /**
         * qhao and schoolbagbhao hold the same value in the sample, but they are separate fields,
         * each set on its own.
         */
        private String qhao;
        private String schoolbagbhao;
        private String schoolbagcategory;
        private String schoolbagname;
        /**
         * status and the_flag are plain ints with no checks; the sample shows 0 and 1.
         */
        private int status;
        private int the_flag;
        /**
         * May be null when the key is absent. The getter hands back the stored list itself, so
         * changes made through it affect this bean.
         */
        private List<MbooksBean> mbooks;

        public String getBook_category_name() {
            return book_category_name;
        }

        public void setBook_category_name(String book_category_name) {
            this.book_category_name = book_category_name;
        }

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public String getCategoryletter() {
            return categoryletter;
        }

        public void setCategoryletter(String categoryletter) {
            this.categoryletter = categoryletter;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsborrowed() {
            return isborrowed;
        }

        public void setIsborrowed(int isborrowed) {
            this.isborrowed = isborrowed;
        }

        public long getLastupdatetime() {
            return lastupdatetime;
        }

        public void setLastupdatetime(long lastupdatetime) {
            this.lastupdatetime = lastupdatetime;
        }

        public String getMain_garden_num() {
            return main_garden_num;
        }

        public void setMain_garden_num(String main_garden_num) {
            this.main_garden_num = main_garden_num;
        }

        public String getPart_garden_num() {
            return part_garden_num;
        }

        public void setPart_garden_num(String part_garden_num) {
            this.part_garden_num = part_garden_num;
        }

        public String getQhao() {
            return qhao;
        }

        public void setQhao(String qhao) {
            this.qhao = qhao;
        }

        public String getSchoolbagbhao() {
            return schoolbagbhao;
        }

        public void setSchoolbagbhao(String schoolbagbhao) {
            this.schoolbagbhao = schoolbagbhao;
        }

        public String getSchoolbagcategory() {
            return schoolbagcategory;
        }

        public void setSchoolbagcategory(String schoolbagcategory) {
            this.schoolbagcategory = schoolbagcategory;
        }

        public String getSchoolbagname() {
            return schoolbagname;
        }

        public void setSchoolbagname(String schoolbagname) {
            this.schoolbagname = schoolbagname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getThe_flag() {
            return the_flag;
        }

        public void setThe_flag(int the_flag) {
            this.the_flag = the_flag;
        }

        public List<MbooksBean> getMbooks() {
            return mbooks;
        }

        /**
         * Replaces the whole list reference; passing null clears it.
         */
        public void setMbooks(List<MbooksBean> mbooks) {
            this.mbooks = mbooks;
        }

        /**
         * One book inside the schoolbag. It repeats the bag's code in its own schoolbagbhao and
         * carries garden codes of its own.
         */
        public static class MbooksBean {
            /**
             * bookbhao :  B002
             * bookname : 大脑上的洞 神秘的科学
             * id : 2
             * main_garden_num :  S0000001
             * part_garden_num :  S0000001S0000002
             * schoolbagbhao :  Q0004
             */


            private String bookbhao;
            private String bookname;
            /**
             * Book id, distinct from the enclosing schoolbag's field of the same name.
             */
            private int id;
            private String main_garden_num;
            private String part_garden_num;
            private String schoolbagbhao;

            public String getBookbhao() {
                return bookbhao;
            }

            public void setBookbhao(String bookbhao) {
                this.bookbhao = bookbhao;
            }

            public String getBookname() {
                return bookname;
            }

            public void setBookname(String bookname) {
                this.bookname = bookname;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMain_garden_num() {
                return main_garden_num;
            }

            public void setMain_garden_num(String main_garden_num) {
                this.main_garden_num = main_garden_num;
            }

            public String getPart_garden_num() {
                return part_garden_num;
            }

            public void setPart_garden_num(String part_garden_num) {
                this.part_garden_num = part_garden_num;
            }

            public String getSchoolbagbhao() {
                return schoolbagbhao;
            }

            public void setSchoolbagbhao(String schoolbagbhao) {
                this.schoolbagbhao = schoolbagbhao;
            }
        }
    }
}
