/*
 * Holds one carousel picture's relative path, parsed from the carousel JSON by MainPresenter.
 */
package com.belvodex.fastproduct.fastproduct.bussiness.main.bean;

/**
 * 轮播图
 */
public class CirclePic {
    private String src;//图片相对路径

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
