/*
 * Query criteria for MC_PAGE: newCriteria supplies the Criteria type, and andMcSiteIdEqualTo
 * limits the rows to one mc_site_id.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_PAGE
 */
public class McPageExample extends BaseExample<McPageExample.Criteria> {

    public McPageExample() {
    }

    protected McPageExample(McPageExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {

        public Criteria andMcSiteIdEqualTo(Integer value) {
            // A null value throws in addCriterion; returning this allows chaining.
            addCriterion("mc_site_id =", value, "mcSiteId");
            return this;
        }
    }
}
