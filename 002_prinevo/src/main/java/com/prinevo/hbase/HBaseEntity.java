/*
 * Serializable entity contract covering the row key, field mappings, family and table names,
 * version, WAL flag and creation of a fresh instance.
 */
package com.prinevo.hbase;

import java.io.Serializable;
import java.util.Set;

public interface HBaseEntity  extends Serializable{

	  public String fetchRowkey();

	  public Set<MappingInfo> fetchMappingInfos();

	  public String singleFimaly();

	  public String fetchHTableName();
	  
	  public VersionInfo fetchVersion();
	  
	  public HBaseEntity newInstance();
	  
	  public boolean fetchWriteToWAL();

}
