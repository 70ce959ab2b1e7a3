/*
 * Builds a plain-text diagnostic page from this host's site setup. It prints the current site's
 * name, four named config values, the domain constant, the title of page 1, every site the site
 * service returns, and every error_log row. Each request reads all of this afresh through the
 * config factory singleton and through Spring beans looked up by name. The bean factory must
 * therefore be set before the page is asked for.
 */
package com.prinevo.example;

import com.prinevo.common.mercury.McSiteConfigFactory;
import com.prinevo.common.mercury.model.McSite;
import com.prinevo.common.mercury.service.McSiteService;
import com.prinevo.common.util.SpringBeanFactory;
import com.prinevo.common.vo.Constant;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * This host's site configuration, the sites and the error log.
 */
public class SiteAction extends TextAction {

	String text() throws Exception {
		McSiteConfigFactory factory = McSiteConfigFactory.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append("current site: ").append(factory.getCurrentSite().getSiteName()).append('\n');
		// Each key is printed even when it has no value, because StringBuilder.append of a null
		// object writes the text null.
		for (String key : new String[] { "site", "chinese", "3wUrl", "cities" }) {
			sb.append(key).append(" = ").append(factory.getMcSiteConfig(key)).append('\n');
		}
		sb.append("domain = ").append(Constant.getDomain()).append('\n');
		sb.append("home page title = ").append(factory.getMcPage(1).getMcPageInfo().getTitle()).append('\n');
		for (McSite site : ((McSiteService) SpringBeanFactory.getBean("mcSiteService")).findAllSites()) {
			sb.append("site ").append(site.getId()).append(": ").append(site.getSiteName()).append('\n');
		}
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) SpringBeanFactory.getBean("mcDataSource"));
		// The query names its columns in lower case but the rows are read with upper-case keys.
		// This works because the column maps from JdbcTemplate.queryForList look keys up without
		// regard to case. Rows come in id order.
		for (Map<String, Object> row : jdbc.queryForList("select accessurl, clientip from error_log order by id")) {
			sb.append("error log: ").append(row.get("ACCESSURL")).append(" from ").append(row.get("CLIENTIP")).append('\n');
		}
		return sb.toString();
	}
}
