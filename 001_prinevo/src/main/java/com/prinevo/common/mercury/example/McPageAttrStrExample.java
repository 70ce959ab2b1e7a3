/*
 * Query criteria for MC_PAGE_ATTR_STR; its Criteria adds no conditions of its own, so a new one
 * stays empty and isValid is false.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_PAGE_ATTR_STR
 */
public class McPageAttrStrExample extends BaseExample<McPageAttrStrExample.Criteria> {

    public McPageAttrStrExample() {
    }

    protected McPageAttrStrExample(McPageAttrStrExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {
    }
}
