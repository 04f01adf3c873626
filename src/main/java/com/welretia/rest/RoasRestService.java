/*
 * Exposes a POST endpoint under /roas that stamps the incoming simulation request with the current
 * time, passes it to the injected roas component, and wraps the keyword node it returns in a fresh
 * response.
 */
package com.welretia.rest;

import com.welretia.roas.RoasComponent;
import com.welretia.roas.request.SimulationRequest;
import com.welretia.roas.response.SimulationResponse;

import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/roas")
public class RoasRestService {

    private static final Log LOG = LogFactory.getLog(RoasRestService.class);

    @Inject
    private RoasComponent roasComponent;

    @RequestMapping(value = "/startSimulation", method = RequestMethod.POST)
    public SimulationResponse startSimulation(@RequestBody SimulationRequest request) {
        SimulationResponse response = new SimulationResponse();
        // Overwrites any date the client sent, so the component always sees the server's current
        // time rather than the request's date.
        request.setDate(new Date());
        response.setKeyWordNode(roasComponent.startSimulation(request));
        return response;
    }

}
