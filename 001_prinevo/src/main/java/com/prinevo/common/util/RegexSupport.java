package com.prinevo.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class RegexSupport {

  public static String rewrite(String fromUrl, String fromPattern, String toUrl) {
    Pattern f_pattern = Pattern.compile(fromPattern);
    Matcher f_matcher = f_pattern.matcher(fromUrl);
    List f_list = new ArrayList();
    boolean matchFound = f_matcher.find();
    if (matchFound == true) {
      // Groups that did not take part in the match become "", so their "$n" placeholders are
      // removed rather than filled with "null".
      for (int i = 1; i <= f_matcher.groupCount(); i++) {
        String groupStr = f_matcher.group(i);
        f_list.add(groupStr == null ? "" : groupStr);
      }
      // Replacement runs from the highest group down, so "$1" never rewrites the start of "$10".
      for (int i = f_list.size() - 1; i >= 0; i--) {
        toUrl = toUrl.replace("$" + (i + 1), (String) f_list.get(i));
      }
      return toUrl;
    } else {
      return fromUrl;
    }
  }
  
  /**
   * url 正则匹配简单的转发，
   * 正则使用的是小括号(正则表达),一个正则表达式对应一个结果
   * 结果若有多重把它放入数组中，先匹配到哪个跳转到那个
   * @param fromUrl 传入的url，或别的去匹配
   * @param fromPattern 可是是正则表达式数组，也可是字符串数组
   * @param toUrl 转发对应url 数组
   * @return
   */
	  public static String rewriteRule(String fromUrl, String[] fromPattern,
	      String[] toUrl)
	  {
	    // Patterns are tried in array order and the first one that changes the URL wins; toUrl
	    // must be at least as long as fromPattern.
	    for (int j = 0; j < fromPattern.length; j++) {
	      String destUrl = RegexSupport.rewrite(fromUrl, fromPattern[j],
	          toUrl[j]);
	      // A rule whose output equals the input is treated as no match and the next pattern is
	      // tried.
	      if (!destUrl.equals(fromUrl)) {
	        return destUrl;
	      }
	    }
	    return fromUrl;
	  }

}
