package com.prinevo;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * A class loader of its own over the test class path: the library's classes start afresh in it,
 * with their own statics and locks.
 */
public class Fresh {

	public static ClassLoader loader() throws Exception {
		List<URL> urls = new ArrayList<URL>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(path).toURI().toURL());
		}
		// The parent is above the application loader, so class-path classes are loaded again here
		// rather than shared with the caller.
		return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
	}
}
