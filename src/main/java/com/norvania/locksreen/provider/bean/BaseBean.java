/*
 * Subclasses inherit this toString, which hands formatting of the whole object to BeanPrinter.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.locksreen.provider.util.BeanPrinter;

/**
 * bean基类,覆写toString()方法
 */
public class BaseBean {

    @Override
    public String toString() {
        return BeanPrinter.print(this);
    }
}
