/*
 * Query criteria for MC_SITE_CONFIG with equality conditions on mc_site_id, attr_key and
 * attr_value. For example, andMcSiteIdEqualTo(2).andAttrKeyEqualTo("theme") gives two conditions
 * joined by and.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_SITE_CONFIG
 */
public class McSiteConfigExample extends BaseExample<McSiteConfigExample.Criteria> {

    public McSiteConfigExample() {
    }

    protected McSiteConfigExample(McSiteConfigExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {

        public Criteria andMcSiteIdEqualTo(Integer value) {
            addCriterion("mc_site_id =", value, "mcSiteId");
            return this;
        }

        /**
         * The string is passed as given; unlike the model setters, nothing here trims it.
         */
        public Criteria andAttrKeyEqualTo(String value) {
            addCriterion("attr_key =", value, "attrKey");
            return this;
        }

        public Criteria andAttrValueEqualTo(String value) {
            addCriterion("attr_value =", value, "attrValue");
            return this;
        }
    }
}
