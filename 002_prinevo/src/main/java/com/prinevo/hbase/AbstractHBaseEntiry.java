/*
 * Default HBaseEntity base: mappings come from the per-class cache in MappingInfoUtil, family and
 * table names are the simple class name, the version is a fresh VersionInfo and WAL is off.
 * Subclasses supply fetchRowkey.
 */
package com.prinevo.hbase;

import java.util.Set;

public abstract class AbstractHBaseEntiry implements HBaseEntity {

	private static final long serialVersionUID = 1l;

	public Set<MappingInfo> fetchMappingInfos() {
		return MappingInfoUtil.getMappingInfos(this.getClass());
	}

	public String singleFimaly() {
		return this.getClass().getSimpleName();
	}

	public VersionInfo fetchVersion() {
		return new VersionInfo();
	}

	public String fetchHTableName() {
		return this.getClass().getSimpleName();
	}

	public HBaseEntity newInstance() {
		try {
			// Needs a no-argument constructor, and any failure is rethrown unchecked.
			return this.getClass().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public boolean fetchWriteToWAL(){
		return false;
	}
}
