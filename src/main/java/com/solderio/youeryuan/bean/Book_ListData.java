/*
 * Holds a flag and four lists whose element types each carry a single String. The types are
 * distinct classes, so an element of one list cannot be added to another.
 */
package com.solderio.youeryuan.bean;

import java.util.ArrayList;

public class Book_ListData {
    public  int flag;
    public ArrayList<ageGroup> AgeGroup;
    public ArrayList<articleCategory> ArticleCategory;
    public class articleCategory{
        public String dictionaryname;
    }//里边只有 dictionaryname

    public ArrayList<bookCategory> BookCategory;
    public class bookCategory {
        public String dictionaryname;
    }
    public ArrayList<difCountry> DifCountry;
    public class difCountry {
        public String dictionaryname;
    }
    public class ageGroup {
        public String dictionaryname;
    }
}
