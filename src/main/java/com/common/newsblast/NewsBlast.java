package com.common.newsblast;

import cn.bmob.v3.BmobObject;

/**
 * A row of Bmob's NewsBlast table: another app to promote, offered while push is true.
 */
public class NewsBlast extends BmobObject {

    private String title;
    private String content;
    private String packageName;
    private Boolean push;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "NewsBlast{title=" + title + ", packageName=" + packageName + ", push=" + push + "}";
    }
}
