/*
 * Boots the full application on a random port and checks what startup loaded from the sample model
 * set. It expects two regressors for each of the five targets, the campaign and ad group lists in
 * file order, and the prediction date and conversion cap that the sample set saved. A second test
 * fetches the home page and checks that it holds a form posting to the simulation endpoint.
 */
package com.welretia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welretia.bidoptimizer.util.Encoder;
import com.welretia.bidoptimizer.util.Parameter;
import com.welretia.roas.RoasComponent;
import com.welretia.roas.simulation.MainFormModel;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RoasApplicationTest {

	@Autowired
	private RoasComponent roasComponent;

	@Autowired
	private TestRestTemplate restTemplate;

	@Test
	void startsInLocalFilesModeOnTheSampleModelSet() throws Exception {
		MainFormModel model = roasComponent.getMainModel();
		assertEquals(2, model.regressorSet.spend2Traffic.size());
		assertEquals(2, model.regressorSet.traffic2Conversion.size());
		assertEquals(2, model.regressorSet.conversion2Margin.size());
		assertEquals(2, model.regressorSet.conversion2Revenue.size());
		assertEquals(2, model.regressorSet.conversion2Aov.size());
		assertEquals(Arrays.asList("vegas hotels", "vegas shows", "vegas tours"), model.campeignList);
		assertEquals(Arrays.asList("hotel deals", "show tickets", "canyon tours"), model.ad_groupList);
		// Parameter keeps its settings in static fields, so these checks read what startup loaded
		// into that shared state; the expected date is parsed with Parameter's own format so both
		// sides compare as the same instant.
		assertEquals(Parameter.df.parse("12-01-2026"), Parameter.pred_date);
		assertEquals(100.0, Parameter.max_convert);
		// A non-null searcher shows that the word vectors were also loaded during startup.
		assertNotNull(Encoder.searcher);
	}

	@Test
	void homeServesTheSimulationForm() {
		ResponseEntity<String> response = restTemplate.getForEntity("/", String.class);
		assertEquals(HttpStatus.OK, response.getStatusCode());
		assertTrue(response.getBody().contains("<form"));
		assertTrue(response.getBody().contains("roas/startSimulation"));
	}
}
