/*
 * Gson target for the ranking response. The top level holds status fields and a list of DataBean
 * entries, and each entry nests a StudentBean. Gson writes every field by matching its name to a
 * JSON key; a missing key leaves 0 for numbers and null for strings, lists and objects. Of all
 * these fields, the shown activity reads only error_code, message and data, and within each entry
 * readingAmount and the student's xsXming and xsBji; the rest are carried along unread there.
 */
package com.solderio.youeryuan.activity;

import java.util.List;

public class SchoolRankList_Entity {

    private int msg_id;
    /**
     * Read by the activity as the success flag: 1 loads the list, and anything else, including 0
     * when the key is absent, shows message instead.
     */
    private int error_code;
    /**
     * Shown as a toast when error_code isn't 1; it is null if the response has no such key.
     */
    private String message;
    private int status;
    /**
     * Declared long so that large values fit. For example, 1700000000000 exceeds the int maximum
     * of 2147483647, and Gson throws when a number doesn't fit the field's type.
     */
    private long time;
    /**
     * Entry order is the ranking order, since the activity gives the first entry rank 1. Null when
     * the key is absent or null, which leaves the list empty.
     */
    private List<DataBean> data;

    public int getMsg_id() {
        return msg_id;
    }

    /**
     * Gson sets fields directly rather than through setters, so any logic added to a setter would
     * not run during parsing.
     */
    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ranking entry. Being a static nested class, it needs no enclosing SchoolRankList_Entity
     * instance when Gson creates it.
     */
    public static class DataBean {

        private int borrowcosttype;
        private int borrowstatus;
        private int borrowuser;
        private String mainGardenNum;
        private int openedCaseNo;
        private String partGardenNum;
        private int preparebook;
        /**
         * Shown in the count column as plain text via String.valueOf; 0 if the key is absent.
         */
        private int readingAmount;
        private int status;
        /**
         * Like the other long fields here, it holds values past the int range that would make Gson
         * fail on an int field.
         */
        private long actualInBoxTime;
        private long borrowsuretime;
        private long givebacktime;
        private String schoolbagbhao;
        private int id;
        private long borrowtime;
        private String bookbhao;
        private int benefitscalemonth;
        private int benefitscalehalfyear;
        private int benefitscalequarter;
        private int benefitscaleyear;
        /**
         * Nested JSON object, parsed into StudentBean. The activity reads it for the name and
         * class columns and is null when the key is absent.
         */
        private StudentBean student;

        public int getBenefitscalehalfyear() {
            return benefitscalehalfyear;
        }

        public void setBenefitscalehalfyear(int benefitscalehalfyear) {
            this.benefitscalehalfyear = benefitscalehalfyear;
        }

        public int getBenefitscalemonth() {
            return benefitscalemonth;
        }

        public void setBenefitscalemonth(int benefitscalemonth) {
            this.benefitscalemonth = benefitscalemonth;
        }

        public int getBenefitscalequarter() {
            return benefitscalequarter;
        }

        public void setBenefitscalequarter(int benefitscalequarter) {
            this.benefitscalequarter = benefitscalequarter;
        }

        public int getBenefitscaleyear() {
            return benefitscaleyear;
        }

        public void setBenefitscaleyear(int benefitscaleyear) {
            this.benefitscaleyear = benefitscaleyear;
        }

        public String getBookbhao() {
            return bookbhao;
        }

        public void setBookbhao(String bookbhao) {
            this.bookbhao = bookbhao;
        }

        public int getBorrowcosttype() {
            return borrowcosttype;
        }

        public void setBorrowcosttype(int borrowcosttype) {
            this.borrowcosttype = borrowcosttype;
        }

        public int getBorrowstatus() {
            return borrowstatus;
        }

        public void setBorrowstatus(int borrowstatus) {
            this.borrowstatus = borrowstatus;
        }

        public long getBorrowtime() {
            return borrowtime;
        }

        public void setBorrowtime(long borrowtime) {
            this.borrowtime = borrowtime;
        }

        public int getBorrowuser() {
            return borrowuser;
        }

        public void setBorrowuser(int borrowuser) {
            this.borrowuser = borrowuser;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMainGardenNum() {
            return mainGardenNum;
        }

        public void setMainGardenNum(String mainGardenNum) {
            this.mainGardenNum = mainGardenNum;
        }

        public int getOpenedCaseNo() {
            return openedCaseNo;
        }

        public void setOpenedCaseNo(int openedCaseNo) {
            this.openedCaseNo = openedCaseNo;
        }

        public String getPartGardenNum() {
            return partGardenNum;
        }

        public void setPartGardenNum(String partGardenNum) {
            this.partGardenNum = partGardenNum;
        }

        public int getPreparebook() {
            return preparebook;
        }

        public void setPreparebook(int preparebook) {
            this.preparebook = preparebook;
        }

        /**
         * Read by onBindViewHolder for each non-header row.
         */
        public int getReadingAmount() {
            return readingAmount;
        }

        public void setReadingAmount(int readingAmount) {
            this.readingAmount = readingAmount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Read by onBindViewHolder for each non-header row.
         */
        public StudentBean getStudent() {
            return student;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public long getActualInBoxTime() {
            return actualInBoxTime;
        }

        public void setActualInBoxTime(long actualInBoxTime) {
            this.actualInBoxTime = actualInBoxTime;
        }

        public long getBorrowsuretime() {
            return borrowsuretime;
        }

        public void setBorrowsuretime(long borrowsuretime) {
            this.borrowsuretime = borrowsuretime;
        }

        public long getGivebacktime() {
            return givebacktime;
        }

        public void setGivebacktime(long givebacktime) {
            this.givebacktime = givebacktime;
        }

        public String getSchoolbagbhao() {
            return schoolbagbhao;
        }

        public void setSchoolbagbhao(String schoolbagbhao) {
            this.schoolbagbhao = schoolbagbhao;
        }

        /**
         * Static for the same reason as DataBean: Gson instantiates it without any outer instance.
         */
        public static class StudentBean {

            private long createtime;
            private int parentid;
            private String xsXbie;
            private String xsYhzhao;
            private String xsZzhi;
            private String xsXfei;
            private String xsMzu;
            private String xsNji;
            /**
             * Stored as long so that values past the int range parse; xsDjsjian, xsCsrqi,
             * xsSpjzsjian and createtime follow the same rule.
             */
            private long xsRxsjian;
            private String xsKhren;
            private String xsJffshi;
            private int xsQqtshu;
            private String xsPic;
            private String xsBzhu;
            /**
             * The activity puts this value into the tv_studentName view of each rank row.
             */
            private String xsXming;
            private String xsFqsji;
            private String xsZtai;
            private long xsDjsjian;
            private String xsSfdkou;
            private String xsMqin;
            private String xybhao;
            private int classid;
            /**
             * The activity puts this value into the tv_className view of each rank row.
             */
            private String xsBji;
            private String xsFqin;
            private String xsQyu;
            private int xsId;
            private long xsCsrqi;
            private String xsFybhao;
            private String xsReaderclass;
            private String xsBhao;
            private String xsJsfshi;
            private String xsMqsji;
            private String xsKhhang;
            private int xsCqtshu;
            private int xsFlag;
            private long xsSpjzsjian;
            /**
             * Parsed as int, so a fractional or out-of-range number in the JSON would make Gson
             * throw.
             */
            private int score;
            private String xsSpflag;
            private String xsJma;

            public int getClassid() {
                return classid;
            }

            public void setClassid(int classid) {
                this.classid = classid;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public int getParentid() {
                return parentid;
            }

            public void setParentid(int parentid) {
                this.parentid = parentid;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getXsBhao() {
                return xsBhao;
            }

            public void setXsBhao(String xsBhao) {
                this.xsBhao = xsBhao;
            }

            /**
             * Called by onBindViewHolder; a null return leaves the class cell empty.
             */
            public String getXsBji() {
                return xsBji;
            }

            public void setXsBji(String xsBji) {
                this.xsBji = xsBji;
            }

            public String getXsBzhu() {
                return xsBzhu;
            }

            public void setXsBzhu(String xsBzhu) {
                this.xsBzhu = xsBzhu;
            }

            public int getXsCqtshu() {
                return xsCqtshu;
            }

            public void setXsCqtshu(int xsCqtshu) {
                this.xsCqtshu = xsCqtshu;
            }

            public long getXsCsrqi() {
                return xsCsrqi;
            }

            public void setXsCsrqi(long xsCsrqi) {
                this.xsCsrqi = xsCsrqi;
            }

            public long getXsDjsjian() {
                return xsDjsjian;
            }

            public void setXsDjsjian(long xsDjsjian) {
                this.xsDjsjian = xsDjsjian;
            }

            public int getXsFlag() {
                return xsFlag;
            }

            public void setXsFlag(int xsFlag) {
                this.xsFlag = xsFlag;
            }

            public String getXsFqin() {
                return xsFqin;
            }

            public void setXsFqin(String xsFqin) {
                this.xsFqin = xsFqin;
            }

            public String getXsFqsji() {
                return xsFqsji;
            }

            public void setXsFqsji(String xsFqsji) {
                this.xsFqsji = xsFqsji;
            }

            public String getXsFybhao() {
                return xsFybhao;
            }

            public void setXsFybhao(String xsFybhao) {
                this.xsFybhao = xsFybhao;
            }

            public int getXsId() {
                return xsId;
            }

            public void setXsId(int xsId) {
                this.xsId = xsId;
            }

            public String getXsJffshi() {
                return xsJffshi;
            }

            public void setXsJffshi(String xsJffshi) {
                this.xsJffshi = xsJffshi;
            }

            public String getXsJma() {
                return xsJma;
            }

            public void setXsJma(String xsJma) {
                this.xsJma = xsJma;
            }

            public String getXsJsfshi() {
                return xsJsfshi;
            }

            public void setXsJsfshi(String xsJsfshi) {
                this.xsJsfshi = xsJsfshi;
            }

            public String getXsKhhang() {
                return xsKhhang;
            }

            public void setXsKhhang(String xsKhhang) {
                this.xsKhhang = xsKhhang;
            }

            public String getXsKhren() {
                return xsKhren;
            }

            public void setXsKhren(String xsKhren) {
                this.xsKhren = xsKhren;
            }

            public String getXsMqin() {
                return xsMqin;
            }

            public void setXsMqin(String xsMqin) {
                this.xsMqin = xsMqin;
            }

            public String getXsMqsji() {
                return xsMqsji;
            }

            public void setXsMqsji(String xsMqsji) {
                this.xsMqsji = xsMqsji;
            }

            public String getXsMzu() {
                return xsMzu;
            }

            public void setXsMzu(String xsMzu) {
                this.xsMzu = xsMzu;
            }

            public String getXsNji() {
                return xsNji;
            }

            public void setXsNji(String xsNji) {
                this.xsNji = xsNji;
            }

            public String getXsPic() {
                return xsPic;
            }

            public void setXsPic(String xsPic) {
                this.xsPic = xsPic;
            }

            public int getXsQqtshu() {
                return xsQqtshu;
            }

            public void setXsQqtshu(int xsQqtshu) {
                this.xsQqtshu = xsQqtshu;
            }

            public String getXsQyu() {
                return xsQyu;
            }

            public void setXsQyu(String xsQyu) {
                this.xsQyu = xsQyu;
            }

            public String getXsReaderclass() {
                return xsReaderclass;
            }

            public void setXsReaderclass(String xsReaderclass) {
                this.xsReaderclass = xsReaderclass;
            }

            public long getXsRxsjian() {
                return xsRxsjian;
            }

            public void setXsRxsjian(long xsRxsjian) {
                this.xsRxsjian = xsRxsjian;
            }

            public String getXsSfdkou() {
                return xsSfdkou;
            }

            public void setXsSfdkou(String xsSfdkou) {
                this.xsSfdkou = xsSfdkou;
            }

            public String getXsSpflag() {
                return xsSpflag;
            }

            public void setXsSpflag(String xsSpflag) {
                this.xsSpflag = xsSpflag;
            }

            public long getXsSpjzsjian() {
                return xsSpjzsjian;
            }

            public void setXsSpjzsjian(long xsSpjzsjian) {
                this.xsSpjzsjian = xsSpjzsjian;
            }

            public String getXsXbie() {
                return xsXbie;
            }

            public void setXsXbie(String xsXbie) {
                this.xsXbie = xsXbie;
            }

            public String getXsXfei() {
                return xsXfei;
            }

            public void setXsXfei(String xsXfei) {
                this.xsXfei = xsXfei;
            }

            /**
             * Called by onBindViewHolder; a null return leaves the name cell empty.
             */
            public String getXsXming() {
                return xsXming;
            }

            public void setXsXming(String xsXming) {
                this.xsXming = xsXming;
            }

            public String getXsYhzhao() {
                return xsYhzhao;
            }

            public void setXsYhzhao(String xsYhzhao) {
                this.xsYhzhao = xsYhzhao;
            }

            public String getXsZtai() {
                return xsZtai;
            }

            public void setXsZtai(String xsZtai) {
                this.xsZtai = xsZtai;
            }

            public String getXsZzhi() {
                return xsZzhi;
            }

            public void setXsZzhi(String xsZzhi) {
                this.xsZzhi = xsZzhi;
            }

            public String getXybhao() {
                return xybhao;
            }

            public void setXybhao(String xybhao) {
                this.xybhao = xybhao;
            }
        }
    }
}
