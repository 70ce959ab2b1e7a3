/*
 * Query criteria for MC_PAGE_ATTR_SELECT: newCriteria supplies the Criteria type, whose single
 * condition matches the select options of one page attribute id.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_PAGE_ATTR_SELECT
 */
public class McPageAttrSelectExample extends BaseExample<McPageAttrSelectExample.Criteria> {

    public McPageAttrSelectExample() {
    }

    protected McPageAttrSelectExample(McPageAttrSelectExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {

        public Criteria andMcPageAttrIdEqualTo(Integer value) {
            // A null value throws in addCriterion; returning this allows chaining.
            addCriterion("mc_page_attr_id =", value, "mcPageAttrId");
            return this;
        }
    }
}
