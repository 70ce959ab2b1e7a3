/*
 * Answers /hello with one greeting line; name defaults to "world", e.g. /hello?name=ann returns
 * "hello ann" followed by a newline.
 */
package com.prinevo.example;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class HelloController {

	@RequestMapping("/hello")
	@ResponseBody
	public String hello(@RequestParam(value = "name", defaultValue = "world") String name) {
		return "hello " + name + "\n";
	}
}
