/*
 * Plain data holder for a ranking response: a status code, a message and a list of Ranks, each
 * holding a student name, class, school id, point total, rank number, training count and
 * timestamps. No method computes or orders anything, so the list comes back in whatever order it
 * was set, and rankNo is only the stored value. Unset numbers read as 0, and unset strings and the
 * list read as null.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

public class SpeechRankListBean {
    private String msg;
    private int code;
    /**
     * Stores the caller's list reference directly, so getRanks returns that same object and later
     * edits to it are seen through the bean.
     */
    private List<Ranks> ranks;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setRanks(List<Ranks> ranks) {
        this.ranks = ranks;
    }

    public List<Ranks> getRanks() {
        return ranks;
    }

    /**
     * Inner (non-static) class, so code outside the enclosing class needs an instance to build
     * one, as in rankList.new Ranks(); it repeats the fields of SpeechAwardBean.Ranks plus clear,
     * courseType and schoolId, but the two types are unrelated and can't be assigned to each
     * other.
     */
    public class Ranks {
        private String clazz;
        private int clazzId;
        /**
         * clear is stored as an int and courseType as a String, and neither is checked or
         * converted here.
         */
        private int clear;
        private String courseType;
        private long createTime;
        private int id;
        private long modifyTime;
        private String pic;
        private int point;
        private int rankNo;
        private int schoolId;
        private long sid;
        private String studentName;
        private int trainingCount;

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public String getClazz() {
            return clazz;
        }

        public void setClazzId(int clazzId) {
            this.clazzId = clazzId;
        }

        public int getClazzId() {
            return clazzId;
        }

        public void setClear(int clear) {
            this.clear = clear;
        }

        public int getClear() {
            return clear;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setModifyTime(long modifyTime) {
            this.modifyTime = modifyTime;
        }

        public long getModifyTime() {
            return modifyTime;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPic() {
            return pic;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getPoint() {
            return point;
        }

        public void setRankNo(int rankNo) {
            this.rankNo = rankNo;
        }

        public int getRankNo() {
            return rankNo;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSid(long sid) {
            this.sid = sid;
        }

        public long getSid() {
            return sid;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setTrainingCount(int trainingCount) {
            this.trainingCount = trainingCount;
        }

        public int getTrainingCount() {
            return trainingCount;
        }
    }
}
