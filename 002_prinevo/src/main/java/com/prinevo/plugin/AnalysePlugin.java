/*
 * Contract for analysers that accept an input object, analyse it and expose an entity with a time
 * window. Its fields are shared static registries: instance sets for each category, plus
 * pluginSet, which holds the classes already registered.
 */
package com.prinevo.plugin;

import com.prinevo.monitor.dto.TimeInterval;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public interface AnalysePlugin {
    static final Set<AnalysePlugin> clientPlugins = new HashSet<AnalysePlugin>();
    static final Set<AnalysePlugin> serverPlugins = new HashSet<AnalysePlugin>();
    static final Set<AnalysePlugin> jumperPlugins = new HashSet<AnalysePlugin>();
    static final Set<AnalysePlugin> yddPlugins = new HashSet<AnalysePlugin>();
    static final Set<Class> pluginSet = new HashSet<Class>();

    boolean accept(Object obj);

    AnalysePlugin analyse(Object obj);

    void register();

    Object toEntity();

    TimeInterval getTimeInterval();

    AnalysePlugin createInstance();

    Date getStartTime();

    Date getEndTime();
}
