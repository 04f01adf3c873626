/*
 * Maps the root path to the view named index.html, returned as a string.
 */
package com.welretia.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class HomeController {
	@RequestMapping("/")
    public String home() {
        return "index.html";
    }

}
