package com.prinevo.common.mercury.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Criteria of the ibator-style examples: criteria lists are joined with "or", the conditions
 * inside one with "and". Conditions name columns; their values go to the statement as parameters.
 */
public abstract class BaseExample<C extends BaseExample.BaseCriteria> {
    protected String orderByClause;

    protected List<C> oredCriteria;

    protected BaseExample() {
        oredCriteria = new ArrayList<C>();
    }

    protected BaseExample(BaseExample<C> example) {
        this.orderByClause = example.orderByClause;
        // Shares the criteria list with the source, so conditions added through either example
        // show in both.
        this.oredCriteria = example.oredCriteria;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * The first criteria made is also the first of the "or" list.
     */
    public C createCriteria() {
        C criteria = newCriteria();
        // Later criteria come back without being added to the or list.
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract C newCriteria();

    public static class BaseCriteria {
        protected List<Map<String, Object>> criteriaWithSingleValue = new ArrayList<Map<String, Object>>();

        public boolean isValid() {
            // Criteria without conditions count as invalid.
            return criteriaWithSingleValue.size() > 0;
        }

        public List<Map<String, Object>> getCriteriaWithSingleValue() {
            return criteriaWithSingleValue;
        }

        protected void addCriterion(String condition, Object value, String property) {
            // Null values are refused, so every condition has a value to bind.
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            Map<String, Object> map = new HashMap<String, Object>();
            // Each condition is a map with the keys condition and value.
            map.put("condition", condition);
            map.put("value", value);
            criteriaWithSingleValue.add(map);
        }
    }
}
