/*
 * Keeps a static Spring BeanFactory so code without injection can fetch beans by name.
 * setBeanFactory must run before getBean.
 */
package com.prinevo.common.util;

import org.springframework.beans.factory.BeanFactory;

/**
 * <p>类说明: 通过Spring工厂获得资源 </p>
 *
 */
public class SpringBeanFactory {
	private static BeanFactory ctx;

	public synchronized static void setBeanFactory(BeanFactory beanFactory) {
		ctx = beanFactory;
	}

	public static Object getBean(String name) {
		return ctx.getBean(name);
	}
}
