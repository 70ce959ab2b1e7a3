package com.prinevo.common.util;

import freemarker.template.Configuration;
import freemarker.template.Template;

import org.springframework.ui.freemarker.FreeMarkerConfigurationFactoryBean;

public class FreemarkerUtil {  
    /**  
     * 获取模板对象实例
     * @param templateName 模板名称
     * @return Template Freemarker模板对象实例
     * @throws Exception 获取模板文件失败  
     */  
    public static synchronized Template getTemplate(String templateName) throws Exception {    
        return getTemplate(templateName, "UTF-8");   
    }   
      
    /**  
     * 获取模板对象实例
     * @param templateName 模板名称
     * @param charset 编码
     * @return Template Freemarker模板对象实例  
     * @throws Exception 获取模板文件失败  
     */  
    public static synchronized Template getTemplate(String templateName, String charset) throws Exception {
        // A new Configuration is built on every call, so its template cache never carries over
        // between calls. Templates are resolved under classpath:templates.
        FreeMarkerConfigurationFactoryBean freemarkerConfiguration = new FreeMarkerConfigurationFactoryBean();
        freemarkerConfiguration.setTemplateLoaderPath("classpath:templates");
        Configuration cfg = freemarkerConfiguration.createConfiguration();
        return cfg.getTemplate(templateName, charset);   
    }   
}
