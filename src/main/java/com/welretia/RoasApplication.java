/*
 * Starts the Spring Boot application, scanning components from this package and binding the roas
 * settings into RoasProperties for injection.
 */
package com.welretia;

import com.welretia.roas.RoasProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

@SpringBootApplication
@EnableConfigurationProperties(RoasProperties.class)
public class RoasApplication {

	public static void main(String[] args) {
		SpringApplication.run(RoasApplication.class, args);
	}
}
