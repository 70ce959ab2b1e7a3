package com.prinevo.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ServerLocalUtil {

  //懒汉法
  private  static volatile List<String> res = null;
  
  
  public static List<String> getLocalIp() {
    
    if (res!= null) { //先检查实例是否存在，如果不存在才进入下面的同步块
      return res;
    }
    
    // The lock is an interned string literal, so any other code that locks on the same literal
    // shares this lock.
    synchronized ("ServerLocalUtil") {//同步块 
      
      if (res!=null) {//再次检查实例是否存在，如果不存在就创建实例
        return res;
      }
      
      List<String> localIps = new ArrayList<String>();
      try {
        
        Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();
        InetAddress ip = null;
        int i = 0;
        while (netInterfaces.hasMoreElements()) {
          NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();
          // Only the first address of each interface is read, and at most two addresses are
          // collected in total; an interface without addresses is skipped.
          Enumeration addresses = ni.getInetAddresses();
          ip = addresses.hasMoreElements() ? (InetAddress) addresses.nextElement() : null;
          if (ip != null && i <= 1) {
            i++;
            localIps.add(ip.getHostAddress());
          }
        }
      } catch (Exception err) {
        err.printStackTrace();
        // Not stored, so the next call tries again.
        return localIps;
      }
      res = localIps;
    }
    return res;
  }

  public static void main(String[] args) {

    List<String> list = getLocalIp();

    for (String i : list) {
      System.out.println(i);
    }

  }
}
