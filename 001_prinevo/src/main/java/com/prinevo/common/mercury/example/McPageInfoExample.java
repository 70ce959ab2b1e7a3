/*
 * Query criteria for MC_PAGE_INFO; its Criteria adds no conditions, so a new one stays empty and
 * isValid is false.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_PAGE_INFO
 */
public class McPageInfoExample extends BaseExample<McPageInfoExample.Criteria> {

    public McPageInfoExample() {
    }

    protected McPageInfoExample(McPageInfoExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {
    }
}
