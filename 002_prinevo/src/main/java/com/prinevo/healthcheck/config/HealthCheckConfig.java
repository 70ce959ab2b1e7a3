/*
 * Decides whether an IP may see health-check data, using a host list loaded from the config
 * centre. The first checkByWhiteList call runs init, which loads the list once and then schedules
 * a reload every minute after a 30-second delay. Each load splits the comma-separated
 * whiteListHost value into exact hosts and wildcard prefixes, kept in two volatile sets that each
 * load replaces whole. Checks read whichever sets are current at the time.
 */
package com.prinevo.healthcheck.config;

import com.prinevo.configcentre.client.utils.YccGlobalPropertyConfigurer;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class HealthCheckConfig {
    private static final Logger logger = Logger.getLogger(HealthCheckConfig.class);
    private static volatile Set<String> whiteList = new HashSet<String>();
    private static volatile Set<String> webSite = new HashSet<String>();
    final static String groupId = "prinevo_common";
    final static String dataId = "healthCheck.properties";
    final static String whiteListHost = "whiteListHost";
    static Properties properties = new Properties();
    /**
     * Volatile so that the double-checked test in checkByWhiteList sees the flag set by the thread
     * that ran init.
     */
    private volatile static boolean inited = false;
    private static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static boolean checkByWhiteList(String ip) {
        // Only the first thread to take the lock runs init, so the refresh task is scheduled once.
        if (!inited) {
            synchronized (HealthCheckConfig.class) {
                if (!inited) {
                    init();
                    inited = true;
                }
            }
        }
        if(!whiteList.contains(ip) && !webSite.contains(getCurtWebSite(ip))){
            return false;
        }
        return true;
    }

    public static void init() {
        try {
            // refresh catches its own exceptions, so the reload task is scheduled even when the
            // first load fails.
            refresh();
            scheduledExecutor.scheduleAtFixedRate(getRefreshTask(), 30000, 60000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            logger.error("init error.", e);
        }
    }

    private static void refresh() {
        try {
            properties = YccGlobalPropertyConfigurer.loadConfigProperties(groupId, dataId, false);
            if (properties != null && properties.containsKey(whiteListHost)) {
                String[] hosts = properties.getProperty(whiteListHost).split(",");
                // Sets are replaced only when the key is present; a missing key or failed load
                // keeps the previous lists. New sets are filled first, so readers never see them
                // empty or half filled.
                Set<String> newWhiteList = new HashSet<String>();
                Set<String> newWebSite = new HashSet<String>();
                for (int i = 0; i < hosts.length; i++) {
                    String host = hosts[i].trim();
                    if (host.endsWith("*")) {
                        // replace strips every ".*", turning "10.1.2.*" into "10.1.2", the same
                        // form that getCurtWebSite produces.
                        newWebSite.add(host.replace(".*", ""));
                    } else {
                        newWhiteList.add(host);
                    }
                }
                whiteList = newWhiteList;
                webSite = newWebSite;
            }
        } catch (Exception e) {
            logger.error("fetch healthCheck.propertieserror.", e);
        }
    }

    private static Runnable getRefreshTask() {
        return new Runnable() {
            @Override
            public void run() {
                // An exception escaping run would cancel all later runs of a fixed-rate task, so
                // it is caught here as well.
                try {
                    refresh();
                } catch (Exception e) {
                    logger.error("fetch healthCheck.propertieserror.", e);
                }
            }
        };
    }

    /**
     * Returns the current set; refresh replaces it with a new one.
     */
    public static Set<String> getWhiteList() {
        // Holds only exact-host entries; wildcard prefixes are kept in webSite.
        return whiteList;
    }

    private static String getCurtWebSite(String host){
        if(host!=null) {
            // A null or dotless host gives the empty string, which matches only if an empty prefix
            // was configured.
            int index = host.lastIndexOf(".");
            if (index < 0) {
                return "";
            }
            return host.substring(0, index);
        }else {
            return "";
        }
    }

}
