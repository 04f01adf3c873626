/*
 * Posts simulation requests to the running service and checks the returned keyword node against
 * the sample model's relations. Each request names the quantity being set (spend, traffic,
 * conversion or margin), and the service must estimate the others: the upstream ones through the
 * inverse relations and margin, revenue and aov downstream. An unknown type and a node without a
 * campaign check the fallback results.
 */
package com.welretia.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welretia.bidoptimizer.structure.node.KeyWordNode;
import com.welretia.roas.request.SimulationRequest;
import com.welretia.roas.response.SimulationResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * The sample model set's relations: traffic = 5 x spend, conversion = traffic / 100,
 * margin = 10 x conversion, revenue = 40 x conversion, aov = 20 + conversion.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RoasRestServiceTest {

	@Autowired
	private TestRestTemplate restTemplate;

	private KeyWordNode simulate(String type, double ratio, double newValue, String campaign) {
		KeyWordNode node = new KeyWordNode("cheap vegas hotel deals");
		node.setCampaignName(campaign);
		node.setAdGroupName("Hotel Deals");
		SimulationRequest request = new SimulationRequest();
		request.setType(type);
		request.setRatio(ratio);
		request.setNewValue(newValue);
		request.setKeyWordNode(node);
		// Every request uses the same keyword and ad group; only the type, ratio, new value and
		// campaign vary.
		return restTemplate.postForObject("/roas/startSimulation", request, SimulationResponse.class).getKeyWordNode();
	}

	private static void assertNear(double expected, double actual) {
		// The tolerance is 15% of the expected value, so an expected 0 demands an exact match.
		assertEquals(expected, actual, Math.abs(expected) * 0.15);
	}

	private static void assertDownstream(KeyWordNode node) {
		assertNear(10 * node.conversionPct, node.margin);
		assertNear(40 * node.conversionPct, node.revenue);
		assertNear(20 + node.conversionPct, node.aov);
	}

	@Test
	void spendRunsTheForwardChain() {
		// The requested quantity comes back exactly, while every other figure is a model estimate
		// checked loosely.
		KeyWordNode node = simulate("SPEND", 0.02, 5, "Vegas Hotels");
		assertEquals(100.0, node.spend);
		assertNear(5 * node.spend, node.traffic);
		assertNear(node.traffic / 100.0, node.conversionPct);
		assertDownstream(node);
	}

	@Test
	void trafficFindsTheSpend() {
		KeyWordNode node = simulate("TRAFFIC", 0.05, 10, "Vegas Hotels");
		assertEquals(500, node.traffic);
		// Traffic 500 gives spend near 500 / 5 = 100 and conversion near 500 / 100 = 5.
		assertNear(node.traffic / 5.0, node.spend);
		assertNear(node.traffic / 100.0, node.conversionPct);
		assertDownstream(node);
	}

	@Test
	void conversionFindsTrafficAndSpend() {
		KeyWordNode node = simulate("CONVERSION", 0.05, 100, "Vegas Hotels");
		assertEquals(5.0, node.conversionPct);
		assertNear(100 * node.conversionPct, node.traffic);
		assertNear(node.traffic / 5.0, node.spend);
		assertDownstream(node);
	}

	@Test
	void marginFindsConversionTrafficAndSpend() {
		KeyWordNode node = simulate("MARGIN", 0.02, 2.5, "Vegas Hotels");
		// Margin 50 implies conversion near 5, traffic near 500 and spend near 100.
		assertEquals(50.0, node.margin);
		assertNear(node.margin / 10, node.conversionPct);
		assertNear(100 * node.conversionPct, node.traffic);
		assertNear(node.traffic / 5.0, node.spend);
		assertDownstream(node);
	}

	@Test
	void unknownTypeReturnsTheNodeUnchanged() {
		// BUDGET is not a handled type, so the node comes back as sent, with zero amounts.
		KeyWordNode node = simulate("BUDGET", 0.02, 5, "Vegas Hotels");
		assertEquals("cheap vegas hotel deals", node.text);
		assertEquals(0.0, node.spend);
		assertEquals(0, node.traffic);
		assertEquals(0.0, node.margin);
	}

	@Test
	void nodeWithoutCampaignFallsBackInEveryEstimate() {
		// Without a campaign no training vector can be built (see TrainingVecTest), and every
		// estimate comes back as -1000.
		KeyWordNode node = simulate("SPEND", 0.02, 5, null);
		assertEquals(-1000, node.traffic);
		assertEquals(-1000.0, node.conversionPct);
		assertEquals(-1000.0, node.margin);
		assertEquals(-1000.0, node.revenue);
		assertEquals(-1000.0, node.aov);
	}
}
