package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_SITE
 */
public class McSiteExample extends BaseExample<McSiteExample.Criteria> {

    public McSiteExample() {
    }

    protected McSiteExample(McSiteExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    /**
     * No conditions defined; its criteria stay empty and isValid returns false.
     */
    public static class Criteria extends BaseCriteria {
    }
}
