/*
 * Reads site, page and page-attribute records through injected DAOs and wraps most SQLExceptions
 * in McSiteException. Lookups come in pairs: the entity overload takes the id and hands it to the
 * Integer overload, which either builds an Example criterion or calls a dedicated DAO query.
 * getFullPagesBySite joins the site-wide result sets in memory by page id, attaching info, JS/CSS
 * imports and typed attributes to each page. Each method needs its DAO injected through the
 * matching setter before it runs. The version methods read and upsert the "currentversion" and
 * "currentversionv2" config rows.
 */
package com.prinevo.common.mercury.service.impl;

import com.prinevo.common.mercury.McSiteException;
import com.prinevo.common.mercury.dao.McPageAttrDAO;
import com.prinevo.common.mercury.dao.McPageAttrSelectDAO;
import com.prinevo.common.mercury.dao.McPageAttrStrDAO;
import com.prinevo.common.mercury.dao.McPageDAO;
import com.prinevo.common.mercury.dao.McPageImportDAO;
import com.prinevo.common.mercury.dao.McPageInfoDAO;
import com.prinevo.common.mercury.dao.McSiteConfigDAO;
import com.prinevo.common.mercury.dao.McSiteDAO;
import com.prinevo.common.mercury.dao.McSiteHostDAO;
import com.prinevo.common.mercury.enumerate.McPageAttrTypeEnum;
import com.prinevo.common.mercury.enumerate.McPageImportTypeEnum;
import com.prinevo.common.mercury.example.McPageAttrExample;
import com.prinevo.common.mercury.example.McPageAttrSelectExample;
import com.prinevo.common.mercury.example.McPageExample;
import com.prinevo.common.mercury.example.McPageImportExample;
import com.prinevo.common.mercury.example.McSiteConfigExample;
import com.prinevo.common.mercury.example.McSiteExample;
import com.prinevo.common.mercury.model.McPage;
import com.prinevo.common.mercury.model.McPageAttr;
import com.prinevo.common.mercury.model.McPageAttrSelect;
import com.prinevo.common.mercury.model.McPageAttrSelectOption;
import com.prinevo.common.mercury.model.McPageAttrStr;
import com.prinevo.common.mercury.model.McPageImport;
import com.prinevo.common.mercury.model.McPageInfo;
import com.prinevo.common.mercury.model.McSite;
import com.prinevo.common.mercury.model.McSiteConfig;
import com.prinevo.common.mercury.model.McSiteHost;
import com.prinevo.common.mercury.service.McSiteService;
import com.prinevo.common.vo.ConstantCustom;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class McSiteServiceImpl implements McSiteService {
	/**
	 * Used for the missing-host warning in findSiteByHost and for the SQL errors that
	 * findAllSiteConfigs and findAllSites log and swallow.
	 */
	private final Logger logger = Logger.getLogger(McSiteServiceImpl.class);

	/**
	 * No constructor sets these DAO fields, so a method whose DAO was never injected fails with
	 * NullPointerException.
	 */
	private McPageAttrDAO mcPageAttrDAO;
	private McPageAttrSelectDAO mcPageAttrSelectDAO;
	private McPageAttrStrDAO mcPageAttrStrDAO;
	private McPageDAO mcPageDAO;
	private McPageImportDAO mcPageImportDAO;
	private McPageInfoDAO mcPageInfoDAO;
	private McSiteConfigDAO mcSiteConfigDAO;
	private McSiteDAO mcSiteDAO;

	/**
	 * Only findAllHosts reads this DAO.
	 */
	private McSiteHostDAO mcSiteHostDAO;

	public void setMcPageAttrDAO(McPageAttrDAO mcPageAttrDAO) {
		this.mcPageAttrDAO = mcPageAttrDAO;
	}

	public void setMcPageAttrSelectDAO(McPageAttrSelectDAO mcPageAttrSelectDAO) {
		this.mcPageAttrSelectDAO = mcPageAttrSelectDAO;
	}

	public void setMcPageAttrStrDAO(McPageAttrStrDAO mcPageAttrStrDAO) {
		this.mcPageAttrStrDAO = mcPageAttrStrDAO;
	}

	public void setMcPageDAO(McPageDAO mcPageDAO) {
		this.mcPageDAO = mcPageDAO;
	}

	public void setMcPageImportDAO(McPageImportDAO mcPageImportDAO) {
		this.mcPageImportDAO = mcPageImportDAO;
	}

	public void setMcPageInfoDAO(McPageInfoDAO mcPageInfoDAO) {
		this.mcPageInfoDAO = mcPageInfoDAO;
	}

	public void setMcSiteConfigDAO(McSiteConfigDAO mcSiteConfigDAO) {
		this.mcSiteConfigDAO = mcSiteConfigDAO;
	}

	public void setMcSiteDAO(McSiteDAO mcSiteDAO) {
		this.mcSiteDAO = mcSiteDAO;
	}

	public void setMcSiteHostDAO(McSiteHostDAO mcSiteHostDAO) {
		this.mcSiteHostDAO = mcSiteHostDAO;
	}

	/**
	 * Entity overloads like this one call attr.getId() directly, so a null argument throws
	 * NullPointerException before any query runs.
	 */
	public List<McPageAttrSelect> findPageAttrSelectByAttr(McPageAttr attr)
			throws McSiteException {
		return this.findPageAttrSelectByAttr(attr.getId());
	}

	/**
	 * Builds a single equality criterion on the attribute id and turns a SQLException from the DAO
	 * into McSiteException.
	 */
	public List<McPageAttrSelect> findPageAttrSelectByAttr(Integer attrId)
			throws McSiteException {
		McPageAttrSelectExample example = new McPageAttrSelectExample();
		example.createCriteria().andMcPageAttrIdEqualTo(attrId);
		try {
			return mcPageAttrSelectDAO.selectByExample(example);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}

	public McPageAttrStr findPageAttrStrByAttr(McPageAttr attr) {
		return this.findPageAttrStrByAttr(attr.getId());
	}

	/**
	 * Unlike the Example-based lookups, this delegates to a DAO-specific query and declares no
	 * checked exception.
	 */
	public McPageAttrStr findPageAttrStrByAttr(Integer attrId) {
		return mcPageAttrStrDAO.findPageAttrStrByAttr(attrId);
	}

	public List<McPageAttr> findPageAttrsByPage(McPage page)
			throws McSiteException {
		return this.findPageAttrsByPage(page.getId());
	}

	public List<McPageAttr> findPageAttrsByPage(Integer pageId)
			throws McSiteException {
		McPageAttrExample example = new McPageAttrExample();
		example.createCriteria().andMcPageIdEqualTo(pageId);
		try {
			return mcPageAttrDAO.selectByExample(example);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}
	
	public List<McPageImport> findPageImportsByPage(McPage page)
			throws McSiteException {
		return this.findPageImportsByPage(page.getId());
	}
	
	/**
	 * Returns the imports of every type for the page; findPageImportsByPageAndType narrows this by
	 * type.
	 */
	public List<McPageImport> findPageImportsByPage(Integer pageId)
			throws McSiteException {
		McPageImportExample example = new McPageImportExample();
		example.createCriteria().andMcPageIdEqualTo(pageId);
		try {
			return mcPageImportDAO.selectByExample(example);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}
	
	public McPageInfo findPageInfoByPage(McPage page) {
		return this.findPageInfoByPage(page.getId());
	}
	
	public McPageInfo findPageInfoByPage(Integer pageId) {
		return mcPageInfoDAO.findPageInfoByPage(pageId);
	}

	public List<McPage> findPagesBySite(McSite site) throws McSiteException {
		return this.findPagesBySite(site.getId());
	}

	public List<McPage> findPagesBySite(Integer siteId) throws McSiteException {
		McPageExample example = new McPageExample();
		example.createCriteria().andMcSiteIdEqualTo(siteId);
		try {
			return mcPageDAO.selectByExample(example);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}
	
	public McSite findSiteByHost(String host) throws McSiteException {
		if (host != null && host.startsWith("www.")) {
			host = host.substring(4);
		}
		McSite res = mcSiteDAO.findSiteByHost(host);
		// A missing site is only logged; the caller receives null rather than an exception.
		if(res==null){
			logger.warn("============== can't find host by computer name -> "+host);
			logger.warn("============== if the server is [central],please insert a record into table [mc_site_host]");
		}
		return res;
	}
	
	public List<McSiteConfig> findSiteConfigsBySite(McSite site)
			throws McSiteException {
		return this.findSiteConfigsBySite(site.getId());
	}
	
	public List<McSiteConfig> findSiteConfigsBySite(Integer siteId)
			throws McSiteException {
		McSiteConfigExample example = new McSiteConfigExample();
		example.createCriteria().andMcSiteIdEqualTo(siteId);
		try {
			return mcSiteConfigDAO.selectByExample(example);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}

	public List<McPageAttrSelect> findPageAttrSelectByPage(McPage page) {
		return this.findPageAttrSelectByPage(page.getId());
	}

	/**
	 * The ByPage and BySite variants from here down use DAO-specific queries instead of Example
	 * criteria and declare no checked exception.
	 */
	public List<McPageAttrSelect> findPageAttrSelectByPage(Integer pageId) {
		return mcPageAttrSelectDAO.findPageAttrSelectByPage(pageId);
	}

	public List<McPageAttrSelect> findPageAttrSelectBySite(McSite site) {
		return this.findPageAttrSelectBySite(site.getId());
	}

	public List<McPageAttrSelect> findPageAttrSelectBySite(Integer siteId) {
		return mcPageAttrSelectDAO.findPageAttrSelectBySite(siteId);
	}

	public List<McPageAttrStr> findPageAttrStrByPage(McPage page) {
		return this.findPageAttrStrByPage(page.getId());
	}

	public List<McPageAttrStr> findPageAttrStrByPage(Integer pageId) {
		return mcPageAttrStrDAO.findPageAttrStrByPage(pageId);
	}
	
	public List<McPageAttrStr> findPageAttrStrBySite(McSite site) {
		return this.findPageAttrStrBySite(site.getId());
	}
	
	public List<McPageAttrStr> findPageAttrStrBySite(Integer siteId) {
		return mcPageAttrStrDAO.findPageAttrStrBySite(siteId);
	}
	
	public List<McPageAttr> findPageAttrsBySite(McSite site) {
		return this.findPageAttrsBySite(site.getId());
	}
	
	public List<McPageAttr> findPageAttrsBySite(Integer siteId) {
		return mcPageAttrDAO.findPageAttrsBySite(siteId);
	}

	public List<McPageImport> findPageImportsBySite(McSite site) {
		return this.findPageImportsBySite(site.getId());
	}
	
	public List<McPageImport> findPageImportsBySite(Integer siteId) {
		return mcPageImportDAO.findPageImportsBySite(siteId);
	}
	
	public List<McPageInfo> findPageInfoBySite(McSite site) {
		return this.findPageInfoBySite(site.getId());
	}
	
	public List<McPageInfo> findPageInfoBySite(Integer siteId) {
		return mcPageInfoDAO.findPageInfoBySite(siteId);
	}
	
	public List<McSiteHost> findAllHosts() {
		return mcSiteHostDAO.findAll();
	}

	/**
	 * The DAO call here is not wrapped, unlike findPageById and findPageAttrById, which catch
	 * SQLException.
	 */
	public McSite findSiteById(Integer siteId) throws McSiteException {
		return mcSiteDAO.selectByPrimaryKey(siteId);
	}
	
	public McPage findPageById(Integer pageId) throws McSiteException {
		try {
			return mcPageDAO.selectByPrimaryKey(pageId);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}
	
	public McPageAttr findPageAttrById(Integer attrId) throws McSiteException {
		try {
			return mcPageAttrDAO.selectByPrimaryKey(attrId);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}

	public List<McPageImport> findPageImportsByPageAndType(McPage page,
			McPageImportTypeEnum type) throws McSiteException {
		return this.findPageImportsByPageAndType(page.getId(), type);
	}

	/**
	 * Both conditions go on one criteria object, so only rows matching both the page id and the
	 * import type are returned. A null type throws NullPointerException at type.getType().
	 */
	public List<McPageImport> findPageImportsByPageAndType(Integer pageId,
			McPageImportTypeEnum type) throws McSiteException {
		McPageImportExample example = new McPageImportExample();
		example.createCriteria().andMcPageIdEqualTo(pageId)
				.andImportTypeEqualTo(type.getType());
		try {
			return mcPageImportDAO.selectByExample(example);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}
	
	public List<McPage> getFullPagesBySite(McSite site) throws McSiteException {
		// Index pages by id so the later site-wide result sets can be attached with one map lookup
		// per row. Rows whose mcPageId is not a page of this site are skipped by the null checks
		// below.
		Map<Integer, McPage> pagesMap = new HashMap<Integer, McPage>();
		for (McPage page : this.findPagesBySite(site)) {
		    pagesMap.put(page.getId(), page);
		}
		// If a page has several info rows, each call replaces the previous one and the last row
		// returned wins.
		for (McPageInfo pageInfo : this.findPageInfoBySite(site)) {
		    McPage page = pagesMap.get(pageInfo.getMcPageId());
		    if (page != null) {
		        page.setMcPageInfo(pageInfo);
		    }
		}
		
		for (McPageImport pageImport : this.findPageImportsBySite(site)) {
		    McPage page = pagesMap.get(pageImport.getMcPageId());
		    if (page != null) {
                // Only JS and CSS imports are attached; any other import type is ignored. A null
                // import type throws NullPointerException here.
                int importType = pageImport.getImportType().intValue();
                if (importType == McPageImportTypeEnum.JS.getType()) {
                    page.addJs(pageImport);
                } else if (importType == McPageImportTypeEnum.CSS.getType()) {
                    page.addCss(pageImport);
                }
            }
		}
		
		// One string attribute per attribute id; if several rows share an id, the last one
		// returned replaces the earlier ones.
		Map<Integer, McPageAttrStr> attrStrMap = new HashMap<Integer, McPageAttrStr>();
		for (McPageAttrStr attrStr : this.findPageAttrStrBySite(site)) {
		    attrStrMap.put(attrStr.getMcPageAttrId(), attrStr);
		}
		
		// Groups select rows by attribute id into one option holder. For example, three rows with
		// attribute id 7 give a single McPageAttrSelectOption that receives addOption three times.
		Map<Integer, McPageAttrSelectOption> attrSelOptionMap = new HashMap<Integer, McPageAttrSelectOption>();
        for (McPageAttrSelect attrSel : this.findPageAttrSelectBySite(site)) {
            McPageAttrSelectOption attrSelOption = attrSelOptionMap.get(attrSel.getMcPageAttrId());
            if (attrSelOption == null) {
                attrSelOption = new McPageAttrSelectOption();
                attrSelOptionMap.put(attrSel.getMcPageAttrId(), attrSelOption);
            }
            
            attrSelOption.addOption(attrSel);
        }
        
        // Attributes whose page is not in pagesMap are skipped.
        for (McPageAttr attr : this.findPageAttrsBySite(site)) {
            Integer pageId = attr.getMcPageId();
            Integer attrId = attr.getId();
            Integer attrType = attr.getAttrType();
            McPage page = pagesMap.get(pageId);
            if (page == null) {
                continue;
            }
            // typedAttr becomes the string row or the option holder, depending on the base row's
            // type. Other types, and types with no matching detail row, leave it null, so the
            // attribute is not added. A null attrType throws NullPointerException.
            McPageAttr typedAttr = null;
            if (attrType.intValue() == McPageAttrTypeEnum.STRING.getType()) {
                typedAttr = attrStrMap.get(attrId);
            } else if (attrType.intValue() == McPageAttrTypeEnum.SELECT.getType()) {
                typedAttr = attrSelOptionMap.get(attrId);
            }
            if (typedAttr != null) {
                // from(attr) is called on the typed object before it is registered on the page
                // under the base row's attrKey.
                typedAttr.from(attr);
                page.addAttr(attr.getAttrKey(), typedAttr);
            }
        }
        
        // The order follows HashMap iteration over page ids, not the order the DAO returned the
        // pages.
        return new LinkedList<McPage>(pagesMap.values());
	}

	@Override
	public McSiteConfig findSiteConfigBySiteAttr(Integer siteId, String attrKey)
			throws McSiteException {
		// Returns the first row matching both the site id and the key, or null when there is none.
		McSiteConfigExample example = new McSiteConfigExample();
		example.createCriteria().andMcSiteIdEqualTo(siteId).andAttrKeyEqualTo(attrKey);
		try {
			List<McSiteConfig> siteConfigs=mcSiteConfigDAO.selectByExample(example);
			if(siteConfigs==null||siteConfigs.size()==0){
				return null;
			}
			return mcSiteConfigDAO.selectByExample(example).get(0);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}

	@Override
	public McSiteConfig findSiteConfigByAttrValue(String attrKey,
			String attrValue) throws McSiteException {
		// Matches the key and the value across every site, not just one, and returns the first
		// match or null.
		McSiteConfigExample example = new McSiteConfigExample();
		example.createCriteria().andAttrKeyEqualTo(attrKey).andAttrValueEqualTo(attrValue);
		try {
			List<McSiteConfig> siteConfigs=mcSiteConfigDAO.selectByExample(example);
			if(siteConfigs==null||siteConfigs.size()==0){
				return null;
			}
			return mcSiteConfigDAO.selectByExample(example).get(0);
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}

	@Override
	public List<McSiteConfig> findAllSiteConfigs() {
		// Starts with an empty list so that a SQL failure is logged and the caller gets an empty
		// list instead of an exception.
		List<McSiteConfig> res=new ArrayList<McSiteConfig>();
		try {
			res=mcSiteConfigDAO.selectByExample(new McSiteConfigExample());
		} catch (SQLException e) {
			logger.warn(e);
		}
		return res;
	}

	@Override
	public List<McSite> findAllSites() {
		List<McSite> res=new ArrayList<McSite>();
		try {
			McSiteExample example=new McSiteExample();
			// Orders the sites by the id column so that callers receive them in id order.
			example.setOrderByClause("id");
			res=mcSiteDAO.selectByExample(example);
		} catch (SQLException e) {
			logger.warn(e);
		}
		return res;
	}

	
	@Override
	public String getCurrentVersionFromMCSiteConfig(){
		// Looks up the key across all sites and returns the first row's value. Both a missing row
		// and a SQLException produce null, and the error is not logged.
		McSiteConfigExample example = new McSiteConfigExample();
		example.createCriteria().andAttrKeyEqualTo("currentversion");
		try {
			List<McSiteConfig> siteConfigs=mcSiteConfigDAO.selectByExample(example);
			if(siteConfigs==null||siteConfigs.size()==0){
				return null;
			}
			return siteConfigs.get(0).getAttrValue();
		} catch (SQLException e) {
			return null;
		}
	}
	@Override
	public String getCurrentVersionV2FromMCSiteConfig() {
		// Mirrors getCurrentVersionFromMCSiteConfig for the "currentversionv2" key, with the same
		// null results on no row or on error.
		McSiteConfigExample example = new McSiteConfigExample();
		example.createCriteria().andAttrKeyEqualTo("currentversionv2");
		try {
			List<McSiteConfig> siteConfigs=mcSiteConfigDAO.selectByExample(example);
			if(siteConfigs==null||siteConfigs.size()==0){
				return null;
			}
			return siteConfigs.get(0).getAttrValue();
		} catch (SQLException e) {
			return null;
		}
	}

	@Override
	public void updateCurrentVersionToMCSiteConfig(String currentVersion) throws McSiteException {
		// Upsert keyed only on the attribute key. With no row, a new row is inserted for site id
		// 1. When a row exists and its value differs, every row with this key is updated. When the
		// value is equal, nothing is written.
		McSiteConfigExample example = new McSiteConfigExample();
		example.createCriteria().andAttrKeyEqualTo("currentversion");
		
		try {
			List<McSiteConfig> siteConfigs= mcSiteConfigDAO.selectByExample(example);
			if(siteConfigs==null||siteConfigs.size()==0){
				McSiteConfig config=new McSiteConfig();
				config.setMcSiteId(new Integer(1));
				config.setAttrKey("currentversion");
				config.setAttrValue(currentVersion);
				mcSiteConfigDAO.insert(config);
			}
			else{
				// A stored null value throws NullPointerException on the equals call.
				String dbvalue=siteConfigs.get(0).getAttrValue();
				if(!dbvalue.equals(currentVersion)){
					// The property is read only when the values differ, and only the exact
					// lowercase string "true" suppresses the update. For example, with "1.2"
					// stored and "1.3" passed in, an unset property updates the rows to "1.3",
					// while "true" leaves them at "1.2".
					String disableupdate=ConstantCustom.getCommonPropertyByKey("disableupdatecurrentversion");
					//只有在未禁用版本号更新的情况下，才进行版本号的更新
					if(!"true".equals(disableupdate)){
						McSiteConfig config=new McSiteConfig();
						config.setMcSiteId(new Integer(1));
						config.setAttrKey("currentversion");
						config.setAttrValue(currentVersion);
						// The criterion holds only the key, so this writes site id 1, the key and
						// the new value to every matching row, whichever site each row belonged
						// to.
						mcSiteConfigDAO.updateByExample(config, example);
					}
				}
			}
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
	}

	@Override
	public void updateV2CurrentVersionToMCSiteConfig(String currentVersion) throws McSiteException {
		// Same insert-or-update flow for the "currentversionv2" key. It shares the
		// "disableupdatecurrentversion" property, so a single flag suppresses updates to both
		// versions.
		McSiteConfigExample example = new McSiteConfigExample();
		example.createCriteria().andAttrKeyEqualTo("currentversionv2");
		
		try {
			List<McSiteConfig> siteConfigs= mcSiteConfigDAO.selectByExample(example);
			if(siteConfigs==null||siteConfigs.size()==0){
				McSiteConfig config=new McSiteConfig();
				config.setMcSiteId(new Integer(1));
				config.setAttrKey("currentversionv2");
				config.setAttrValue(currentVersion);
				mcSiteConfigDAO.insert(config);
			}
			else{
				String dbvalue=siteConfigs.get(0).getAttrValue();
				if(!dbvalue.equals(currentVersion)){
					String disableupdate=ConstantCustom.getCommonPropertyByKey("disableupdatecurrentversion");
					//只有在未禁用版本号更新的情况下，才进行版本号的更新
					if(!"true".equals(disableupdate)){
						McSiteConfig config=new McSiteConfig();
						config.setMcSiteId(new Integer(1));
						config.setAttrKey("currentversionv2");
						config.setAttrValue(currentVersion);
						mcSiteConfigDAO.updateByExample(config,example);
					}
				}
			}
		} catch (SQLException e) {
			throw new McSiteException(e);
		}
		
	}
}
