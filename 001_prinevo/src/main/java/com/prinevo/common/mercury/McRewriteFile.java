/*
 * Regenerates a file from a template beside it. For a target named name.ext, it reads name.tmp in
 * the same directory and replaces each {n} placeholder with the n-th list entry, counting from 1.
 * It writes the lines as UTF-8 to a scratch file named tmp, then swaps that file in for the
 * target; true is returned only when the swap succeeds.
 */
package com.prinevo.common.mercury;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class McRewriteFile {

	public static final String REGEX_PATTERN = "\\{\\d+\\}";

	public boolean rewriteFile(final File file, final List list) {
		boolean result = false;
		boolean copied = false;
		BufferedReader in = null;
		BufferedWriter out = null;

		File tempfile = null;
		// The template name uses the text before the first dot, so "app.config.xml" gives
		// "app.tmp"; a name with no dot makes substring throw.
		File template = new File(file.getParent() + "/"
				+ file.getName().substring(0, file.getName().indexOf(".")) + ".tmp");

		System.out.println(template);
		if (template.isFile()) {
			try {
				// A scratch file left by an earlier run is removed before writing.
				tempfile = new File(file.getParent() + "/" + "tmp");
				if (tempfile.exists()) {
					tempfile.delete();
				}

				in = new BufferedReader(new FileReader(template));
				// The template is read with the platform's default charset while the output is
				// UTF-8, and each line ends with "\n" whatever the platform.
				out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempfile), "UTF-8"));				
				String line;
				while ((line = in.readLine()) != null) {
					String replaced = regexString(line, list);
					System.out.println(replaced);
					out.write(replaced + "\n");
				}
				out.flush();
				copied = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// The target is replaced only if the whole template was copied and the target already
			// exists and can be deleted.
			if (copied && file.exists()) {
				if (file.delete()) {
					// If the rename fails, the target has already been deleted and false is
					// returned.
					if (tempfile.renameTo(file))
						result = true;
				}
			}
		}
		return result;
	}

	private String regexString(String text,
			final List<String> list) {
		Pattern pattern = Pattern.compile(REGEX_PATTERN);
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			// For "x={1},y={3}" with list ["a","b","c"], the matches give 1 and 3, and the line
			// becomes "x=a,y=c".
			int i = Integer.valueOf(m.group().replace("{", "").replace("}", ""));
			// A number larger than the list size leaves that placeholder unchanged.
			if (i > list.size())
				continue;
			text = text.replace("{" + i + "}", list.get(i - 1));
		}
		return text;
	}

}
