/*
 * Query criteria for MC_PAGE_ATTR on top of BaseExample: newCriteria supplies the Criteria type,
 * and andMcPageIdEqualTo adds an mc_page_id equality.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_PAGE_ATTR
 */
public class McPageAttrExample extends BaseExample<McPageAttrExample.Criteria> {

    public McPageAttrExample() {
    }

    protected McPageAttrExample(McPageAttrExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {

        public Criteria andMcPageIdEqualTo(Integer value) {
            // A null value throws in addCriterion; returning this allows chaining.
            addCriterion("mc_page_id =", value, "mcPageId");
            return this;
        }
    }
}
