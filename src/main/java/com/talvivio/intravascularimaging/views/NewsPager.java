/*
 * Immutable pair of a drawable resource id and a title, read by the carousel adapter to fill one
 * page.
 */
package com.talvivio.intravascularimaging.views;

/**
 * 一页新闻轮播的内容: 图片和标题
 */
public class NewsPager {
    private final int imageId;
    private final String title;

    public NewsPager(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
