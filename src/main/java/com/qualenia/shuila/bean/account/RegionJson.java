package com.qualenia.shuila.bean.account;

import java.util.List;

/**
 * 省市区 json（assets/china-city-area-zip.min.json）中的一个省，下含市，市下含区
 */
public class RegionJson {
    public String name;
    public List<ChildEntity> child;

    public static class ChildEntity {
        public String name;
        public List<ChildEntity2> child;

        public static class ChildEntity2 {
            public String name;
        }
    }
}
