package com.prinevo.common.mercury.service;

import com.prinevo.common.mercury.McSiteException;
import com.prinevo.common.mercury.enumerate.McPageImportTypeEnum;
import com.prinevo.common.mercury.model.McPage;
import com.prinevo.common.mercury.model.McPageAttr;
import com.prinevo.common.mercury.model.McPageAttrSelect;
import com.prinevo.common.mercury.model.McPageAttrStr;
import com.prinevo.common.mercury.model.McPageImport;
import com.prinevo.common.mercury.model.McPageInfo;
import com.prinevo.common.mercury.model.McSite;
import com.prinevo.common.mercury.model.McSiteConfig;
import com.prinevo.common.mercury.model.McSiteHost;

import java.util.List;

/**
 * 站点配置查询接口
 * 注意：所有异常均为运行时异常，并非所有操作都需要进行相关异常catch，具体情况参考自己的项目类型进行异常捕获
 * 一般情况下，大部分查询过程都应尽量容错，比如key不存在时返回null即可避免产生异常
 * 
 */
public interface McSiteService {

    /**
     * 获取所有站点Host
     * 
     * @return 站点Host列表
     */
    List<McSiteHost> findAllHosts();

    /**
     * 根据站点Host获取站点<br/>
     * 不带www（即www的转为不带www的）<br/>
     * 注意：本函数已包含处理www规则的处理
     * 
     * @param host
     * @return 站点
     * @throws McSiteException
     *             host对应的site找不到
     */
    McSite findSiteByHost(String host) throws McSiteException;

    /**
     * 根据站点id查找站点
     * 
     * @param siteid
     * @return
     * @throws McSiteException
     *             siteid对应的site找不到
     */
    McSite findSiteById(Integer siteid) throws McSiteException;

    /**
     * 根据站点获取所有配置
     * 
     * @param mcSite
     * @return
     * @throws McSiteException
     *             site对应的siteconfigs找不到
     */
    List<McSiteConfig> findSiteConfigsBySite(McSite mcSite) throws McSiteException;

    /**
     * 根据站点id获取所有配置
     * 
     * @param siteid
     * @return
     * @throws McSiteException
     *             siteid对应的siteconfigs找不到
     */
    List<McSiteConfig> findSiteConfigsBySite(Integer siteid) throws McSiteException;

    /**
     * 根据页面id获取页面<br/>
     * 独立查找的自带page_info，其他全查询请参考函数getFullPagesBySite
     * 
     * @param pageid
     * @return
     * @throws McSiteException
     *             pageid对应的page找不到
     */
    McPage findPageById(Integer pageid) throws McSiteException;

    /**
     * 根据站点获取站点下所有页面
     * 包括page_info,js,css,attributes
     * 
     * @param site
     * @return
     * @throws McSiteException
     *             site对应的page找不到
     */
    List<McPage> getFullPagesBySite(McSite site) throws McSiteException;

    /**
     * 根据站点获取所有页面<br/>
     * 独立查找的自带page_info，其他全查询请参考函数getFullPagesBySite
     * 
     * @param site
     * @return
     * @throws McSiteException
     *             site对应的page找不到
     */
    List<McPage> findPagesBySite(McSite site) throws McSiteException;

    /**
     * 根据站点id获取所有页面<br/>
     * 独立查找的自带page_info，其他全查询请参考函数getFullPagesBySite
     * 
     * @param siteid
     * @return
     * @throws McSiteException
     *             siteid对应的page找不到
     */
    List<McPage> findPagesBySite(Integer siteid) throws McSiteException;

    /**
     * 根据页面获取页面信息
     * 
     * @param mcPage
     * @return
     */
    McPageInfo findPageInfoByPage(McPage mcPage);

    /**
     * 根据页面id获取页面信息
     * 
     * @param pageid
     * @return
     */
    McPageInfo findPageInfoByPage(Integer pageid);

    /**
     * 根据站点获取所有网页信息
     * 本操作不产生异常，可能存在返回null<br/>
     * 内容包括pageinfo
     * 
     * @param site
     * @return
     */
    List<McPageInfo> findPageInfoBySite(McSite site);

    /**
     * 根据站点id获取所有网页信息
     * 本操作不产生异常，可能存在返回null<br/>
     * 内容包括pageinfo
     * 
     * @param siteid
     * @return
     */
    List<McPageInfo> findPageInfoBySite(Integer siteid);

    /**
     * 根据页面获取所有相关资料
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param mcPage
     * @return
     * @throws IllegalArgumentException
     *             参数page不能为空
     * @throws McSiteException
     *             page对应的site找不到
     */
    List<McPageImport> findPageImportsByPage(McPage mcPage) throws McSiteException;

    /**
     * 根据页面获取所有相关资料
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param pageid
     * @return
     * @throws IllegalArgumentException
     *             参数page不能为空
     * @throws McSiteException
     *             page对应的site找不到
     */
    List<McPageImport> findPageImportsByPage(Integer pageid) throws McSiteException;

    /**
     * 根据页面获取所有相关资料（并且按类型进行过滤）
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param mcPage
     * @param type
     * @return
     * @throws IllegalArgumentException
     *             参数page和type不能为空
     * @throws McSiteException
     *             page对应的site找不到
     */
    List<McPageImport> findPageImportsByPageAndType(McPage mcPage, McPageImportTypeEnum type) throws McSiteException;

    /**
     * 根据页面获取所有相关资料（并且按类型进行过滤）
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param pageid
     * @param type
     * @return
     * @throws IllegalArgumentException
     *             参数page和type不能为空
     * @throws McSiteException
     *             page对应的site找不到
     */
    List<McPageImport> findPageImportsByPageAndType(Integer pageid, McPageImportTypeEnum type)
            throws McSiteException;

    /**
     * 根据站点获取所有页面相关资料
     * 本操作不产生异常，可能存在返回null
     * 
     * @param mcSite
     * @return
     */
    List<McPageImport> findPageImportsBySite(McSite mcSite);

    /**
     * 根据站点id获取所有页面相关资料
     * 本操作不产生异常，可能存在返回null
     * 
     * @param mcSiteId
     * @return
     */
    List<McPageImport> findPageImportsBySite(Integer mcSiteId);

    /**
     * 根据属性id查找页面属性
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作会产生McSiteException异常，产生条件：
     * 1.attr对应的page找不到
     * 2.attr对应的page不是一个合法的enum类型
     * 
     * @param attrid
     * @return
     * @throws IllegalArgumentException
     *             attrid不能为空
     * @throws McSiteException
     *             attr对应的page找不到
     */
    McPageAttr findPageAttrById(Integer attrid) throws McSiteException;

    /**
     * 根据页面获取所有属性
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param mcPage
     * @return
     * @throws IllegalArgumentException
     *             参数page不能为空
     * @throws McSiteException
     *             page对应的site找不到
     */
    List<McPageAttr> findPageAttrsByPage(McPage mcPage) throws McSiteException;

    /**
     * 根据页面获取所有属性
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param pageid
     * @return
     * @throws IllegalArgumentException
     *             参数page不能为空
     * @throws McSiteException
     *             page对应的site找不到
     */
    List<McPageAttr> findPageAttrsByPage(Integer pageid) throws McSiteException;

    /**
     * 根据站点获取所有页面属性
     * 本操作不产生异常，可能存在返回null
     * 
     * @param mcSite
     * @return
     */
    List<McPageAttr> findPageAttrsBySite(McSite mcSite);

    /**
     * 根据站点id获取所有页面属性
     * 本操作不产生异常，可能存在返回null
     * 
     * @param mcSiteId
     * @return
     */
    List<McPageAttr> findPageAttrsBySite(Integer mcSiteId);

    /**
     * 根据页面属性获取属性字符串
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 
     * @param mcPageAttr
     * @return
     * @throws IllegalArgumentException
     *             参数attr不能为空
     */
    McPageAttrStr findPageAttrStrByAttr(McPageAttr mcPageAttr);

    /**
     * 根据页面属性id获取属性字符串
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 
     * @param pageattrid
     * @return
     * @throws IllegalArgumentException
     *             参数attr不能为空
     */
    McPageAttrStr findPageAttrStrByAttr(Integer pageattrid);

    /**
     * 根据页面获取属性字符串
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 
     * @param mcPage
     * @return
     * @throws IllegalArgumentException
     *             参数page不能为空
     */
    List<McPageAttrStr> findPageAttrStrByPage(McPage mcPage);

    /**
     * 根据页面获取属性字符串
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 
     * @param pageid
     * @return
     * @throws IllegalArgumentException
     *             参数page不能为空
     */
    List<McPageAttrStr> findPageAttrStrByPage(Integer pageid);

    /**
     * 根据站点获取所有配置情况
     * 本操作不产生异常，可能存在返回null
     * 
     * @param mcSite
     * @return
     */
    List<McPageAttrStr> findPageAttrStrBySite(McSite mcSite);

    /**
     * 根据站点id获取所有配置情况。
     * 本操作不产生异常，可能存在返回null
     * 
     * @param mcSiteId
     * @return
     */
    List<McPageAttrStr> findPageAttrStrBySite(Integer mcSiteId);

    /**
     * 根据页面属性获取下拉选项
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作会产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 
     * @param mcPageAttr
     * @return
     * @throws IllegalArgumentException
     *             参数attr不能为空
     * @throws McSiteException
     *             attr对应的与site找不到
     */
    List<McPageAttrSelect> findPageAttrSelectByAttr(McPageAttr mcPageAttr) throws McSiteException;

    /**
     * 根据页面属性id获取下拉选项
     * 会返回null，请进行保护，参数为空时抛出非检查异常(IllegalArgumentException)
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.attr对应的site找不到
     * 
     * @param mcPageAttrId
     * @return
     * @throws IllegalArgumentException
     *             参数attributeid不能为空
     * @throws McSiteException
     *             attr对应的与site找不到
     */
    List<McPageAttrSelect> findPageAttrSelectByAttr(Integer mcPageAttrId) throws McSiteException;

    /**
     * 根据页面获取该页面下所有属性下拉选项
     * 
     * <p/>
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param mcPage
     * @return
     */
    List<McPageAttrSelect> findPageAttrSelectByPage(McPage mcPage);

    /**
     * 根据页面id获取该页面下所有属性下拉选项
     * 
     * <p/>
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param mcPageId
     * @return
     */
    List<McPageAttrSelect> findPageAttrSelectByPage(Integer mcPageId);

    /**
     * 根据站点获取该站点下所有属性下拉选项
     * 
     * <p/>
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param mcSite
     * @return
     */
    List<McPageAttrSelect> findPageAttrSelectBySite(McSite mcSite);

    /**
     * 根据站点id获取该站点下所有属性下拉选项
     * 
     * <p/>
     * 本操作可能产生McSiteException异常，产生条件：
     * 1.page对应的site找不到
     * 2.page对应的site不是一个合法的enum类型
     * 
     * @param mcSiteId
     * @return
     */
    List<McPageAttrSelect> findPageAttrSelectBySite(Integer mcSiteId);

    /**
     * 根据站点和key获取配置
     * @param siteid
     * @param key
     * @return 没找到返回null
     * @throws McSiteException siteid对应的site不是一个合法的enum类型
     * @throws IllegalArgumentException site对应的site找不到
     */
    McSiteConfig findSiteConfigBySiteAttr(Integer siteid, String key) throws McSiteException;

    /**
     * 根据value查找配置
     * @param key 配置的key，不能为空
     * @param value 配置的value，不能为空
     * @return 没找到返回null
     * @throws McSiteException site对应的site不是一个合法的enum类型
     * @throws IllegalArgumentException key或value为空
     */
    McSiteConfig findSiteConfigByAttrValue(String key, String value) throws McSiteException;

    /**
     * 获取所有的配置
     * @return
     */
    List<McSiteConfig> findAllSiteConfigs();

    /**
     * 获取所有的站点
     * @return
     */
    List<McSite> findAllSites();

    /**
     * Reads the current version held in site configuration. Declares no checked exception, unlike
     * the update methods.
     */
    String getCurrentVersionFromMCSiteConfig();

    /**
     * Reads the V2 version, which is kept apart from the version returned by
     * getCurrentVersionFromMCSiteConfig.
     */
    String getCurrentVersionV2FromMCSiteConfig();

    /**
     * Writes the current version into site configuration. Failures surface as McSiteException,
     * which the interface notes are runtime exceptions.
     */
    void updateCurrentVersionToMCSiteConfig(String version) throws McSiteException;

    /**
     * Updates only the V2 version; the value read by getCurrentVersionFromMCSiteConfig is left
     * alone.
     */
    void updateV2CurrentVersionToMCSiteConfig(String version) throws McSiteException;
}
