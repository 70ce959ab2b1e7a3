/*
 * Query criteria for MC_SITE_HOST; its Criteria adds no conditions, so a new one stays empty and
 * isValid is false.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_SITE_HOST
 */
public class McSiteHostExample extends BaseExample<McSiteHostExample.Criteria> {

    public McSiteHostExample() {
    }

    protected McSiteHostExample(McSiteHostExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {
    }
}
