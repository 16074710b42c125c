package com.belvodex.fastproduct.fastproduct.commons.base;

/**
 * Presenter基类
 */
public class BasePresenter {
    protected BaseActivity rootActivity;//所在的页面
}
