/*
 * Plain data holder for a response that carries a status code and message, three level counters,
 * an optional Estimate with content and time text, and a list of per-student Ranks entries. Every
 * method only stores or returns a field, and nothing is validated, derived or sorted, so callers
 * get back exactly what was set. Unset int and long fields read as 0, and unset String, Estimate
 * and List fields read as null, so readers must check for null before using them.
 */
package com.solderio.youeryuan.speech.bean;

import java.util.List;

public class SpeechAwardBean {
    private Estimate estimate;
    private String msg;
    private int level_3;
    private int code;
    /**
     * Holds the list reference passed to setRanks itself, not a copy, so if a caller changes that
     * list after setting it, getRanks shows the change.
     */
    private List<Ranks> ranks;
    private int level_1;
    private int level_2;

    public Estimate getEstimate() {
        return estimate;
    }

    public void setEstimate(Estimate estimate) {
        this.estimate = estimate;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setLevel_3(int level_3) {
        this.level_3 = level_3;
    }

    public int getLevel_3() {
        return level_3;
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

    public void setLevel_1(int level_1) {
        this.level_1 = level_1;
    }

    public int getLevel_1() {
        return level_1;
    }

    public void setLevel_2(int level_2) {
        this.level_2 = level_2;
    }

    public int getLevel_2() {
        return level_2;
    }

    /**
     * Inner (non-static) class, so an instance can only be made with an enclosing SpeechAwardBean,
     * as in award.new Estimate(), unlike the static nested class in SpeechMainBean.
     */
    public class Estimate {

        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Also an inner class, so code outside SpeechAwardBean needs award.new Ranks() to build one;
     * it carries one ranked student's fields, and rankNo is stored as given rather than computed
     * from point or list order.
     */
    public class Ranks {
        private String clazz;
        private int clazzId;
        /**
         * Both timestamps are held as long, so values beyond the int range are kept without
         * overflow.
         */
        private long createTime;
        private int id;
        private long modifyTime;
        private String pic;
        private int point;
        private int rankNo;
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
