/*
 * Config-centre listener that parses pushed configuration text into key-value pairs and gathers
 * the entries whose keys start with "jdbc.".
 */
package com.prinevo.healthcheck.config;

import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;
import com.prinevo.configcentre.listener.ConfigureTargetListener;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executor;

public class ConfigChangeListener implements ConfigureTargetListener {
    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public void receiveConfigInfo(String configInfo) {
        // Null text is ignored without any parsing.
        if (configInfo != null ) {
            Hashtable<String,String> kvs = YccGlobalPropertyConfigurer.loadProperties(configInfo);
            Properties properties = new Properties();
            for (Map.Entry<String, String> kvsEntry : kvs.entrySet()) {
                // substring(5) drops the five-character "jdbc." prefix, so jdbc.url is stored
                // under url; keys without the prefix are ignored.
                if (kvsEntry.getKey().startsWith("jdbc.")) {
                    properties.put(kvsEntry.getKey().substring(5), kvsEntry.getValue());
                }
            }
        }
    }

    @Override
    public void setTargetObject(Object targetObject) {
        if(targetObject instanceof Set){
            Set set =(Set)targetObject;
            //TODO 注册到配置中心接收配置变更
        }
    }
}
