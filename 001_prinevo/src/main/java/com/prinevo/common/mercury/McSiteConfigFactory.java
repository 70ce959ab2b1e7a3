package com.prinevo.common.mercury;

import com.prinevo.common.mercury.enumerate.McSiteConfigEnum;
import com.prinevo.common.mercury.model.McPage;
import com.prinevo.common.mercury.model.McSite;
import com.prinevo.common.mercury.model.McSiteConfig;
import com.prinevo.common.mercury.service.McSiteService;
import com.prinevo.common.util.SpringBeanFactory;
import com.prinevo.common.vo.Constant;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 网站配置工厂<p>
 * 提供网站配置获取方法
 * 
 * 
 *
 */
public class McSiteConfigFactory {
	
	/**日志对象*/
	private static final Logger logger = Logger.getLogger(McSiteConfigFactory.class);	
	
	/**factory对象*/
	private static volatile McSiteConfigFactory instance;	
	
	/**当前服务器对应的站点对象*/
	private McSite currentSite;	
	
	/**站点实体配置关联map*/
	private Map<Integer, Map<String, Object>> mcSiteConfigs;	
	
	/**当前站点实体配置map*/
	private Map<String, Object>  mcSiteConfigMap = new HashMap<String, Object>();
	
	/**页面实体map*/
	private Map<Integer, McPage>  mcPages = new HashMap<Integer, McPage>();		
	
	/**站点list*/
	private List<McSite> mcSites;
	
	/**
	 * private constructor for Singleton
	 *
	 */
	private McSiteConfigFactory() {
		init();
	}
	
	/**
	 * reinitialize all value
	 */
	public static void reFresh() {
		// Builds and loads a new factory before publishing it, so readers see either the old
		// instance or a fully loaded one.
		instance=new McSiteConfigFactory();
	}
	
	/**
	 * Singleton initialize 
	 * @return McSiteConfigFactory instance of McSiteConfigFactory
	 */
	public static McSiteConfigFactory getInstance() {
		// Fast path skips the lock once an instance exists; instance is volatile, so this read sees
		// a fully built object.
		if (instance != null){
			return instance;
		}	
	    synchronized (block) {
	    	if (instance == null) {
				logger.info("============== instance == null, start init McSiteConfigFactory");   	
	    		instance = new McSiteConfigFactory();
	    	}
	    }
	    return instance;
	}

	/**
	 * get current site config
	 * @return McSite current site entity
	 */
	public McSite getCurrentSite() {
		return currentSite;
	}
	
	/**
	 * get the site config
	 * @param mcSiteConfigEnum
	 * @return the String mcSiteConfig gotten by the key
	 */
	public String getMcSiteConfig(McSiteConfigEnum mcSiteConfigEnum){
		return (String)getMcSiteConfig(mcSiteConfigEnum.getKey());
	}
	
	/**
	 * get the site config
	 * @param key
	 * @return the object site's config
	 */
	public Object getMcSiteConfig(String key){
		logger.debug("getMcSiteConfig -> " + key);
		// A value stored under key plus the site-type suffix overrides the plain key; for example,
		// with suffix "_b", "site_b" wins over "site".
		if(StringUtils.isNotEmpty(Constant.getSiteTypeAppendKey())){
			String appendKey = key + Constant.getSiteTypeAppendKey();
			// mcSiteConfigMap stays empty when no site matches this host, so this lookup then
			// gives null.
			Object result = mcSiteConfigMap.get(appendKey);
			if ( result != null)
				return result;
		}
		return mcSiteConfigMap.get(key);
	}	
	
	/**
	 * get the site config by mc site
	 * @param mcSite
	 * @param mcSiteConfigEnum
	 * @return the String mcSiteConfig gotten by the key
	 */
	public String getMcSiteConfig(McSite mcSite,  McSiteConfigEnum mcSiteConfigEnum){
		return (String)getMcSiteConfig(mcSite.getId(), mcSiteConfigEnum.getKey());
	}
	
	/**
	 * get the site config by site id
	 * @param mcSiteId
	 * @param key
	 * @return the Object site's config
	 */
	public Object getMcSiteConfig(Integer mcSiteId, String key){
		logger.debug("getMcSiteConfig -> " + mcSiteId + ":" + key);
		Map<String, Object> tmp = mcSiteConfigs.get(mcSiteId);
		return (tmp!=null?tmp.get(key):null);
	}	
	
	/**
	 * get page by page id 
	 * @param pageId
	 * @return the page for the pageId
	 */
	public McPage getMcPage(Integer pageId){
		logger.debug("getMcPage -> " + pageId);
		return mcPages.get(pageId);
	}
	
	/**
	 * get all sites, include various site names
	 * @return List all config, List<McSite> entity 
	 */
	public List<McSite> findSites(){
		return mcSites;
	}
	
	/**
	 * Lock object for getInstance; it is declared after the methods but initialised when the class
	 * loads, before any use.
	 */
	private static Object block = new Object(); 
	
	/**
	 * initialize all value infomation
	 */
	private void init() {
		logger.info("============== start init");   
		String pcName = "";
		try {
			// The current site is chosen by the local host name, matched against the site host
			// table.
			pcName = InetAddress.getLocalHost().getHostName();
			logger.info("============== computer name  ->" + pcName);   
			
			McSiteService mcSiteService = (McSiteService) SpringBeanFactory.getBean("mcSiteService");
			this.mcSites = mcSiteService.findAllSites();
			//init this.siteConfigs
			this.mcSiteConfigs = new HashMap<Integer, Map<String,Object>>();
			for (McSiteConfig config : mcSiteService.findAllSiteConfigs()){
				Integer mcSiteId = config.getMcSiteId();
				if(this.mcSiteConfigs.get(mcSiteId)==null){
					this.mcSiteConfigs.put(mcSiteId, new HashMap<String, Object>());
				}
				convertMcSiteConfig(this.mcSiteConfigs.get(mcSiteId), config);	
			}
			
			currentSite = mcSiteService.findSiteByHost(pcName);
			if(currentSite!=null){
				//init mcSiteConfigMap
				this.mcSiteConfigMap = new HashMap<String, Object>();
				for (McSiteConfig config : mcSiteService.findSiteConfigsBySite(currentSite)){
					convertMcSiteConfig(this.mcSiteConfigMap, config);
				}
				//init this.mcPages
				this.mcPages = new HashMap<Integer, McPage>();
				for (McPage page : mcSiteService.getFullPagesBySite(currentSite)){
					this.mcPages.put(page.getPageId(), page);
				}			
			}
			else{
				System.out.println("can't find site config for:"+pcName);
				logger.error("**[fatal error]******please check mc_site_config and put servername [" + pcName + "] in table mc_site_host !*****");
			}
		} catch (Exception e) {
			logger.error(e);
			// No factory is published with its maps missing; the next getInstance tries again.
			throw new IllegalStateException("McSiteConfigFactory init failed", e);
		}
		logger.info("============== finish init");  
	}
	
	/**
	 * translate mc site config string value to map value
	 * @param mcSiteConfigMap
	 * @param config
	 */
	private void convertMcSiteConfig(final Map<String, Object> mcSiteConfigMap, final McSiteConfig config){
		String configValue = config.getAttrValue();//配置项所配置的值

		if(StringUtils.isNotEmpty(configValue)){//判读是否有配置
			//根据","分隔配置项的值，约定用","代表一组中的多个数据
			//如值是{1:开发平台},{2:管理平台},{3:测试平台}代表一组map；{1:开发平台}代表一个，键1对应值开发平台
			//如值是a,b,c 代表一组abc
			String[] configValueArr = configValue.split(",");
			String configValueType = "String";
			if(configValueArr.length>1){//如果多于1，则有，分隔；一般为java集合object
				List<String> configValueList = new ArrayList<String>(configValueArr.length);
				Map<String,String> configValueMap = new LinkedHashMap<String,String>();
				String configValueArrFirst = configValueArr[0];//取数组第一个元素判断是否是map类型
				// Only the first element decides the type; for example "{1:a},{2:b}" gives a map
				// {1=a, 2=b}, and "a,b,c" gives a list [a, b, c].
				if(configValueArrFirst.startsWith("{") && configValueArrFirst.endsWith("}") && configValueArrFirst.indexOf(":")>0){
					configValueType = "Map";
				}
				int firstSlipIndex = 0;//第一次出现:的位置
				for(String configValueArrTemp:configValueArr){
					if(configValueType.equals("String")){//处理List<String>的值，如开发平台列表
						configValueList.add(configValueArrTemp);
					}else if(configValueType.equals("Map")){//处理Map<String,Sting>的值，如{1:开发平台},{2:管理平台},{3:测试平台}
						// In map mode every element loses its first and last character, whether or
						// not it is braced; an element with no colon after the first character is
						// dropped.
						configValueArrTemp = configValueArrTemp.substring(1, configValueArrTemp.length()-1);//去掉数组每个元素的前{和后}
						firstSlipIndex = configValueArrTemp.indexOf(":");
						if(firstSlipIndex>0){
							configValueMap.put(configValueArrTemp.substring(0, firstSlipIndex),
									configValueArrTemp.substring(firstSlipIndex+1,configValueArrTemp.length()));
						}
					}
				}
				if(configValueType.equals("String")){
					mcSiteConfigMap.put(config.getAttrKey(), configValueList);
				}else if(configValueType.equals("Map")){
					mcSiteConfigMap.put(config.getAttrKey(), configValueMap);
				}
			}else{				
				String configValueArrFirst = config.getAttrValue();
				Map<String,String> configValueMap = new LinkedHashMap<String,String>();
				if(configValueArrFirst.startsWith("{") && configValueArrFirst.endsWith("}") && configValueArrFirst.indexOf(":")>0){
					configValueType = "Map";
				}
				int firstSlipIndex = 0;//第一次出现:的位置
				
				if(configValueType.equals("String")){
					// A single value without braces and a colon is stored as the plain String.
					mcSiteConfigMap.put(config.getAttrKey(), config.getAttrValue());
				}else if(configValueType.equals("Map")){
					configValueArrFirst = configValueArrFirst.substring(1, configValueArrFirst.length()-1);//去掉前{和后}
					firstSlipIndex = configValueArrFirst.indexOf(":");
					if(firstSlipIndex>0){
						configValueMap.put(configValueArrFirst.substring(0, firstSlipIndex),
								configValueArrFirst.substring(firstSlipIndex+1,configValueArrFirst.length()));
					}
					mcSiteConfigMap.put(config.getAttrKey(), configValueMap);
				}
			}			
		}
	}

	/**
	 * get site by id
	 * @param mcSiteId
	 * @return the site for the siteId
	 */
	public McSite findMcSiteById(Integer mcSiteId) {
		// Returns null when no site has the id.
		for (McSite mcSite : mcSites){
			if(mcSite.getId().equals(mcSiteId)){
				return mcSite;
			}
		}
		return null;
	}

}
