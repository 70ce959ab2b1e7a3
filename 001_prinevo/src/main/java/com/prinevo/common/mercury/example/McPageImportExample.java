/*
 * Query criteria for MC_PAGE_IMPORT with conditions on mc_page_id and import_type. Each returns
 * the Criteria, so createCriteria().andMcPageIdEqualTo(3).andImportTypeEqualTo(1) holds two
 * conditions joined by and.
 */
package com.prinevo.common.mercury.example;

/**
 * This class corresponds to the database table MC_PAGE_IMPORT
 */
public class McPageImportExample extends BaseExample<McPageImportExample.Criteria> {

    public McPageImportExample() {
    }

    protected McPageImportExample(McPageImportExample example) {
        super(example);
    }

    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria {

        public Criteria andMcPageIdEqualTo(Integer value) {
            addCriterion("mc_page_id =", value, "mcPageId");
            return this;
        }

        /**
         * A null value throws in addCriterion.
         */
        public Criteria andImportTypeEqualTo(Integer value) {
            addCriterion("import_type =", value, "importType");
            return this;
        }
    }
}
